/*
 * Deletes the list item or table row holding the caret after a yes/no confirmation. It climbs the
 * Swing parent chain from the focused text component. The nearest RichTextList or RichTextTable
 * ancestor supplies the index and performs the removal, and the index is shown in the confirmation
 * message. If neither is found, it shows an information dialog and nothing is removed.
 */
package com.wellarel.commons.ui.editor;

import com.wellarel.commons.Commons;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledEditorKit;

@SuppressWarnings("serial")
class DeleteRowAction extends StyledEditorKit.StyledTextAction {
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");

	public DeleteRowAction() {
    	super("delete-row");
    }
    
    public String toString() {
    	return resourceBundle.getString("delete.row");
    }
    
    public void actionPerformed(ActionEvent e) {
	    JTextComponent editor = getTextComponent(e);
	    if (editor != null) {
	    	// walk up the component tree to the enclosing list or table
	    	Component parent = editor.getParent();
	    	while (true) {
	    		// At each level a list is tested before a table, so a list nested inside a table
	    		// cell removes its item, not the table row.
	    		if (parent instanceof RichTextList) {
	    			RichTextList list = (RichTextList)parent;
	    			int index = list.getIndexOf(editor);
	    			// OK_OPTION equals YES_OPTION, so "Yes" removes the item. Any other answer,
	    			// including closing the dialog, leaves the list untouched.
	    			if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(Commons.getAppFrame(), 
	    					MessageFormat.format(resourceBundle.getString("are.you.sure.you.want.to.delete.list.item.0"), index),
	    					Commons.getAppName(), JOptionPane.YES_NO_OPTION)) {
	    				list.removeItemAt(index);
	    			}
	    		} else if (parent instanceof RichTextTable) {
	    			RichTextTable table = (RichTextTable)parent;
	    			int row = table.getRowOf(editor);
	    			// Same confirmation pattern for a table row; the row index comes from
	    			// getRowOf.
	    			if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(Commons.getAppFrame(), 
	    					MessageFormat.format(resourceBundle.getString("are.you.sure.you.want.to.delete.row.0"), row),
	    					Commons.getAppName(), JOptionPane.YES_NO_OPTION)) {
	    				table.deleteRowAt(row);
	    			}
    			} else if (parent == null) {
	    			JOptionPane.showMessageDialog(Commons.getAppFrame(), 
	    					resourceBundle.getString("to.delete.a.row.please.place.the.cursor.in.the.row.you.wish.to.delete"),
	    					Commons.getAppName(), JOptionPane.INFORMATION_MESSAGE);
	    			// The top of the hierarchy was reached without a list or table, so the user is
	    			// told where to place the caret.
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
