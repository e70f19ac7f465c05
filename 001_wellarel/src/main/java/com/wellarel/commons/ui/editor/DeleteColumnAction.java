/*
 * Deletes the table column holding the caret after the user confirms. It climbs the Swing parent
 * chain from the focused text component to the nearest RichTextTable and asks it for the editor's
 * column. It then shows a yes/no dialog naming that index. Without an enclosing table, it shows an
 * information dialog and changes nothing.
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
class DeleteColumnAction extends StyledEditorKit.StyledTextAction {
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");

    public DeleteColumnAction() {
    	super("delete-column");
    }
    
    public String toString() {
    	return resourceBundle.getString("delete.column");
    }
    
    public void actionPerformed(ActionEvent e) {
	    JTextComponent editor = getTextComponent(e);
	    if (editor != null) {
	    	// walk up the component tree to the enclosing table
	    	Component parent = editor.getParent();
	    	while (true) {
	    		if (parent instanceof RichTextTable) {
	    			RichTextTable table = (RichTextTable)parent;
	    			int col = table.getColumnOf(editor);
	    			// JOptionPane.OK_OPTION and YES_OPTION are both 0, so "Yes" confirms. "No" or
	    			// closing the dialog skips the delete.
	    			if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(Commons.getAppFrame(), 
	    					MessageFormat.format(resourceBundle.getString("are.you.sure.you.want.to.delete.column.0"), col),
	    					Commons.getAppName(), JOptionPane.YES_NO_OPTION)) {
	    				table.deleteColumnAt(col);
	    			}
	    		} else if (parent == null) {
	    			JOptionPane.showMessageDialog(Commons.getAppFrame(), 
	    					resourceBundle.getString("to.delete.a.column.please.place.the.cursor.in.the.column.you.wish.to.delete"),
	    					Commons.getAppName(), JOptionPane.INFORMATION_MESSAGE);
	    			// Reached only when the parent chain ends without a table.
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
