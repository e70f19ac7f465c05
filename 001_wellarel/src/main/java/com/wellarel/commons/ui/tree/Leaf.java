/*
 * Tree node with no children, holding a fixed label and an optional icon. It can always be dragged
 * and accepts any drop, and it reports size 0 and count 1.
 */
package com.wellarel.commons.ui.tree;

import java.awt.Image;
import java.util.Iterator;

public class Leaf extends Node {

    String label;
    Image icon;

    public Leaf(String label) {
        this(label, null);
    }

    public Leaf(String label, Image icon) {
        this.label = label;
        this.icon = icon;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Image getIcon() {
        return icon;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public boolean isDraggable() {
        return true;
    }

    @Override
    public boolean isDropable(Tree tree, Node oldParent, Node targetParent, Node target) {
        return true;
    }

    @Override
    public void drop(Tree tree, Node oldParent, Node targetParent, Node target) {
        if (target == this) {
            return;
        }
        // Dropping on an ArrayNode makes this leaf that node's first child. Dropping on another
        // node inserts it just after that node in the target's parent. The leaf is removed first,
        // so indexOf sees the parent without it.
        if (target instanceof ArrayNode) {
            ((ArrayNode) oldParent).remove(this);
            ((ArrayNode) target).add(0, this);
        } else if (targetParent instanceof ArrayNode) {
            ((ArrayNode) oldParent).remove(this);
            ((ArrayNode) targetParent).add(((ArrayNode) targetParent).indexOf(target) + 1, this);
        }
    }

    @Override
    public Iterator<Node> iterator() {
        // Node.getLineCount never iterates a leaf, because it returns before its loop when isLeaf
        // is true.
        return null;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Node get(int i) {
        return null;
    }

}
