/*
 * Limits a Swing text document to unsigned decimal text and reads it back as a float, with an
 * optional fallback value.
 */
package com.wellarel.commons.ui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that only accepts digits and a single decimal point.
 */
public class FloatDocument extends PlainDocument {

    private float defaultVal = 0f;
    private boolean useDefault;

    @Override
    public void insertString(int  offset, String  str, AttributeSet attr) throws BadLocationException {
        if (str == null)
            return;
        for (int i=0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '.') {
                // A dot is refused when the current text already has one, and any refused
                // character drops the whole insertion: inserting "1.5" into "2.0" is rejected
                // entirely.
                if (getText(0, getLength()).indexOf('.') > -1) {
                    return;
                }
            } else if (!Character.isDigit(c)) {
                return;
            }
        }
        super.insertString(offset, str, attr);
    }

    public float getValue() {
        try {
            // With useDefault set, empty text gives defaultVal. Without it, empty text or a lone
            // "." makes parseFloat throw, and the catch returns 0.
            if (useDefault && getLength() == 0) {
                return defaultVal;
            }
            return Float.parseFloat(getText(0, getLength()));
        } catch (Exception e) {
            return useDefault ? defaultVal : 0;
        }
    }

    public float getDefaultValue() {
        return defaultVal;
    }

    public void setDefaultValue(float defaultVal) {
        this.defaultVal = defaultVal;
    }

    public boolean useDefault() {
        return useDefault;
    }

    public void setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
    }

}
