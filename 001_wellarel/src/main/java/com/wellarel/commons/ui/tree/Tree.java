/*
 * Swing component that draws a node hierarchy as indented rows of fixed height, with optional
 * connector lines and expand boxes, and handles selection, open/close toggling and drag-and-drop
 * through one shared mouse adapter. Painting (paintNode), hit testing (getNodeAt) and sizing
 * (calcPreferredSize) walk the tree in the same order, skip hidden children and descend only into
 * open non-leaf nodes, so a row's y position agrees between what is drawn and what a click finds.
 * The mouse handlers set selection, target, dragPoint, over and popupIcon, and paintComponent
 * reads them. Select and deselect notifications to nodes are deferred to the event queue.
 */
package com.wellarel.commons.ui.tree;

import com.wellarel.commons.ui.Colors;
import com.wellarel.commons.ui.MouseMultiAdapter;
import com.wellarel.commons.ui.Rendering;
import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.mutable.MutableInt;

public class Tree extends JComponent {

    private Node root;
    /**
     * lineheight is the pixel height of every row; children are shifted right by 2 * indent per
     * depth level; textAscent is the baseline offset from a row's top; textGap pads each side of a
     * label.
     */
    private int lineheight = 24, indent = 12, textAscent = 18, textGap = 5;
    /**
     * selection is the selected node; target is the row under the pointer during a drag and gets
     * the drop marker.
     */
    private Node selection, target;
    /**
     * Set only while a draggable node is being dragged and cleared on press and release; while
     * non-null, the selection's label is drawn at this point.
     */
    private Point dragPoint;
    private boolean drawLines = true;
    private boolean rootVisible = true;
    /**
     * Row under the mouse while moving; together with popupIcon it decides which node gets the
     * popup icon drawn above it.
     */
    private Node over;
    private Image popupIcon;
    /**
     * Loaded once from a resource beside this class and drawn over a drop target that refuses the
     * current selection.
     */
    private static Image Ximage = new ImageIcon(Tree.class.getResource("x.png"), null).getImage();

    public Tree() {
        this(null);
    }

    public Tree(Node root) {
        this.root = root;
        setForeground(Colors.text);

        // One adapter instance serves all three listener kinds, so its remembered focus owner is
        // shared between press and release.
        addMouseListener(mouseMultiAdapter);
        addMouseMotionListener(mouseMultiAdapter);
        addMouseWheelListener(mouseMultiAdapter);

        // With autoscrolls on, Swing keeps sending drag events while the pointer is held outside
        // the component, which lets mouseDragged keep scrolling.
        setAutoscrolls(true);
    }

    public Node getRoot() {
        return root;
    }

    public void setRoot(Node root) {
        this.root = root;
    }

    public int getLineheight() {
        return lineheight;
    }

    public void setLineheight(int lineheight) {
        this.lineheight = lineheight;
    }

    public int getTextAscent() {
        return textAscent;
    }

    public void setTextAscent(int textAscent) {
        this.textAscent = textAscent;
    }

    public int getIndent() {
        return indent;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public int getTextGap() {
        return textGap;
    }

    public void setTextGap(int textGap) {
        this.textGap = textGap;
    }

    public boolean isDrawLines() {
        return drawLines;
    }

    public void setDrawLines(boolean drawLines) {
        this.drawLines = drawLines;
    }

    public boolean isRootVisible() {
        return rootVisible;
    }

    public void setRootVisible(boolean rootVisible) {
        this.rootVisible = rootVisible;
    }

    @Override
    public Dimension getPreferredSize() {
        // Recomputed on every call, so opening or closing nodes changes the size after the next
        // validate.
        return calcPreferredSize();
    }

    @Override
    protected void paintComponent(Graphics g) {

        //paint background
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());

        if (!rootVisible) {
            // Hiding the root shifts every row up by one, drawing the root row above the visible
            // area; getNodeAt adds lineheight back to match.
            g.translate(0, -lineheight);
        }

        Rendering.push(g, Rendering.normalRenderingHints);
        try {

            //paint nodes
            if (root != null) {
                paintNode((Graphics2D) g, root, 0, 0);
            }

        } catch (Exception ex) {
            // A failure inside a node's painting goes to the handler instead of escaping paint, so
            // the drag overlay and Rendering.pop below still run.
            new UnhandledExceptionHandler().uncaughtException(ex);
        }

        //paint dragged node
        if (dragPoint != null && selection != null) {
            Image icon = selection.getIcon();
            if (icon != null) {
                g.drawImage(icon, dragPoint.x, dragPoint.y, null);
                g.drawString(selection.getLabel(), dragPoint.x + textGap + icon.getWidth(null), dragPoint.y + textAscent);
            } else {
                // Without an icon the dragged text's baseline sits at the pointer's y rather than
                // textAscent below it.
                g.drawString(selection.getLabel(), dragPoint.x + textGap, dragPoint.y);
            }
        }

        Rendering.pop(g);
    }

