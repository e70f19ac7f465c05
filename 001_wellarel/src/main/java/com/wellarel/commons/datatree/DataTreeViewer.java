package com.wellarel.commons.datatree;

import com.wellarel.commons.Commons;
import com.wellarel.commons.ui.layout.FlowPanel;
import com.wellarel.commons.ui.layout.JInsetPanel;
import com.wellarel.commons.ui.layout.JTitledPanel;
import com.wellarel.commons.ui.layout.LeftSidePanel;
import com.wellarel.commons.ui.tree.ArrayNode;
import com.wellarel.commons.ui.tree.Leaf;
import com.wellarel.commons.ui.tree.Node;
import com.wellarel.commons.ui.tree.Tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Swing dialog for viewing the contents of a DataTree.
 */
public class DataTreeViewer extends JDialog {

    /**
     * Public Swing viewer for DataTrees.
     *
     * @param owner Parent window.
     * @param title Title of dialog.
     * @param data A DataTree to display in the viewer, or an action.
     * @throws HeadlessException
     */
    public DataTreeViewer(Frame owner, String title, Object... data)
        throws HeadlessException {
        super(owner, title, true);

        //
        // 0. Finish initialization of UI components.
        //
        // add My Action to the Close button.
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            };
        });

        // add listeners for check boxes.
        ActionListener refreshListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tree.revalidate();
                tree.repaint();
            }
        };

        includeDeleted.addActionListener(refreshListener);
        archiveOnly.addActionListener(refreshListener);

        String nodeTitle = null;
        for (Object dt : data) {
            if (dt != null) {
                if (dt instanceof String) {
                    nodeTitle = (String) dt;
                } else if (dt instanceof DataTree) {
                    if (nodeTitle != null) {
                        docroot.add(new DataTreeNode((DataTree) dt, nodeTitle));
                        nodeTitle = null;
                    } else {
                        docroot.add(new DataTreeNode((DataTree) dt));
                    }
                } else if (dt instanceof Action) {
                    buttonRow.add(new JButton((Action) dt));
                }
            }
        }

        // Layout components
        scroll.getViewport().setBackground(Color.white);
        JTitledPanel main = new JTitledPanel(title, new BorderLayout(10, 10));
        main.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        main.add(scroll, BorderLayout.CENTER);
        main.add(buttonBar, BorderLayout.SOUTH);
        getContentPane().setBackground(Color.white);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(main, BorderLayout.CENTER);

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        pack();
        setSize(450, 650);

        // Center main window
        Rectangle screen = getGraphicsConfiguration().getBounds();
        setLocation(screen.x + (screen.width - getWidth()) / 2, screen.y +
                    (screen.height - getHeight()) / 2);

        // Display main window
        setVisible(true);
    }

    JButton cancelButton = new JButton("Close");
    JCheckBox includeDeleted = new JCheckBox("Include deleted nodes");
    JCheckBox archiveOnly = new JCheckBox("Show modified nodes only");
    FlowPanel buttonRow = new FlowPanel(1, 10, 0, cancelButton);
    JInsetPanel buttonBar = new LeftSidePanel(0, 10, true,
                                              new
                                              FlowPanel(2, 10, 0,
            includeDeleted), new FlowPanel(2, 10, 0, archiveOnly),
                                              buttonRow);
    ArrayNode docroot = new ArrayNode("DataTrees");
    Tree tree = new Tree(docroot);
    JScrollPane scroll = new JScrollPane(tree);

    /**
     * A node in the display tree representing a nested DataTree.
     */
    private class DataTreeNode extends ArrayNode {

        private DataTree dt;
        private boolean isDataInitialized = false;
        private boolean open = false;
        private String title;

        /**
         * Create a tree node from a DataTree. The tree node name will be the
         * DataTree's name.
         *
         * @param dt DataTree to load into the tree.
         */
        private DataTreeNode(DataTree dt) {
            this(dt, dt.getName());
        }

        /**
         * Create a tree node from a DataTree.
         *
         * @param dt DataTree to load into the tree.
         * @param title Overrides the DataTree's name value.
         */
        private DataTreeNode(DataTree dt, String title) {
            super(title);
            setOpen(false);
            this.dt = dt;
            this.title = title;
        }

        /**
         * Load the contents of the nested DataTree, adding each item or nested
         * tree as a child element in the tree node.
         */
        private void initializeData() {
            for (Object o : dt.node.values()) {
                if (o instanceof Item) {
                    add(new DataTreeLeaf((Item) o));
                }
                if (o instanceof DataTree) {
                    add(new DataTreeNode((DataTree) o));
                }
            }
            Collections.sort(this, new Comparator<Node>() {
                public int compare(Node n1, Node n2) {
                    if (n1.isLeaf()) {
                        if (n2.isLeaf()) {
                            return n1.getLabel().compareToIgnoreCase(n2.
                                getLabel());
                        } else {
                            return 1;
                        }
                    } else {
                        if (n2.isLeaf()) {
                            return -1;
                        } else {
                            return n1.getLabel().compareToIgnoreCase(n2.
                                getLabel());
                        }
                    }
                }
            });
            isDataInitialized = true;
        }

        /**
         * Is the node open?
         *
         * @return true if the node is open.
         */
        public boolean isOpen() {
            return open;
        }

        /**
         * Set the tree node's open state.
         *
         * @param open true when the node is open.
         */
        public void setOpen(boolean open) {
            this.open = open;
            if (open && !isDataInitialized) {
                initializeData();
            }
        }

        /**
         * Return the node's name.
         *
         * @return Name of the tree node.
         */
        public String getLabel() {
            return title;
        }

        /**
         * Returns the number of branches in this node.
         *
         * @return number of contained nodes.
         */
        public int size() {
            return dt.node.size();
        }

        /**
         * Return the node with the designated index.
         * @param i index of node to return.
         * @return A Node object from the tree.
         */
        public Node get(int i) {
            if (!isDataInitialized) {
                initializeData();
            }
            return super.get(i);
        }

        /**
         * Tree nodes are not draggable in this viewer.
         *
         * @return false.
         */
        public boolean isDraggable() {
            return false;
        }

        /**
         * Tree nodes are not droppable in this viewer.
         *
         * @return false.
         */
        public boolean isDropable(Tree tree, Node oldParent, Node newParent,
                                  Node after) {
            return false;
        }

        /**
         * Determine when a node should be visible.
         *
         * If archiveMode is selected, only nodes with archived items are
         * returned, otherwise all nodes are returned.
         */
        public boolean isHidden() {
            return super.isHidden() || (archiveOnly.isSelected() && !dt.hasArchive());
        }

        /**
         * Handle a right-click over a tree node. Right-clicking displays a
         * menu for deleting the node, and provides item and summary size info.
         *
         * @param origin Component on where the popup menu occurred.
         * @param x X location of where the popup menu occurred.
         * @param y Y location of where the popup menu occurred.
         */
        public void notifyPopupTrigger(Component origin, int x, int y) {
            JPopupMenu menu = new JPopupMenu();
            for (Object o : dt.node.values()) {
                if (o instanceof Item) {
                    DataTreeLeaf leaf = new DataTreeLeaf((Item) o);
                    menu.add(leaf.getLabel());
                    menu.getComponent(menu.getComponentCount() - 1).
                        setEnabled(false);

                }
            }
            menu.addSeparator();
            menu.add(new AbstractAction("Delete") {
                public void actionPerformed(ActionEvent e) {
                    if (0 == JOptionPane.showConfirmDialog(Commons.getAppFrame(),
                        "Are you sure you want to permanently delete this node and all its children?",
                        Commons.getAppName(), JOptionPane.YES_NO_OPTION)) {
                        dt.getParent().removePermanently(dt.getName());
                        ((ArrayNode)tree.getParent(DataTreeNode.this)).
                            remove(DataTreeNode.this);
                        tree.revalidate();
                    }
                }
            });
            menu.addSeparator();
            dtAnalyze info = new dtAnalyze();
            menu.add("Data Items: " + info.itemCount() + " (" +
                      info.itemSize() + " bytes)");
            menu.getComponent(menu.getComponentCount() - 1).setEnabled(false);
            menu.add("Subtrees: " + info.subreeCount() + " (" +
                      info.subtreeSize() + " bytes)");
            menu.getComponent(menu.getComponentCount() - 1).setEnabled(false);
            menu.add("Total Size: " + dt.dataSize + " bytes");
            menu.getComponent(menu.getComponentCount() - 1).setEnabled(false);
            menu.show(origin, x, y);
        }

        /**
         * Count node information by walking the data tree.
         */
        class dtAnalyze extends DataTreeVisitor {
            int subtrees = 0;
            int subtreeSize = 0;

            /**
             * Walk the tree, collecting stats.
             */
            dtAnalyze() {
                walk(dt);
            }

            /**
             * Return the number of subtrees beneath this node.
             * @return number of subtrees.
             */
            int subreeCount() {
                return subtrees;
            }

            /**
             * Return the number of bytes of heap used for subtrees.
             * @return memory allocated by subtrees.
             */
            int subtreeSize() {
                return subtreeSize;
            }

            /**
             * Return the number of bytes used by non-node items in this node.
             * @return memory allocated by leaf items.
             */
            int itemSize() {
                return dt.dataSize - subtreeSize;
            }

            /**
             * Return the number of items (non-subtree) owned directly by this node.
             * @return number of leaf items in this node.
             */
            int itemCount() {
                return dt.node.size() - subtrees;
            }

            /**
             * We don't care about items.
             *
             * @param item Data item to visit.
             */
            protected void visitItem(Item item) {

            }

            /**
             * Count subnodes.
             *
             * @param node Reference to a nested DataTree.
             * @return false because we don't need to walk nested trees.
             */
            protected boolean visitNode(DataTree node) {
                subtrees++;
                subtreeSize += node.dataSize;
                return false;
            }
        }
    }

    /**
     * A leaf node in the tree. It normally contains a single key/value pair.
     */
    private class DataTreeLeaf extends Leaf {

        private Item item;

        /**
         * Construct a leaf node from a DataTree item.
         *
         * @param item A DataTree item.
         */
        private DataTreeLeaf(Item item) {
            super(item.getName() + " (" + item.getData() + ")");
            this.item = item;
        }

        /**
         * The item is not draggable.
         *
         * @return false.
         */
        public boolean isDraggable() {
            return false;
        }

        /**
         * This item cannot be dropped into another one.
         *
         * @return false.
         */
        public boolean isDropable(Tree tree, Node oldParent, Node newParent,
                                  Node after) {
            return false;
        }

        /**
         * Display a popup menu when the user right clicks over this data item.
         *
         * @param origin Component under the mouse.
         * @param x X location of the mouse click.
         * @param y Y location of the mouse click.
         */
        public void notifyPopupTrigger(Component origin, int x, int y) {
            JPopupMenu menu = new JPopupMenu();

            menu.add(new AbstractAction("Delete") {
                public void actionPerformed(ActionEvent e) {
                    if (0 ==
                        JOptionPane.showConfirmDialog(Commons.getAppFrame(),
                                                      "Are you sure you want to permanently delete this node?",
                                                      Commons.getAppName(),
                                                      JOptionPane.YES_NO_OPTION)) {
                        item.getParent().removePermanently(item.getName());
                        ((ArrayNode)tree.getParent(DataTreeLeaf.this)).
                            remove(DataTreeLeaf.this);
                        tree.revalidate();
                    }
                }
            });

            menu.add(new AbstractAction("Copy Data To Clipboard") {
                public void actionPerformed(ActionEvent e) {
                    Object data = item.getData();
                    String string = String.valueOf(data);

                    if (data instanceof String[]) {
                        StringBuilder sb = new StringBuilder();
                        int i = 0;

                        for (String s: (String[])data) {
                            sb.append('[').append(i++).append(']').
                                append(s).append('\n');
                        }

                        string = sb.toString();
                    }

                    Clipboard clipboard = Toolkit.getDefaultToolkit().
                        getSystemClipboard();
                    clipboard.setContents(new StringSelection(string), null);
                }
            });

            menu.addSeparator();
            menu.add("Timestamp: " + new Date(item.getTimestamp()).toString());
            menu.getComponent(menu.getComponentCount() - 1).setEnabled(false);
            menu.add("Archive: " + item.archive);
            menu.getComponent(menu.getComponentCount() - 1).setEnabled(false);
            menu.add("Deleted: " + item.delete);
            menu.getComponent(menu.getComponentCount() - 1).setEnabled(false);

            menu.show(origin, x, y);
        }

        /**
         * Set the item text color for deleted items.
         *
         * @param forTree Tree supplying the normal foreground color.
         * @return Current color for this item.
         */
        public Color getColor(Tree forTree) {
            return item.delete ? Color.gray : forTree.getForeground();
        }

        /**
         * Determine visibility of leaf nodes based on whether delete items should
         * be included and if the item has been modified.
         *
         * @return true if this item is hidden by filters and false if it is visible.
         */
        public boolean isHidden() {
            return super.isHidden() || (item.delete && !includeDeleted.isSelected()) ||
                  (!item.archive && archiveOnly.isSelected());
        }
    }

    /**
     * Test main routine.
     * @param args Not used.
     */
    public static void main(String[] args) {
        // initialize global system objects
        JFrame root = new JFrame("DataTree Viewer");
        root.setExtendedState(JFrame.ICONIFIED);
        root.setVisible(true);
        // initialize common components
        final FileDialog chooser = new FileDialog(root,
                                                  "Select Data Tree File",
                                                  FileDialog.LOAD);
        // ask for the file to view
        chooser.setVisible(true);

        if (chooser.getFile() != null) {
            DataTree data = null;

            try {
                data = DataTree.read(new File(chooser.getDirectory(), chooser.
                    getFile()));
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null,
                                              "Error loading file: " +
                                              ex.getMessage(),
                                              "DataTree Viewer",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

            final DataTree showing = data;

            new DataTreeViewer(root,
                               "Viewing " + chooser.getFile(),
                               showing,
                               new AbstractAction("Save") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    chooser.setMode(FileDialog.SAVE);
                    chooser.setVisible(true);

                    if (chooser.getFile() != null) {
                        try {
                            showing.write(new File(chooser.getDirectory(),
                                                   chooser.getFile()));
                        } catch (IOException e1) {
                            JOptionPane.showMessageDialog(null,
                                "Error saving file: " + e1.getMessage(),
                                "DataTree Viewer",
                                JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            });
        }

        root.dispose();
    }
}
