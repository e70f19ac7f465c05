/*
 * Abstract element of a Tree. Subclasses supply the children, the display data and the
 * drag-and-drop rules, and this class keeps the open and hidden flags. getLineCount walks the
 * visible subtree to count display rows. The two visible-child scans find the outermost non-hidden
 * children. The notify methods and the font and color getters are overridable hooks: they do
 * nothing, or they fall back to the tree's own font and foreground.
 */
package com.wellarel.commons.ui.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.util.Iterator;

public abstract class Node implements Iterable<Node> {

    /**
     * New nodes start open and visible.
     */
    private boolean open = true, hidden = false;

    public abstract boolean isLeaf();

    public abstract boolean isDraggable();

    public abstract boolean isDropable(Tree tree, Node oldParent, Node targetParent, Node target);

    public abstract void drop(Tree tree, Node oldParent, Node targetParent, Node target);

    public abstract String getLabel();

    public abstract Image getIcon();

    public Image getPopupIcon() {
        return null;
    }

    public abstract int size();

    public abstract Node get(int index);

    @Override
    public abstract Iterator<Node> iterator();

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    int getLineCount() {
        //record als leaf (Node zonder content)
        if (isLeaf()) {
            return 1;
        }
        //record ingeklapt
        if (!isOpen()) {
            return 1;
        }
        //record uitgebreid
        int count = 1;
        // An open node counts its own row plus the rows of each non-hidden child: an open node
        // with two visible leaves and one hidden child gives 3.
        for (Node child : this) {

            //skip as child is hidden
            if (child.isHidden()) {
                continue;
            }

            count += child.getLineCount();
        }
        return count;
    }

    int getFirstVisibleChild() {
        for (int i = 0; i < size(); i++) {
            if (!get(i).isHidden()) {
                return i;
            }
        }
        // -1 means no child is visible, which includes a node with no children at all.
        return -1;
    }

    int getLastVisibleChild() {
        for (int i = size() - 1; i >= 0; i--) {
            if (!get(i).isHidden()) {
                return i;
            }
        }
        return -1;
    }

    public abstract int getCount();

    public void notifySelected() {
    }

    public void notifyDeselected() {
    }

    public void notifyLocationChanged() {
    }

    public void notifyOpenChanged() {
    }

    public void notifyPopupTrigger(Component origin, int x, int y) {
    }

    public Font getFont(Tree forTree) {
        return forTree.getFont();
    }

    public Color getColor(Tree forTree) {
        return forTree.getForeground();
    }

}
