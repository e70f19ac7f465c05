package com.wellarel.commons.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

public class FileUtil {

	private static final int BUFFER_SIZE = 4096;

	/**
	 * Copies a file from source to dest.
	 */
	public static void copy(File src, File dst) throws IOException {
		FileChannel ic = null;
		FileChannel oc = null;
		try {
			ic = new FileInputStream(src).getChannel();
			oc = new FileOutputStream(dst).getChannel();
			try {
				for (long position = 0; position < ic.size(); ) {
					position += ic.transferTo(position, ic.size() - position, oc);
				}
			} catch (IOException ioe) {
				IOUtils.closeQuietly(ic);
				IOUtils.closeQuietly(oc);

				InputStream is = null;
				OutputStream os = null;
				try {
					is = new FileInputStream(src);
					os = new FileOutputStream(dst);
					IOUtils.copy(is, os);
				} finally {
					IOUtils.closeQuietly(is);
					IOUtils.closeQuietly(os);
				}
			}
		} finally {
			IOUtils.closeQuietly(ic);
			IOUtils.closeQuietly(oc);
		}
	}

	/**
	 * Recursively delete a file or directory tree.
	 */
	public static boolean delete(File path) {
		if (path.exists() && path.isDirectory()) {
			for (File f : path.listFiles()) {
				delete(f);
			}
		}
		return path.delete();
	}

	/* File Locking =================================================== */

	private static File getLockFile(File datafile) {
		return new File(datafile.getParent(), datafile.getName() + ".lock");
	}

	public static boolean lockFile(File datafile) throws IOException {
		File lockfile = getLockFile(datafile);
		if (lockfile.createNewFile()) {
			lockfile.deleteOnExit();
			return true;
		}
		return false;
	}

	public static boolean unlockFile(File datafile) {
		File lockfile = getLockFile(datafile);
		return lockfile.delete();
	}

	public static boolean checkLockFile(File datafile) {
		File lockfile = getLockFile(datafile);
		return lockfile.exists();
	}

	/* Archive Handling =================================================== */
	/**
	 * Unpack an archive.
	 *
	 * @param archive - the zip file
	 * @param root - the location to unpack to
	 * @param backup - the location to store backup copies of files that are
	 * overwritten
	 */
	public static boolean unpack(String archive, String root, String backup) {
		ZipFile zipfile = null;
		InputStream is = null;
		BufferedOutputStream dest = null;
		boolean failure = false;
		List<String> files = new ArrayList<String>();

		try {
			// Create the backup directory
			new File(backup).mkdirs();

			zipfile = new ZipFile(archive);

			Enumeration enumeration = zipfile.entries();
			while (!failure && enumeration.hasMoreElements()) {
				ZipEntry zipentry = (ZipEntry) enumeration.nextElement();
				try {
					if (zipentry.isDirectory()) {
						resolveEntry(root, zipentry.getName()).mkdirs();
					} else {
						byte[] buf = new byte[BUFFER_SIZE];

						File file = resolveEntry(root, zipentry.getName());
						File backupFile = resolveEntry(backup, zipentry.getName());

						files.add(zipentry.getName());

						file.getParentFile().mkdirs();

						// Move the file into the backup directory if we are
						// overwriting
						if (file.exists() && !move(file.getAbsolutePath(), backupFile.getPath())) {
							throw new IOException("Couldn't back up " + file);
						}
						is = new BufferedInputStream(zipfile.getInputStream(zipentry));
						dest = new BufferedOutputStream(new FileOutputStream(file), BUFFER_SIZE);
						int n;
						while ((n = is.read(buf)) != -1) {
							dest.write(buf, 0, n);
						}
					}
				} catch (IOException ioe) {
					failure = true;
				} finally {
					if (dest != null) {
						dest.flush();
						dest.close();
						dest = null;
					}
					if (is != null) {
						is.close();
						is = null;
					}
				}
			}
		} catch (IOException e) {
			failure = true;
		}
		IOUtils.closeQuietly(zipfile);

		if (failure) {
			// undo all the files we have been reading back
			// from the backup dir
			restoreFiles(files, backup, root);
		}

		return !failure;
	}

	/**
	 * Resolves an archive entry name against the given directory and makes
	 * sure the result stays inside that directory.
	 */
	private static File resolveEntry(String dir, String name) throws IOException {
		String basePath = new File(dir, "").getCanonicalPath();
		File file = new File(dir, name);
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
			throw new IOException("Archive entry is outside of the target directory: " + name);
		}
		return file;
	}

	/**
	 * Move a file to a different location. Will recursively call itself for
	 * directories.
	 */
	public static boolean move(File srcFile, File destFile) {
		// Rename file if possible.
		if (!srcFile.renameTo(destFile)) {
			// If the attempt to rename the file fails, i.e. because we are
			// moving between file systems, we will have to
			// move it manually.
			if (srcFile.isDirectory()) {
				for (File f : srcFile.listFiles()) {
					if (!move(f, new File(destFile, f.getName()))) {
						return false;
					}
				}
				if (!srcFile.delete()) {
				}
			} else {
				// Create the destination path; the copy below replaces it.
				if (!destFile.mkdirs()) {
				}
				if (!move(srcFile.getAbsolutePath(), destFile.getAbsolutePath())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Move a file to a different location.
	 */
	public static boolean move(String strSrc, String strDest) {
		try {
			FileInputStream inputFile = new FileInputStream(strSrc);
			BufferedInputStream in = new BufferedInputStream(inputFile);
			File dest = new File(strDest);
			// Create directories if needed
			dest.getParentFile().mkdirs();
			// delete the file if it exists
			if (dest.exists()) {
				dest.delete();
			}
			FileOutputStream fos = new FileOutputStream(dest);
			BufferedOutputStream bout = new BufferedOutputStream(fos, 1024);
			byte[] buf = new byte[4096];
			int bytesRead;
			while ((bytesRead = in.read(buf)) != -1) {
				bout.write(buf, 0, bytesRead);
			}
			bout.close();
			in.close();
			// delete the file
			if (!new File(strSrc).delete()) {
			}

		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * Restore files that we got an error on getting.
	 */
	private static void restoreFiles(List<String> files, String backup, String root) {
		for (String filename : files) {
			File src = new File(backup, filename);
			File dest = new File(root, filename);
			if (!src.exists()) {
				continue;
			}
			move(src.getAbsolutePath(), dest.getAbsolutePath());
		}
	}
}
