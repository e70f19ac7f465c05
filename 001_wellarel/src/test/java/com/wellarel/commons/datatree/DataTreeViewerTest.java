/*
 * Writes a two-entry DataTree to a temporary file, reads it back and shows it in a DataTreeViewer,
 * then inspects the viewer's nodes, button row and painting on the event thread before closing it
 * with the cancel button.
 */
package com.wellarel.commons.datatree;

import static org.junit.jupiter.api.Assertions.*;

import com.wellarel.commons.ui.tree.Node;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataTreeViewerTest {

    @Test
    void showsADataTreeFile(@TempDir File dir) throws Exception {
        DataTree tree = new DataTree();
        // A dotted key nests: team becomes a subtree that holds name.
        tree.put("team.name", "Eagles");
        tree.put("season", 2024);
        File file = new File(dir, "view.dt");
        tree.write(file);
        DataTree read = DataTree.read(file);

        JFrame root = new JFrame("DataTree Viewer");
        // The viewer is built on the event thread, and the empty Save action only gives the button
        // row a second button.
        SwingUtilities.invokeLater(() -> new DataTreeViewer(root, "Viewing view.dt", read, new AbstractAction("Save") {
            public void actionPerformed(ActionEvent e) {
            }
        }));
        DataTreeViewer viewer = null;
        // Polls up to 100 times at 100 ms, about ten seconds, for a viewer window that is showing.
        for (int i = 0; i < 100 && viewer == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof DataTreeViewer && w.isShowing()) viewer = (DataTreeViewer) w;
            }
        }
        assertNotNull(viewer);
        // Effectively final copy for use inside the lambda below.
        DataTreeViewer shown = viewer;
        SwingUtilities.invokeAndWait(() -> {
            Node file1 = shown.docroot.get(0);
            assertEquals(2, file1.size());
            assertEquals("team", file1.get(0).getLabel());          // subtrees before items
            // An item's label is its key followed by its value in parentheses.
            assertEquals("season (2024)", file1.get(1).getLabel());
            assertEquals("name (Eagles)", file1.get(0).get(0).getLabel());
            assertEquals(2, shown.buttonRow.getComponentCount());    // Close and Save
            BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
            // Painting into an off-screen image runs the tree's rendering, and any exception there
            // fails the test.
            shown.tree.paint(image.getGraphics());
            // The cancel click hides the viewer, which is checked after invokeAndWait returns.
            shown.cancelButton.doClick();
        });
        assertFalse(viewer.isShowing());
        root.dispose();
    }
}