    /**
     * Draws one row at (x, y), then its visible children at x + 2 * indent, advancing y by
     * lineheight times each child's getLineCount, which serves as the number of rows that child's
     * subtree takes.
     */
    private void paintNode(Graphics2D g, Node node, int x, int y) {

        g.setColor(getForeground());
        g.setFont(node.getFont(this));

        Image icon = node.getIcon();

        //selected
        if (node == selection) {
            // Highlight width is icon width + label width + 2 * textGap; a 16px icon and a 40px
            // label with gap 5 give 66px, the same as calcNodeWidth without indentation.
            int w = icon == null ? 0 : icon.getWidth(null);
            w += g.getFontMetrics().stringWidth(node.getLabel()) + 2 * textGap;
            g.setColor(Colors.selection);
            g.fillRect(x, y, w, lineheight);
            g.setColor(getForeground());
        }

        //has icon
        if (icon != null) {

            //over and a popup icon has been set, then paint the frame around the node icon and paint the popupicon
            if (node == over && popupIcon != null) {

                g.setColor(Color.white);
                // The popup icon is centred over the node icon and placed just above the row with
                // a 1px white frame; a 24px popup over a 16px icon starts 4px left of x.
                g.drawRect(x - (popupIcon.getWidth(null) / 2 - icon.getWidth(null) / 2) - 1, y - popupIcon.getHeight(null) - 2, popupIcon.getWidth(null) + 1, popupIcon.getHeight(null) + 1);
                g.drawImage(popupIcon, x - (popupIcon.getWidth(null) / 2 - icon.getWidth(null) / 2), y - popupIcon.getHeight(null) - 1, null);

                g.setColor(getForeground());

            }

            // Icon is centred vertically: lineheight 24 and a 16px icon give a 4px offset.
            g.drawImage(icon, x, y + (lineheight - icon.getHeight(null)) / 2, null);
            g.drawString(node.getLabel(), x + textGap + icon.getWidth(null), y + textAscent);
        } else {
            g.drawString(node.getLabel(), x + textGap, y + textAscent);
        }

        //drop target marker
        if (node == target) {
            int w = icon == null ? 0 : icon.getWidth(null);
            w += g.getFontMetrics().stringWidth(node.getLabel()) + 2 * textGap;
            g.setColor(Color.red);
            // Drop marker is a 2px red bar along the bottom edge of the target row.
            g.fillRect(x, y + lineheight - 1, w, 2);
            g.setColor(getForeground());
            // The X tells the user that the selection's isDropable refuses this target with the
            // given old and new parents.
            if (!selection.isDropable(this, getParent(selection), getParent(target), target)) {
                g.drawImage(Ximage, x, y, null);
            }
        }

        //abort unless non-leaf and open node with children
        if (node.isLeaf() || !node.isOpen() || node.size() == 0) {
            return;
        }

        //less the last child of lineboundaries
        int linecount = node.getLineCount();
        if (node.size() > 0) {
            int lastChild = node.getLastVisibleChild();
            if (lastChild > -1) {
                linecount -= node.get(lastChild).getLineCount();
            } else {
                linecount = 1;
            }
        }

        //hor/ver sub
        if (drawLines && node.getLineCount() > 1) {
            // Runs from this row's bottom to the middle of row linecount; for linecount 3 and
            // lineheight 24 it ends at y + 84, the middle of the last child's row.
            g.drawLine(x + indent, y + lineheight, x + indent, y + lineheight * linecount + lineheight / 2);
        }

        y += lineheight;

        for (Node child : node) {

            //skip as child is hidden
            if (child.isHidden()) {
                continue;
            }

            if (drawLines) {
                // Horizontal stub from the vertical line to the child's column at mid-row.
                g.drawLine(x + indent, y + lineheight / 2, x + indent * 2, y + lineheight / 2);
            }

            //+/Picture - Only when there is something underneath
            if (drawLines && !child.isLeaf() && child.size() > 0) {
                g.setColor(Color.white);
                // 8x8 box centred on the vertical line; the white fill hides the line under it,
                // the minus stroke is always drawn and the vertical stroke is added only when the
                // child is closed, making a plus.
                g.fillRect(x + indent - 4, y + lineheight / 2 - 4, 8, 8);
                g.setColor(getForeground());
                g.drawRect(x + indent - 4, y + lineheight / 2 - 4, 8, 8);
                g.drawLine(x + indent - 2, y + lineheight / 2, x + indent + 2, y + lineheight / 2);
                if (!child.isOpen()) {
                    g.drawLine(x + indent, y + lineheight / 2 - 2, x + indent, y + lineheight / 2 + 2);
                }
            }
            paintNode(g, child, x + indent * 2, y);
            y += lineheight * child.getLineCount();
        }
    }

