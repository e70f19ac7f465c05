/*
 * Only writeTo differs from the wrapped entity; every other method delegates unchanged. Each
 * writeTo call wraps the target in a new inner stream. That stream sets the progress bar's range
 * from the entity's content length, checks the shared cancel flag before every write and adds each
 * written byte count to its running total. It can also replace the bar's text with a completion
 * message once the total reaches the maximum.
 */
package com.wellarel.api.license;

import com.wellarel.commons.util.CancelledException;
import com.wellarel.commons.util.MutableBoolean;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JProgressBar;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * A wrapper for a HttpEntity that pipes all writes through a FilterOutputStream which updates a progress bar as it writes data.
 *
 */
public class ProgressBarEntityWrapper implements HttpEntity {
	
	private HttpEntity entity;
	private JProgressBar progressBar;
	/**
	 * Read on every write, so it must not be null; once it is true, the next write throws
	 * CancelledException.
	 */
	private MutableBoolean cancelled;
	private String displayMessageWhenCompleted;
	
	
	/**
	 * With no completion message, the bar's text is never changed.
	 */
	public ProgressBarEntityWrapper(HttpEntity entity, JProgressBar progressBar, MutableBoolean cancelled) {
		this(entity, progressBar, cancelled, null);
	}
	
	public ProgressBarEntityWrapper(HttpEntity entity, JProgressBar progressBar, MutableBoolean cancelled, String displayMessageWhenCompleted) {
		this.entity = entity;
		this.progressBar = progressBar;
		this.cancelled = cancelled;
		this.displayMessageWhenCompleted = displayMessageWhenCompleted;
	}

	public boolean isRepeatable() {
		return this.entity.isRepeatable();
	}

	public boolean isChunked() {
		return this.entity.isChunked();
	}

	public long getContentLength() {
		return this.entity.getContentLength();
	}

	public Header getContentType() {
		return this.entity.getContentType();
	}

	public Header getContentEncoding() {
		return this.entity.getContentEncoding();
	}

	public InputStream getContent() throws IOException, IllegalStateException {
		return this.entity.getContent();
	}

	public void writeTo(OutputStream outputStream) throws IOException {
		// A new counting stream per call, so writing a repeatable entity again restarts the count
		// at zero and resets the bar's range.
		this.entity.writeTo(new ProgressBarOutputStream(outputStream));
	}

	public boolean isStreaming() {
		return this.entity.isStreaming();
	}

	public void consumeContent() throws IOException {
		this.entity.consumeContent();
	}

	class ProgressBarOutputStream extends FilterOutputStream {

		private int transferred = 0;
		
		public ProgressBarOutputStream(final OutputStream out) {
			super(out);
			
			if (ProgressBarEntityWrapper.this.progressBar != null) {
				ProgressBarEntityWrapper.this.progressBar.setMinimum(0);
				// The range runs from 0 to the entity's reported length, truncated to int.
				ProgressBarEntityWrapper.this.progressBar.setMaximum(
						(int)ProgressBarEntityWrapper.this.getContentLength());
			}
			
		}
		
		/**
		 * FilterOutputStream's default bulk write calls write(int) once per byte. Overriding it
		 * sends the whole slice in one call and counts it once, not byte by byte.
		 */
		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// The check comes before the write, so a cancelled upload sends nothing more, while
			// bytes already written stay sent.
			if (ProgressBarEntityWrapper.this.cancelled.isTrue()) {
				throw new CancelledException();
			}
			this.out.write(b, off, len);
			// Counted only after the underlying write returns, so a write that throws does not
			// advance the bar.
			transferred += len;
			updateProgressBar();
		}

		@Override
		public void write(int b) throws IOException {
			if (ProgressBarEntityWrapper.this.cancelled.isTrue()) {
				throw new CancelledException();
			}
			this.out.write(b);
			transferred += 1;
			updateProgressBar();
		}
		
		private void updateProgressBar() {
			if (ProgressBarEntityWrapper.this.progressBar != null) {
				ProgressBarEntityWrapper.this.progressBar.setValue(transferred);
				// Example: for a length of 1000, writes of 400, 400 and 200 set values 400, 800
				// and 1000. Only at 1000 is the message shown, and Swing draws it only if string
				// painting is enabled on the bar.
				if (transferred == ProgressBarEntityWrapper.this.progressBar.getMaximum()
						&& ProgressBarEntityWrapper.this.displayMessageWhenCompleted != null) {
					ProgressBarEntityWrapper.this.progressBar.setValue(ProgressBarEntityWrapper.this.progressBar.getMaximum());
					ProgressBarEntityWrapper.this.progressBar.setString(ProgressBarEntityWrapper.this.displayMessageWhenCompleted);
				}
			}
		}
		
		@SuppressWarnings("unused")
		private int getPercentageTransferred() {
			return (int)(((float)(transferred) / ProgressBarEntityWrapper.this.getContentLength()) * 100F);
		}
		
	}

}
