/*
 * Inserts a table column at the caret's column. It climbs the Swing parent chain from the focused
 * text component until it reaches a RichTextTable. It asks the table which column holds that
 * component and calls insertColumnAt at that index, with 80 as the second argument. If the chain
 * runs out without a table, it shows an information dialog instead.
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
class AddColumnAction extends StyledEditorKit.StyledTextAction {
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");

    public AddColumnAction() {
    	super("add-column");
    }
    
    public String toString() {
    	return resourceBundle.getString("add.column");
    }
    
    public void actionPerformed(ActionEvent e) {
	    JTextComponent editor = getTextComponent(e);
	    if (editor != null) {
	    	// walk up the component tree to the enclosing table
	    	Component parent = editor.getParent();
	    	// Only the else branch continues, so the loop ends after one action or when it reaches
	    	// the top of the hierarchy.
	    	while (true) {
	    		if (parent instanceof RichTextTable) {
	    			RichTextTable table = (RichTextTable)parent;
	    			int col = table.getColumnOf(editor);
	    			table.insertColumnAt(col, 80);
	    		} else if (parent == null) {
	    			JOptionPane.showMessageDialog(Commons.getAppFrame(), 
	    					resourceBundle.getString("to.insert.a.column.please.place.the.cursor.in.the.column.after.where.you.want.to.insert"),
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
