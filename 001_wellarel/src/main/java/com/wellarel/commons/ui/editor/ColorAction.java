/*
 * Applies a foreground or background colour to the selection of the HTML editor that fires the
 * event. The event source and id decide which colour is read. The colour is written into an
 * attribute set both as a CSS property and as a FONT or SPAN tag attribute. That set is then
 * merged into the existing character attributes.
 */
package com.wellarel.commons.ui.editor;

import com.wellarel.commons.ui.ColorSwatchButton;
import com.wellarel.commons.ui.FgBgColorButton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class ColorAction extends HTMLEditorKit.HTMLTextAction {
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");

	public ColorAction() {
		super("font-color");
	}

	public String toString() {
		return resourceBundle.getString("color");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JEditorPane editor = getEditor(e);
		if (editor != null) {
			SimpleAttributeSet sas = new SimpleAttributeSet();
			// A FgBgColorButton with any id other than 1 or 2, or an unrecognised source, leaves
			// sas empty, and the merge below then adds nothing.
			if (e.getSource() instanceof FgBgColorButton) {
				FgBgColorButton button = (FgBgColorButton) e.getSource();
				// the event id tells which half of the button was used: 1 foreground, 2 background
				if (e.getID() == 1) {
					Color color = button.getForegroundValue();
					setForeground(sas, color);
				} else if (e.getID() == 2) {
					Color color = button.getBackgroundValue();
					setBackground(editor, sas, color);
				}
			} else if (e.getSource() instanceof ColorSwatchButton) {
				ColorSwatchButton button = (ColorSwatchButton) e.getSource();
				Color color = button.getColorValue();
				setForeground(sas, color);
			}
			// Passing false merges with existing attributes instead of replacing them, so bold or
			// other styles survive.
			setCharacterAttributes(editor, sas, false);
		}
	}

	/**
	 * Casts the document to HTMLDocument so its own stylesheet converts the CSS value. The inner
	 * set is copied flat into sas and also nested under SPAN.
	 */
	private void setBackground(JEditorPane editor, SimpleAttributeSet sas, Color color) {
		SimpleAttributeSet inner = new SimpleAttributeSet();
		((HTMLDocument) editor.getDocument()).getStyleSheet()
				.addCSSAttribute(inner, CSS.Attribute.BACKGROUND_COLOR, formatColor(color));
		sas.addAttributes(inner);
		sas.addAttribute(HTML.Tag.SPAN, inner);
	}

	private void setForeground(SimpleAttributeSet sas, Color color) {
		SimpleAttributeSet inner = new SimpleAttributeSet();
		inner.addAttribute(HTML.Attribute.COLOR, formatColor(color));
		// A fresh StyleSheet serves only to convert the colour string into a CSS value.
		new StyleSheet().addCSSAttribute(sas, CSS.Attribute.COLOR, formatColor(color));
		sas.addAttribute(HTML.Tag.FONT, inner);
	}

	/**
	 * Same "#rrggbb" form as AttributeInfo.ForegroundColor.formatColor, for example "#ff8000".
	 */
	private String formatColor(Color color) {
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}
}
