/*
 * Inserts into the plain text document only when every character is a digit; otherwise, or for
 * null, nothing is inserted.
 */
package com.wellarel.commons.ui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that only accepts digits.
 */
public class IntegerDocument extends PlainDocument {

    @Override
    public void insertString(int  offset, String  str, AttributeSet attr) throws BadLocationException {
        if (str == null)
            return;
        for (int i=0; i < str.length(); i++) {
            // isDigit accepts any Unicode digit, not just 0 to 9.
            if (!Character.isDigit(str.charAt(i))) {
                return;
            }
        }
        super.insertString(offset, str, attr);
    }

}
