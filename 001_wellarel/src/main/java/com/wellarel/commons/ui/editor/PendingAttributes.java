package com.wellarel.commons.ui.editor;

import com.wellarel.commons.text.TextAttributes;

/**
 * A PendingAttributes adds a single attribute to an attribute state that
 * may be started or resumed; and may be ended on the original enclosing styles
 * or extended to include more styles.
 */
public class PendingAttributes extends TextAttributes {
    private AttributeInfo pending;

    /**
     * Create a PendingAttributes for a pending attribute based on the given
     * enclosing TextAttributes, starting at a particular document position.
     * 
     * @param parent   the enclosing TextAttributes
     * @param add      the pending attribute to add
     * @param position the position where it was begun
     */
    public PendingAttributes(TextAttributes parent, AttributeInfo add, int position) {
        super(parent, add.startTag(), position);
        this.pending = add;
    }

    /**
     * Get the pending attribute
     * 
     * @return the pending attribute
     */
    public AttributeInfo getPending() {
        return pending;
    }
}
