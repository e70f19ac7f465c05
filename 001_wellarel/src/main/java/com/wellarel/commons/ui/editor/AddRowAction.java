/*
 * Inserts a row or list item at the caret's position. It climbs the Swing parent chain from the
 * focused text component, and the nearest RichTextList or RichTextTable ancestor receives the
 * insert. If no such ancestor exists, it shows an information dialog.
 */
package com.wellarel.commons.ui.editor;

import com.wellarel.commons.Commons;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledEditorKit;

@SuppressWarnings("serial")
class AddRowAction extends StyledEditorKit.StyledTextAction {
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");

	public AddRowAction() {
    	super("add-row");
    }
    
    public String toString() {
    	return resourceBundle.getString("add.row");
    }
    
    public void actionPerformed(ActionEvent e) {
	    JTextComponent editor = getTextComponent(e);
	    if (editor != null) {
	    	// walk up the component tree to the enclosing list or table
	    	Component parent = editor.getParent();
	    	while (true) {
	    		// At each level a list is tested before a table, but the nearest matching ancestor
	    		// of either kind wins.
	    		if (parent instanceof RichTextList) {
	    			RichTextList list = (RichTextList)parent;
	    			int index = list.getIndexOf(editor);
	    			// Inserts an empty item at the editor's own index, so the new item appears
	    			// before the current one.
	    			list.insertItemAt(index, "");
	    		} else if (parent instanceof RichTextTable) {
	    			RichTextTable table = (RichTextTable)parent;
	    			int row = table.getRowOf(editor);
	    			// Inserts at the row holding the editor, so the new row goes before it.
	    			table.insertRowAt(row);
    			} else if (parent == null) {
	    			JOptionPane.showMessageDialog(Commons.getAppFrame(), 
	    					resourceBundle.getString("to.insert.a.row.please.place.the.cursor.in.the.row.after.where.you.want.to.insert"),
	    					Commons.getAppName(), JOptionPane.INFORMATION_MESSAGE);
	    			break;
	    		} else {
	    			parent = parent.getParent();
	    			continue;
	    		}
	    		break;
	    	}
	    }
    }
}
