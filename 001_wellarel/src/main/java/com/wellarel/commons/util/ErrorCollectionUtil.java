/*
 * Records an exception on a background thread. Each static captureError variant builds an instance
 * and starts it, and run then appends a report to capture.log in the working directory. Unless the
 * report is local-only or the "developer" system property is set, run also posts a fuller report
 * to the support server. Static fields shared by every instance throttle the posting and remember
 * whether the environment block has been logged yet in this run. Minimal logging cuts stack traces
 * to three frames and leaves the environment block out of the log; exceptions raised while logging
 * or posting are caught and ignored.
 */
package com.wellarel.commons.util;

import com.wellarel.commons.Commons;
import com.wellarel.commons.license.License;
import com.wellarel.commons.license.LicenseManager;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 * This class processes application errors, writes them to a local log file and
 * posts them to the support server
 * 
 */
public class ErrorCollectionUtil extends Thread {
	/**
	 * Concatenated directly onto the support server name with no separator added, so that name
	 * must end in a slash for the path to resolve under it.
	 */
	public static final String ERROR_URL = "postError.jsp";
	public static final String ERROR_FILE = "capture.log";

	private boolean localOnly = false;
	private boolean minLogging = false;

	/**
	 * Time of the last post in milliseconds. Zero means nothing has been posted yet, so the first
	 * post always restarts the count at 1.
	 */
	private static long lastErrorSent = 0;
	private static int recentErrorCount = 0;
	private static final int ERROR_SEND_LIMIT = 10;
	/**
	 * Five minutes: a post made more than this long after the previous one restarts the count at 1
	 * instead of adding to it.
	 */
	private static final int ERROR_SEND_COUNT_INTERVAL = 5 * 60000;
	/**
	 * Thirty minutes: once the count reaches the limit of 10, posts are skipped until this long
	 * after the last post.
	 */
	private static final int ERROR_THRESHOLD_COOLDOWN = 30 * 60000;

	/**
	 * Each call starts a new thread, so the caller returns at once and concurrent reports are
	 * written in no guaranteed order.
	 */
	public static void captureError(Exception e, boolean minRequested, boolean localOnly) {
		ErrorCollectionUtil eCU = new ErrorCollectionUtil(e, minRequested, localOnly);
		eCU.start();
	}

	public static void captureError(Exception e) {
		captureError(e, false, false);
	}

	public static void captureError(String msg) {
		Exception e = new Exception(msg);
		captureError(e);
	}

	public static void captureErrorLocalMin(Exception e) {
		captureError(e, true, true);
	}

	public static void captureErrorLocalMin(String msg) {
		Exception e = new Exception(msg);
		captureErrorLocalMin(e);
	}

	public static void captureErrorDeveloper(String msg) {
		Exception e = new Exception(msg);
		captureErrorDeveloper(e);
	}

	public static void captureErrorDeveloper(Exception e) {
		// Does nothing unless the "developer" property is set; run then also prints the trace to
		// standard error, and never posts.
		if (System.getProperty("developer") != null)
			captureError(e, true, true);
	}

	public static int getRecentErrorCount() {
		return recentErrorCount;
	}

	private Thread errorThread;
	private Throwable error;

	/**
	 * Constructors without flags leave both flags false, giving full logging plus posting.
	 */
	public ErrorCollectionUtil(Thread t, Throwable e) {
		errorThread = t;
		error = e;
	}

	public ErrorCollectionUtil(Throwable e) {
		error = e;
	}

	public ErrorCollectionUtil(Throwable e, boolean minRequested, boolean localOnly) {
		error = e;
		this.minLogging = minRequested;
		this.localOnly = localOnly;
	}

	@Override
	public void run() {
		try {
			if (System.getProperty("developer") != null)
				error.printStackTrace();

			// write out the error info to the end of the error file
			try {
				// When the file has grown past 2,000,000 bytes it is deleted and recreated empty
				// rather than trimmed, so all earlier entries are lost.
				File errorFile = new File(System.getProperty("user.dir"), ERROR_FILE);
				if (!errorFile.exists())
					errorFile.createNewFile();
				else if (errorFile.length() > 2000000) {
					errorFile.delete();
					errorFile.createNewFile();
				}

				if (errorFile.exists() && errorFile.canWrite())
					writeErrorInfo(errorFile);
			} catch (Exception e) {
			}

			// send the error to the server unless local only or in developer mode
			if (!localOnly && System.getProperty("developer") == null)
				sendErrorInfo();
		} catch (Exception e) {
		}
	}

