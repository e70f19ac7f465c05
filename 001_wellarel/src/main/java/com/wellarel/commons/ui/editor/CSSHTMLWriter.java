/*
 * Serializes a Swing HTMLDocument to HTML text through the standard HTMLWriter. getText writes the
 * whole document into a StringWriter. On any exception it reports the error to
 * UnhandledExceptionHandler and returns null, so callers must allow for a null result.
 */
package com.wellarel.commons.ui.editor;

import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLWriter;

public class CSSHTMLWriter extends HTMLWriter {

	public CSSHTMLWriter(Writer w, HTMLDocument doc) {
		super(w, doc);
	}

	public CSSHTMLWriter(Writer w, HTMLDocument doc, int pos, int len) {
		super(w, doc, pos, len);
	}

	/**
	 * Only delegates to HTMLWriter, leaving a hook for custom attribute output.
	 */
	protected void writeAttributes(AttributeSet attr) throws IOException {
		super.writeAttributes(attr);
	}
	
	public static String getText(HTMLDocument doc) {
		try {
			StringWriter w = new StringWriter();
			new CSSHTMLWriter(w, doc).write();
			return w.toString();
		} catch (Exception ex) {
			new UnhandledExceptionHandler().uncaughtException(ex);
			return null;
		}
	}
}