    public boolean contains(Node node) {
        return contains(root, node);
    }

    /**
     * Depth-first search by identity, including hidden and closed branches; cursor must be
     * non-null.
     */
    public static boolean contains(Node cursor, Node node) {
        if (node == cursor) {
            return true;
        }
        if (cursor.isLeaf()) {
            return false;
        }
        for (Node n : cursor) {
            if (contains(n, node)) {
                return true;
            }
        }
        return false;
    }

    public Node getParent(Node node) {
        if (node == root) {
            return null;
        }
        return getParent(root, node);
    }

    /**
     * Returns the node whose direct children include node by identity, searching depth-first
     * through hidden and closed branches as well; null when node is not found.
     */
    public static Node getParent(Node cursor, Node node) {
        if (cursor.isLeaf()) {
            return null;
        }
        for (Node n : cursor) {
            if (n == node) {
                return cursor;
            }
            Node p = getParent(n, node);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    public void toggleOpen(Node node) {
        node.setOpen(!node.isOpen());
        // Layout refresh is deferred; invalidating this component and validating its parent makes
        // the container read the new preferred size, so a parent must exist when it runs.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                invalidate();
                getParent().validate();
            }

        });
    }
    
    
    /**
     * Expands the Tree hierarchy that lead to the given node 
     * @param nodeToBeExpanded
     */
    public void expandNode(Node nodeToBeExpanded){
    	//Starts branch expansion with root node
    	expandNode(root, nodeToBeExpanded, true);
    }
    
    /**
     * Recursively expands the branches that lead to the node to be expanded. 
     * @param node
     * @param nodeToBeExpanded
     * @param isOpen
     * @return true if the node was found below or at the given node
     */
    public boolean expandNode(Node node, Node nodeToBeExpanded, final boolean isOpen){
    	// Each ancestor on the path is opened while unwinding: for root > A > B with target B, B
    	// is opened first, then A is opened by root's loop; the start node is opened only if it is
    	// the target. Only ArrayNode instances are searched into.
    	if(node.equals(nodeToBeExpanded)){
    		node.setOpen(isOpen);
    		return true;
    	} else if(node != null && node instanceof ArrayNode){
    		for (Node childNode : node) {
                if(expandNode(childNode, nodeToBeExpanded, isOpen)){
                	childNode.setOpen(isOpen);
                	return true;
                }
            }
    	}    		
        return false;
    }

    public Node getNodeAt(int x, int y) {
        if (root == null) {
            return null;
        }
        // This public form never toggles nodes; the private one below toggles when a click lands
        // on the expand area.
        return getNodeAt(x, y, root, 0, 0, false);
    }

    private Node getNodeAt(int x, int y, boolean expand) {
        if (root == null) {
            return null;
        }
        return getNodeAt(x, y, root, 0, 0, expand);
    }

    /**
     * Follows the same row layout as paintNode: the node owns rows y0 to y0 + lineheight, and its
     * visible children follow at x0 + 2 * indent.
     */
    private Node getNodeAt(int x, int y, Node node, int x0, int y0, boolean expand) {

        //selecting hidden root
        if (!rootVisible && x0 == 0 && y0 == 0) {
            // Matches the translate in paintComponent when the root is hidden; only the root call
            // starts at x0 = y0 = 0.
            y += lineheight;
        }

        //found!
        if (y >= y0 && y < y0 + lineheight) {
            int iconwidth = 0;
            Image icon = node.getIcon();
            if (icon != null) {
                iconwidth = icon.getWidth(null);
            }

            // The toggle area runs from two indents left of the node, covering the expand box at
            // x0 - indent, to the end of the icon; with indent 12, x0 48 and a 16px icon, x from
            // 24 to 63 toggles.
            if (expand && (x < x0 + iconwidth) && (x >= (x0 - 2 * indent))) {
                toggleOpen(node);
                node.notifyOpenChanged();
            }
            return node;
        }

        //search underneath
        if (node.isLeaf() || !node.isOpen()) {
            return null;
        }

        y0 += lineheight;
        for (Node child : node) {

            //skip as child is hidden
            if (child.isHidden()) {
                continue;
            }

            Node n = getNodeAt(x, y, child, x0 + indent * 2, y0, expand);
            if (n != null) {
                return n;
            }
            // Skips past all rows of the child's subtree before trying the next child.
            y0 += lineheight * child.getLineCount();

        }

        return null;

    }

    private MouseMultiAdapter mouseMultiAdapter = new MouseMultiAdapter() {

        // Component that held permanent focus before the press; focus is handed back to it on
        // release.
        private Component other;

        @Override
        public void mousePressed(MouseEvent evt) {
            dragPoint = null;
            target = null;
            other = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
            requestFocusInWindow(true);
            //single click on hor image
            setSelectedNode(getNodeAt(evt.getX(), evt.getY(), evt.getButton() == MouseEvent.BUTTON1));
            // The popup trigger is checked on both press and release because platforms report it
            // on different events.
            if (evt.isPopupTrigger() && selection != null) {
                selection.notifyPopupTrigger(evt.getComponent(), evt.getX(), evt.getY());
            }
        }

        @Override
        public void mouseDragged(MouseEvent evt) {
            // The root and non-draggable nodes never start a drag.
            if (selection == null || selection == root || !selection.isDraggable()) {
                return;
            }
            dragPoint = evt.getPoint();
            // Uses the non-toggling lookup so dragging over rows never opens or closes them.
            target = getNodeAt(evt.getX(), evt.getY());
            scrollRectToVisible(new Rectangle(0, evt.getY(), 1, 1));
            repaint();
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            // The drop happens only if the selection's isDropable accepts the target with its old
            // parent and the target's parent, both found by tree search.
            if (selection != null && selection != root && selection.isDraggable() && target != null && selection.isDropable(Tree.this, Tree.this.getParent(selection), Tree.this.getParent(target), target)) {
                selection.drop(Tree.this, Tree.this.getParent(selection), Tree.this.getParent(target), target);
                target.notifyLocationChanged();
                // Same layout refresh as toggleOpen, since the drop changes the rows.
                invalidate();
                getParent().validate();
            }
            if (other != null) {
                other.requestFocusInWindow();
            }
            other = null;
            dragPoint = null;
            target = null;
            repaint();
            if (evt.isPopupTrigger() && selection != null) {
                selection.notifyPopupTrigger(evt.getComponent(), evt.getX(), evt.getY());
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {

            Node node = getNodeAt(e.getX(), e.getY());
            if (node != over) {

                if (node != null) {
                    // Moving onto empty space leaves popupIcon as it was, but with over null
                    // nothing draws it.
                    popupIcon = node.getPopupIcon();
                }
                over = node;
                repaint();

            }

        }

        @Override
        public void mouseExited(MouseEvent e) {
            if (popupIcon != null) {
                popupIcon = null;
                repaint();
            }
            over = null;
        }

    };

    public Node getSelectedNode() {
        return selection;
    }

    public void setSelectedNode(final Node selection) {
        // Re-selecting the same node returns early, so nodes get no duplicate select or deselect
        // notifications.
        if (this.selection == selection) {
            return;
        }
        final Node oldSelection = this.selection;
        this.selection = selection;
        repaint();
        if (oldSelection != null) {
            // Deselect is posted before select, so the old node is notified first; each runs in
            // its own try so one failure cannot stop the other.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    try {
                        oldSelection.notifyDeselected();
                    } catch (Exception e) {
                        new UnhandledExceptionHandler().uncaughtException(e);
                    }
                }

            });
        }

        if (selection != null) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    try {
                        selection.notifySelected();
                    } catch (Exception e) {
                        new UnhandledExceptionHandler().uncaughtException(e);
                    }
                }

            });

        }
    }

    public Dimension calcPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        // Without a root a fixed 220x300 is used.
        Dimension d = getRoot() != null ? calcPreferredSize(getRoot(), fm, 0) : new Dimension(220, 300);
        d.width += textGap;
        return d;
    }

    /**
     * Width is the widest visible row including its indentation, height is lineheight per visible
     * row, counted over open non-leaf nodes only.
     */
    private Dimension calcPreferredSize(Node node, FontMetrics fm, int indentBy) {

        Dimension d = new Dimension(calcNodeWidth(node, fm, indentBy), lineheight);

        if (!node.isLeaf() && node.isOpen()) {
            for (Node childNode : node) {
                if (childNode.isHidden()) {
                    continue;
                }
                Dimension childSize = calcPreferredSize(childNode, fm, indentBy + 1);
                d.width = Math.max(d.width, childSize.width);
                d.height += childSize.height;
            }
        }

        return d;
    }

    private int calcNodeWidth(Node node, FontMetrics fm, int indentBy) {
        Image icon = node.getIcon();
        int w = icon == null ? 0 : icon.getWidth(null);
        w += fm.stringWidth(node.getLabel()) + 2 * textGap;
        // indentBy is the depth; each level adds 2 * indent, matching paintNode's x, so depth 2
        // with indent 12 adds 48.
        w += indentBy * (indent * 2);
        return w;
    }

    public Dimension getPreferredContainerSize() {
        if (root != null) {
            // Height counts root.getLineCount rows at a fixed width of 220.
            return new Dimension(220, lineheight * root.getLineCount());
        }
        return new Dimension(220, 300);
    }

    public void scrollIntoView(Node node) {
        MutableInt lineCount = new MutableInt(0);
        boolean found = inOrderDepthWalk(root, node, lineCount);
        if (found) {
            // lineCount holds the target's 1-based row number, so its row begins at (lineCount -
            // 1) * lineheight; the third row with lineheight 24 scrolls to y 48.
            scrollRectToVisible(new Rectangle(0, (lineCount.intValue() - 1) * lineheight, 1, 1));
        }
    }

    public boolean inOrderDepthWalk(Node node, Node targetNode, MutableInt lineCount) {

        // Counts this node before its children, so the count stops at the target's own row when
        // equals matches.
        lineCount.increment();

        if (node.equals(targetNode)) {
            return true;
        }

        // Only open nodes with children add their rows to the count.
        if (node.size() > 0 && node.isOpen()) {
            for (Node childNode : node) {
                boolean result = inOrderDepthWalk(childNode, targetNode, lineCount);
                if (result) {
                    return true;
                }
            }
        }

        return false;

    }

}
