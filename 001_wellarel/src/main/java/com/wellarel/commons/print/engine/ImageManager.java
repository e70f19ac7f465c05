/*
 * Keeps a disk cache of images under an "images" folder in the working directory, fetches missing
 * ones from a server on one background thread, and hands them to Swing code as cached ImageIcons.
 * Callers pass an ImageTask to register or prepImage. Cache paths not yet on disk are queued, and
 * the "Image Fetcher" thread takes them one at a time, downloads and validates the data, saves it,
 * then runs the task's callback on the event thread. The queue and currentDownload are guarded by
 * the fetcher thread's own monitor, which clearCache also uses so it can drain work before
 * deleting files. init must run first to set the server URL and, only at the ADVANCED license
 * level, start the fetcher.
 */
package com.wellarel.commons.print.engine;

import com.wellarel.commons.Commons;
import com.wellarel.commons.dictionary.ProductLevel;
import com.wellarel.commons.license.License;
import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.awt.FileDialog;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ImageManager {

	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.print.Print");

	public static final String PLAYER_PREFIX = "players";
	public static final String LOGO_PREFIX = "logos";
	public static final String CUSTOM_PREFIX = "custom";
	/**
	 * Resolved once at class load from user.dir; every cache path is joined to it with "/".
	 */
	private static final String imagesFolder = new File(System.getProperty("user.dir"),"images").getAbsolutePath();
	private static final int BUFFER = 9000;
	/**
	 * Reused by every downloadImageData call; the fetcher thread makes those calls one download at
	 * a time.
	 */
	private static final byte[] buf = new byte[BUFFER];
	/**
	 * Set by init and used as the parent and title source for clearCache dialogs, so init must run
	 * before clearCache.
	 */
	private static JFrame appFrame = null;
	private static String serverURL = null;

	/**
	 * Callers subclass this to receive results. The path is normalized by fixPath, so queue
	 * deduplication compares normalized paths.
	 */
	public static class ImageTask {
	
		String path = null;
		
		public ImageTask(String path) {
			this.path = (path == null) ? null : ImageManager.fixPath(path);
		}

		/**
		 * needRepaint is true when the fetcher calls back after a background download, and false
		 * when prepImage answers at once.
		 */
		public void imageReady(boolean needRepaint) { }
		public void imageUnavailable() { }
		
		/**
		 * Compares the argument as given against the normalized stored path, so callers should
		 * pass a fixPath result; a null argument throws.
		 */
		public boolean samePath(String path) {
			return path.equals(this.path);
		}
	
		Runnable whenReady() {
			return new Runnable() {
				@Override
				public void run() {
					imageReady(true);
				}
			};
		}

		Runnable whenUnavailable() {
			return new Runnable () {
				@Override
				public void run() {
					imageUnavailable();
				}
			};
		}

		/**
		 * The exact class must match too, so two different subclasses for the same path are both
		 * queued.
		 */
		public boolean equals(Object o) {
			return (o instanceof ImageTask) &&
			       path.equals(((ImageTask)o).path) &&
			       getClass() == o.getClass();
		}
	}

	// download queue is served by a separate thread only
	private static final ArrayList<ImageTask> queue = new ArrayList<ImageTask>();
	/**
	 * Non-null only between taking a task off the queue and the finally block; clearCache waits
	 * for it to return to null.
	 */
	private static File currentDownload = null; // network access is happening
	private static final Thread imageFetcherThread = new Thread("Image Fetcher") {
		public void run() {
			while (true) try {
				ImageTask current = null;
				// Same monitor as prepImage and clearCache, so the queue and currentDownload
				// change together.
				synchronized (imageFetcherThread) {
					assert currentDownload == null;
					// wait for work
					while (queue.size() == 0)
						try { imageFetcherThread.wait(); } catch (InterruptedException e) { }
					// we have work
					current = queue.remove(0);
					currentDownload = new File(imagesFolder + "/" + current.path);
				} // synchronized (imageFetcherThread)
				try {
					String path = current.path;
					// Downloads only when the file is missing or unreadable, so an image already
					// on disk is served without network access.
					if (!currentDownload.exists() || !currentDownload.canRead()) {
						// need to download image from server
						if (!currentDownload.getParentFile().exists() && !currentDownload.getParentFile().mkdirs())
							throw new IOException("Couldn't create image directory");
						// Returns null when unlicensed, incomplete or undecodable; nothing is
						// saved then, yet whenReady still runs, so callbacks must look for the
						// file themselves.
						byte[] imageData = downloadImageData(path);
						if (imageData != null)
							saveDownloadedImage(imageData,currentDownload);
					}
					// either now it exists, or it doesn't
					SwingUtilities.invokeLater(current.whenReady());
				} catch (Exception e) {
					// failed to download
					SwingUtilities.invokeLater(current.whenUnavailable());
				} finally {
					// Always clears the marker and wakes clearCache, even after a failed download.
					synchronized (imageFetcherThread) {
						currentDownload = null;
						// cause any waiting download threads to wake up
						imageFetcherThread.notifyAll(); 
					}
				}
			} catch (Exception e) {
				// Catching here keeps the while loop, and so the fetcher, alive after an
				// unexpected error.
				new UnhandledExceptionHandler().uncaughtException(e);
			}
		}
	};

	// throws IOException if something goes wrong
	static byte[] downloadImageData(String path) throws IOException {
		// Without the ADVANCED level nothing is fetched, and the caller treats the null as nothing
		// saved.
		if (!License.getInstance().isAtLeastProductLevel(ProductLevel.ADVANCED))
			return null;
		// The path is appended directly to serverURL with spaces encoded, e.g. "logos/A B.png"
		// becomes "logos/A%20B.png", so the separator must come from one of the two.
		URL url = new URL(serverURL + path.replace(" ","%20"));
		URLConnection connection = url.openConnection();
		InputStream is = connection.getInputStream();
		int contentLength = connection.getContentLength();
		// getContentLength gives -1 when unknown; then the buffer starts at BUFFER bytes.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(contentLength > 0 ? contentLength : BUFFER);
		int len,pos = 0;
		while ((len = is.read(buf)) != -1) {
			bos.write(buf,0,len);
			pos += len;
		} // while
		is.close();
		byte[] imageData = bos.toByteArray();
		// A known length must match the bytes read, e.g. 5000 announced but 4800 read gives null.
		// With an unknown length only the image check applies.
		if ((contentLength >= 0 && pos != contentLength) || !checkImage(imageData))
			imageData = null; // download failed - incomplete download or not a valid image
		return imageData;
	} // downloadImageData

	// writes the given byte[] to the designated file
	// throws IOException if something goes wrong
	static void saveDownloadedImage(byte[] imageData, File file)
		throws IOException
	{
		try {
			OutputStream fos = new FileOutputStream(file);
			fos.write(imageData,0,imageData.length);
			fos.flush();
			fos.close();
		} catch (IOException ex) {
			// some problem occurred - delete any partial file
			file.delete();
			throw ex;
		}
	}

	static boolean checkImage(byte[] imageData) {
		// Always returning true asks for further updates; the loop below polls checkImage rather
		// than relying on callbacks.
		ImageObserver observer = new ImageObserver() {
			public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
			{ return true; }
		};
		Toolkit kit = Toolkit.getDefaultToolkit();
		Image image = kit.createImage(imageData);
		kit.prepareImage( image, -1, -1, observer );
		int flags;
		// busy-wait until the image is complete, errored or aborted
		while (((flags=kit.checkImage(image,-1,-1,observer))&0xe0) == 0);
		// 0xc0 is ERROR|ABORT; the image is valid only if neither bit is set.
		return ((flags&0xc0) == 0); // check imageErrorMask
	} // checkImage

	public static void init(JFrame parent, String server){
		appFrame = parent;
		serverURL = server;
		// no need to start if unlicensed
		if (!License.getInstance().isAtLeastProductLevel(ProductLevel.ADVANCED))
			return;
		// A Thread can be started only once, so init must be called at most once when licensed.
		imageFetcherThread.start();
	}

	/**
	 * E.g. ` logos\a"b.png ` becomes `logos/a'b.png`.
	 */
	public static String fixPath(String path) {
		return path.trim().
			replace('"','\'').
			replace('\\','/');
	} // fixPath

	/**
	 * Prefix match without a separator, so "logosX/a.png" also counts as a cache path.
	 */
	public static boolean isCachePath(String path) {
		return path.startsWith(LOGO_PREFIX) ||
		       path.startsWith(PLAYER_PREFIX) ||
		       path.startsWith(CUSTOM_PREFIX);
	}
	
	/**
	 * Requests image download from server.
	 * Will be loaded in background thread, then callback on EDT.
	 * @param path path of image relative to images root (imagesFolder)
	 * @return true if the request was resolved immediately, false if queued for download
	 */
	public static boolean register(String path) {
		return prepImage(new ImageTask(path));
	}
	
	/**
	 * Returns true when a callback has already run synchronously, and false when the task was
	 * queued or an equal one was already waiting.
	 */
	public static boolean prepImage(ImageTask image) {
		String path = image.path;
		if (path == null || "".equals(path)) {
			image.imageUnavailable();
			return true;
		} else if (isCachePath(path)) {
			File f = getFile(path);
			if (f != null) {
				image.imageReady(false); // already downloaded
				return true; 
			} else synchronized(imageFetcherThread) {
				// An equal task already queued is not added again, and its own callbacks are the
				// ones that run.
				for (ImageTask i : queue) {
					if (i.equals(image))
						return false;
				}
				queue.add(image);
				// Wakes the fetcher if it is waiting for work.
				imageFetcherThread.notify();
			}
		} else {
			// resource file: checked locally, not downloaded
			File f = new File(path); // assume that given path is relative to working directory
			if (f.exists() && f.canRead())
				image.imageReady(false);
			else {
				// does not look at imageFolder/path
				image.imageUnavailable();
			}
			return true;
		}
		return false;
	} // prepImage

	/**
	 * Looks only inside imagesFolder, unlike getImageFile, which also falls back to the bare path.
	 */
	public static File getFile(String path) {
		path = fixPath(path);
		File f = new File(imagesFolder + "/" + path);
		if (f.exists() && f.canRead())
			return f;
		else
			return null;
	}
	
	public static Image getImage(String path) {
		ImageIcon image = getImageIcon(path);
		if (image != null)
			return image.getImage();
		else
			return null;
	}
	
	/** Cache of active ImageIcons */
	private static HashMap<String,ImageIcon> imageCache = new HashMap<String,ImageIcon>();

	/**
	 * Keyed by the raw path, not the fixPath form. Misses are not cached, so a missing image is
	 * looked up on disk again at each call.
	 */
	public static ImageIcon getImageIcon(String path) {
		if (path == null) return null; // invalid path
		ImageIcon icon = imageCache.get(path);
		if (icon != null) return icon;
		File f = getImageFile(path);
		if (f == null)
			return null;
		icon = new ImageIcon(f.getAbsolutePath());
		imageCache.put(path,icon);
		return icon;
	} // getImageIcon

	/**
	 * Tries imagesFolder/path first, then path itself relative to the working directory.
	 */
	private static File getImageFile(String path) {
		path = ImageManager.fixPath(path);
		File f = new File(imagesFolder + "/" + path);
		if (!f.exists() || !f.canRead())
			f = new File(path);
		if (f.exists() && f.canRead())
			return f;
		else
			return null;
	} // getImageFile
	
	/**
	 * The second-level key is path plus the limit, e.g. "logos/a.png" with 64 gives
	 * "logos/a.png64".
	 */
	public static ImageIcon getImageIcon(String path, int sizeLimit) {
		ImageIcon image = imageCache.get(path+sizeLimit);
		if (image != null)
			return image;
		image = getImageIcon(path);
		if (image == null)
			return null;
		int width = image.getIconWidth();
		int height = image.getIconHeight();
		boolean scaled = false;
		// Two passes keep both sides within the limit. 200x100 at 64 gives 64x32. 100x300 at 64
		// skips this pass, then gives round(21.33)=21 by 64.
		if (width >  sizeLimit) {
			height = Math.round(((float)height/width)*sizeLimit);
			width = sizeLimit;
			scaled = true;
		}
		if (height >  sizeLimit) {
			width = Math.round(((float)width/height)*sizeLimit);
			height = sizeLimit;
			scaled = true;
		}
		if(scaled)
			image = new ImageIcon(image.getImage().getScaledInstance(width, height,  Image.SCALE_SMOOTH));
		// Unscaled icons are cached under the limit key too, so later calls skip the size check.
		imageCache.put(path+sizeLimit, image);
		return image;
	}

	/**
	 * Returns the incoming path, or "" for null, when the dialog is cancelled or the choice is
	 * rejected.
	 */
	public static String browseImage(String title, String path, final boolean alwaysReturnFullPath) {
		final FileDialog fd = new FileDialog(Commons.getAppFrame(), title, FileDialog.LOAD);
		if (path == null)
			path = "";
		// An outside path opens the dialog at that file or directory; a cache path, or none, opens
		// it inside imagesFolder.
		if (!isCachePath(path) && !path.equals("")) {
			File file = new File(path.trim());
			if (file.isDirectory())
				fd.setDirectory(file.getAbsolutePath());
			else
				fd.setFile(file.getAbsolutePath());
		} else
			fd.setFile(new File(imagesFolder + "/" + path).getAbsolutePath());
		fd.setFilenameFilter(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(".png") ||
				       name.toLowerCase().endsWith(".jpg") ||
				       name.toLowerCase().endsWith(".jpeg") ||
				       name.toLowerCase().endsWith(".gif");
			} // accept
		});
		fd.setVisible(true);
		if (fd.getFile() != null) {
			File file = new File(fd.getDirectory(), fd.getFile());
			if (!file.exists())
				JOptionPane.showMessageDialog(Commons.getAppFrame(), resourceBundle.getString("the.selected.file.does.not.exist"), Commons.getAppName(), JOptionPane.INFORMATION_MESSAGE);
			else if (!file.canRead())
				JOptionPane.showMessageDialog(Commons.getAppFrame(), resourceBundle.getString("you.do.not.have.permission.to.read.this.file"), Commons.getAppName(), JOptionPane.INFORMATION_MESSAGE);
			else if (!fd.getFilenameFilter().accept(new File(fd.getDirectory()), fd.getFile()))
				JOptionPane.showMessageDialog(Commons.getAppFrame(), resourceBundle.getString("invalid.file.type.only.jpg.jpeg.gif.or.png.images.can.be.used"), Commons.getAppName(), JOptionPane.INFORMATION_MESSAGE);
			else {
				path = file.getAbsolutePath();
				// E.g. "<images>/logos/x.png" becomes "logos/x.png", while "<images>/misc/y.png"
				// turns back into a full path so prepImage treats it as a local file.
				if (path.startsWith(imagesFolder) && !alwaysReturnFullPath) {
					path = path.substring(imagesFolder.length() + 1);
					if (!isCachePath(path))
						path = imagesFolder + "/" + path;
				}
			}
		}
		fd.dispose();
		return path;
	}
	
	public static String browseImage(String title, String path) {
		return browseImage(title, path, false);
	} // browseImage
	
	/** Clear the image cache 
	 */
	public static void clearCache() {
		String warningPrompt = resourceBundle.getString("this.will.remove.all.cached.team.logos.and.player.pictures");
		clearCache(null, warningPrompt);
	} // clearCache
	
	/**
	 * Clear either the entire cache or a selected portion
	 * @param directory Path for partial cache erase, null for entire cache 
	 * @param warningPrompt Text for warning prompt, null for no warning
	 */
	public static void clearCache(String directory, String warningPrompt) {
		// Needs appFrame from init, since its name is used as the dialog title.
		if (warningPrompt != null)
			if (JOptionPane.showConfirmDialog(appFrame, warningPrompt, appFrame.getName(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;
		// shut down loading threads to avoid race conditions
		synchronized (imageFetcherThread) {
			queue.clear();
			while (currentDownload != null) {
				try {
					// The timed wait releases the monitor so the fetcher's finally block can clear
					// currentDownload. An interrupt returns without deleting anything.
					imageFetcherThread.wait(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		imageCache.clear();
		boolean failed = false;
		try {
			// deleteDir removes the folder itself as well as its contents.
			if (directory == null)
				failed = !deleteDir(new File(imagesFolder));
			else
				failed = !deleteDir(new File(imagesFolder,directory));
		} catch (SecurityException ex) {
			failed = true;
		}
		if (failed)
			JOptionPane.showMessageDialog(appFrame, MessageFormat.format(resourceBundle.getString("fastscout.was.unable.to.clear.the.image.cache"), imagesFolder));
	} // clearCache

	/**
	 * Deletes all the files in the specified folder including any child
	 * folders.
	 * @param dir Directory that will have all its files delete.
	 * @return Success if exits successfully, false if not.
	 */
	public static boolean deleteDir(File dir) {
		// Deletes depth-first and stops at the first failure, leaving the remaining files in
		// place.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	} // deleteDir

	public static boolean fileExistsOnServer(String serverURL, String imagePath) {
		try {
			URL url = new URL(serverURL + imagePath.replace(" ","%20"));
			// Any exception, such as a missing file, bad URL or network error, yields false.
			url.openStream(); // Tests for existence of file
			return true;
		} catch (Exception e) {
			return false;
		}
	} // fileExistsOnServer
	
	public static String getImagesPath(){
		return imagesFolder;
	}

	public static String getPlayerImagePath(String leagueName, String teamName, String playerName){
		// E.g. league "L", team "T", player "P" gives imagesFolder + "/players/L/T/P.jpg", under
		// the same prefix isCachePath accepts.
		return String.format("%s/players/%s/%s/%s.jpg",imagesFolder,leagueName,teamName,playerName);
	}

	public static String getTeamPlayerImagePath(String leagueName, String teamName){
		return String.format("%s/players/%s/%s",imagesFolder,leagueName,teamName);
	}

	public static String getTeamImagePath(String leagueName, String teamName){
		return String.format("%s/logos/%s/%s.png",imagesFolder,leagueName,teamName);
	}

} // class ImageManager