	/**
	 * This method posts the error to the server without reading any return
	 * info
	 */
	private void sendErrorInfo() {
		long time = System.currentTimeMillis();

		// Example: the tenth post in a window happens at time t. An error at t+10 min is skipped
		// because the count is 10 and t+30 min is still ahead. Skips leave lastErrorSent
		// unchanged, so an error at t+31 min passes this check. Because t+5 min is also past, the
		// count then restarts at 1.
		if (recentErrorCount >= ERROR_SEND_LIMIT && (lastErrorSent + ERROR_THRESHOLD_COOLDOWN) > time)
			return; // break if we've sent too many recently

		// restart the count if the last error was sent long enough ago
		if ((lastErrorSent + ERROR_SEND_COUNT_INTERVAL) < time)
			recentErrorCount = 1;
		else
			++recentErrorCount;

		// Set before the request is attempted, so a post that fails still counts toward the limit.
		lastErrorSent = time;
		String errorInfo = formatMessage(error);

		OutputStreamWriter out = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(LicenseManager.getInstance().getSupportServerName() + ERROR_URL);

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setAllowUserInteraction(false);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			// The body is the plain-text report, written in the platform default charset.
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			out = new OutputStreamWriter(conn.getOutputStream());
			out.write(errorInfo);
			out.flush();

			// Reading the response code is what forces the request to complete; the code itself is
			// discarded.
			conn.connect();
			conn.getResponseCode();
		} catch (Exception e) {
		} finally {
			try {
				if (out != null)
					out.close();

				if (conn != null)
					conn.disconnect();
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * Static, so after one full entry is logged, later entries in the same run carry only the
	 * header and the trace. Minimal entries never set it.
	 */
	private static boolean didIntro = false;

	/**
	 * This method appends the error to the end of the given file.
	 */
	private void writeErrorInfo(File errorFile) {
		FileOutputStream stream = null;
		OutputStreamWriter out = null;
		try {
			// Opened in append mode so each report is added after earlier ones.
			stream = new FileOutputStream(errorFile, true);
			out = new OutputStreamWriter(stream);

			out.write("\n----------------------------------------------------------------\n");
			// If building this header throws, the catch below leaves the entry as just the
			// separator line.
			out.write("Unhandled Exception in " + Commons.getAppFrame().getClass().getPackage().getName() + ":\n");
			out.write("Time: " + DateFormat.getDateTimeInstance().format(new Date()) + "\n\n");

			// environment details are written only once per run
			if (!minLogging && !didIntro) {
				out.write("\n");
				out.write(getLicenseProperties());
				out.write("\n\n");
				out.write(getSystemProperties());
				out.write("\n\n");
				out.write(getScreenInfo());
				out.write("\n\n");
				didIntro = true;
			}

			out.write(getStackTrace(error));

		} catch (Exception e) {
		} finally {
			try {
				if (out != null)
					out.close();

				if (stream != null)
					stream.close();
			} catch (Exception e2) {
			}
		}
	}

	private String formatMessage(Throwable t) {
		StringBuffer details = new StringBuffer();
		// Unlike the log entry, every posted report carries the license, system and screen blocks,
		// so each post stands on its own.
		details.append("Exception Thrown:").append(getStackTrace(t)).append("\n\n").append(getLicenseProperties()).append("\n\n")
				.append(getSystemProperties()).append("\n\n").append(getScreenInfo());

		return details.toString();
	}

	private String getStackTrace(Throwable t) {
		// return back the full stack trace
		if (!minLogging) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw, true);
			t.printStackTrace(pw);
			pw.flush();
			sw.flush();

			// Carriage returns are stripped so traces use bare newlines in both the log and the
			// post.
			return sw.toString().replace("\r", "");
		}
		// return back the minimum
		else {
			StringBuffer minMsg = new StringBuffer();

			// will print out 3 traces if available
			int maxElements = Math.min(3, t.getStackTrace().length);

			StackTraceElement[] trace = t.getStackTrace();
			for (int i = 0; i < maxElements; i++) {
				StackTraceElement e = trace[i];
				minMsg.append(e.toString() + "\n");
			}
			return minMsg.toString().trim();
		}
	}

	private static String getScreenInfo() {
		StringBuffer screenInfo = new StringBuffer();
		screenInfo.append("Screen Info:");
		try {
			// Any exception from the toolkit, such as in a headless environment, appends the error
			// text right after whatever has been written so far.
			screenInfo.append("\n\tWidth:").append(Toolkit.getDefaultToolkit().getScreenSize().getWidth());
			screenInfo.append("\n\tHeight:").append(Toolkit.getDefaultToolkit().getScreenSize().getHeight());
			screenInfo.append("\n\tResolution: ").append(Toolkit.getDefaultToolkit().getScreenResolution()).append(" DPI");
		} catch (Exception e) {
			screenInfo.append("error getting data");
		}

		return screenInfo.toString();
	}

	private static String getSystemProperties() {
		StringBuffer buff = new StringBuffer();
		Properties props = System.getProperties();

		buff.append("System Properties\n");
		for (Map.Entry<Object, Object> entry : props.entrySet()) {
			// Newlines, tabs and carriage returns in values are escaped so that each property
			// stays on one line.
			buff.append("\n\t").append(entry.getKey()).append(":")
					.append(entry.getValue().toString().replace("\n", "\\n").replace("\t", "\\t").replace("\r", "\\r"));
		}

		return buff.toString();
	}

	private static String getLicenseProperties() {
		StringBuffer licenseBuffer = new StringBuffer();

		if (!License.getInstance().isInitialized())
			licenseBuffer.append("License not yet initialized");

		else {
			try {
				// If any getter throws, the fields already appended stay in the buffer and the
				// error text follows them.
				licenseBuffer.append("License information|").append("\n\tAccount Name=").append(License.getInstance().getLicenseeName())
						.append(" |").append("\n\tAccount ID=").append(License.getInstance().getSalesforceID()).append(" |")
						.append("\n\tOrganization=").append(License.getInstance().getOrganization()).append(" |")
						.append("\n\tSupport Level=").append(License.getInstance().getSupportLevel()).append(" |")
						.append("\n\tUser Email=").append(License.getInstance().getUser().getPrimaryEmailAddress()).append(" |")
						.append("\n\tUser Id=").append(License.getInstance().getUser().getUserId()).append(" |").append("\n\tSeat Id=")
						.append(License.getInstance().getSeatId()).append(" |").append("\n\tComputer=")
						.append(License.getInstance().getComputer()).append(" |").append("\n\tProduct=")
						.append(License.getInstance().getProductName()).append(" |").append("\n\tLevel=")
						.append(License.getInstance().getProductLevel().name()).append(" |").append("\n\tVersion=")
						.append(License.getInstance().getProductVersion()).append(" |").append("\n|End of License Information");

			} catch (Exception e) {
				licenseBuffer.append("Error getting license data");
			}
		}

		return licenseBuffer.toString();
	}
}
