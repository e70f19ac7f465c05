/*
 * A draggable tree branch whose children live in a private ArrayList, exposed as a List<Node> by
 * forwarding each call. A drag is checked by isDropable, which refuses targets for which
 * Tree.contains(this, target) holds. drop then moves this node out of its old parent, either to
 * the front of a target branch or just after the target in the target's parent. getCount adds up
 * the children's own counts.
 */
package com.wellarel.commons.ui.tree;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A branch of the tree that holds its children in a list. Nodes (and the
 * tree itself) find each other by identity, so equals is not the list equality.
 */
public class ArrayNode extends Node implements List<Node> {

    /**
     * Package-private; getLabel returns it as it stands.
     */
    String label;
    private final List<Node> children = new ArrayList<Node>();

    public ArrayNode(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Image getIcon() {
        return null;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public boolean isDraggable() {
        return true;
    }

    /**
     * A branch cannot be dropped into itself or its own children.
     */
    @Override
    public boolean isDropable(Tree tree, Node oldParent, Node targetParent, Node target) {
        return !Tree.contains(this, target);
    }

    @Override
    public void drop(Tree tree, Node oldParent, Node targetParent, Node target) {
        // Removing before indexOf matters when both share a parent. From [this, a, b] with target
        // b, removal gives [a, b], indexOf(b) is 1 and the node goes in at 2, giving [a, b, this].
        // If neither target nor targetParent is an ArrayNode, nothing moves.
        if (target instanceof ArrayNode) {
            ((ArrayNode) oldParent).remove(this);
            ((ArrayNode) target).add(0, this);
        } else if (targetParent instanceof ArrayNode) {
            ((ArrayNode) oldParent).remove(this);
            ((ArrayNode) targetParent).add(((ArrayNode) targetParent).indexOf(target) + 1, this);
        }
    }

    /**
     * @return the number of leaves below this node
     */
    @Override
    public int getCount() {
        // An empty branch counts 0; each child adds whatever its own getCount returns, so nested
        // branches are summed recursively.
        int count = 0;
        for (Node child : children) {
            count += child.getCount();
        }
        return count;
    }

    /**
     * The List methods below forward to the children list, so changes through them, or through the
     * iterators and subList views they return, alter the children directly.
     */
    public int size() {
        return children.size();
    }

    public Node get(int index) {
        return children.get(index);
    }

    public Iterator<Node> iterator() {
        return children.iterator();
    }

    public boolean isEmpty() {
        return children.isEmpty();
    }

    public boolean contains(Object o) {
        return children.contains(o);
    }

    public Object[] toArray() {
        return children.toArray();
    }

    public <T> T[] toArray(T[] a) {
        return children.toArray(a);
    }

    /**
     * Nothing here refuses null or a node already present, so the same node can end up in the list
     * twice.
     */
    public boolean add(Node node) {
        return children.add(node);
    }

    /**
     * Java picks remove(int) for an int argument, so remove with an index removes by position, not
     * by the node.
     */
    public boolean remove(Object o) {
        return children.remove(o);
    }

    public boolean containsAll(Collection<?> c) {
        return children.containsAll(c);
    }

    public boolean addAll(Collection<? extends Node> c) {
        return children.addAll(c);
    }

    public boolean addAll(int index, Collection<? extends Node> c) {
        return children.addAll(index, c);
    }

    public boolean removeAll(Collection<?> c) {
        return children.removeAll(c);
    }

    public boolean retainAll(Collection<?> c) {
        return children.retainAll(c);
    }

    public void clear() {
        children.clear();
    }

    public Node set(int index, Node node) {
        return children.set(index, node);
    }

    public void add(int index, Node node) {
        children.add(index, node);
    }

    public Node remove(int index) {
        return children.remove(index);
    }

    public int indexOf(Object o) {
        return children.indexOf(o);
    }

    public int lastIndexOf(Object o) {
        return children.lastIndexOf(o);
    }

    public ListIterator<Node> listIterator() {
        return children.listIterator();
    }

    public ListIterator<Node> listIterator(int index) {
        return children.listIterator(index);
    }

    public List<Node> subList(int fromIndex, int toIndex) {
        return children.subList(fromIndex, toIndex);
    }
}
