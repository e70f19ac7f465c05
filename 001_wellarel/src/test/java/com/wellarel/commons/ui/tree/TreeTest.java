package com.wellarel.commons.ui.tree;

import static com.wellarel.commons.ui.SwingTests.edt;
import static com.wellarel.commons.ui.SwingTests.mouse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(60)
class TreeTest {

    /** Drags with the mouse from the node on one line to the node on another. */
    private static void drag(Tree tree, int fromLine, int toLine) throws Exception {
        int h = tree.getLineheight();
        // Points 5 px below the top of the line, at x 150, which lands on that line's node.
        mouse(tree, MouseEvent.MOUSE_PRESSED, 150, fromLine * h + 5);
        mouse(tree, MouseEvent.MOUSE_DRAGGED, 150, toLine * h + 5);
        mouse(tree, MouseEvent.MOUSE_RELEASED, 150, toLine * h + 5);
    }

    @Test
    void aDraggedLeafMovesIntoTheFolderItIsDroppedOnButAFolderNotIntoItself() throws Exception {
        ArrayNode root = new ArrayNode("Plays");
        ArrayNode offense = new ArrayNode("Offense");
        ArrayNode defense = new ArrayNode("Defense");
        Leaf press = new Leaf("Press");
        offense.add(press);
        root.add(offense);
        root.add(defense);
        Tree tree = edt(() -> {
            Tree t = new Tree(root);
            JFrame frame = new JFrame();
            frame.add(new JScrollPane(t));
            frame.setSize(300, 300);
            frame.setVisible(true);
            return t;
        });
        try {
            // lines: 0 Plays, 1 Offense, 2 Press, 3 Defense
            drag(tree, 2, 3);
            // Dropped on the Defense folder, the leaf moves into it and leaves Offense empty.
            assertEquals(List.of(), offense);
            assertEquals(List.of(press), defense);
            assertSame(defense, tree.getParent(press));

            // lines: 0 Plays, 1 Offense, 2 Defense, 3 Press
            drag(tree, 2, 3);
            // Defense dropped on its own child Press changes nothing: a folder never moves into
            // itself.
            assertEquals(List.of(offense, defense), root);
            assertEquals(List.of(press), defense);
        } finally {
            // Disposed in finally so a failed assertion does not leave the frame open.
            edt(() -> {
                javax.swing.SwingUtilities.getWindowAncestor(tree).dispose();
                return null;
            });
        }
    }
}
