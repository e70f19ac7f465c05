/*
 * Tests DataTree from outside its package. Dotted names create nested subtrees, and removals stay
 * in the tree as deleted items, so they survive a write and a later merge. One test records the
 * offsets reported while a file is written. It then opens SparseReadDataTree at those offsets and
 * loads one player's subtree on demand through a missing listener. Another writes one value of
 * each supported type, reads it back and checks that corrupted offsets are reported as
 * IOException.
 */
package com.wellarel.commons;

import static org.junit.jupiter.api.Assertions.*;

import com.wellarel.commons.datatree.DataTree;
import com.wellarel.commons.datatree.DataTreeSearch;
import com.wellarel.commons.datatree.DataTreeVisitor;
import com.wellarel.commons.datatree.Item;
import com.wellarel.commons.datatree.SparseReadDataTree;
import com.wellarel.commons.datatree.Type;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The data tree store as its callers use it, from outside its package.
 */
class DataTreeTest {

    /**
     * JUnit supplies a fresh temporary directory for each test.
     */
    @TempDir
    File dir;

    /**
     * The dotted names build subtrees "team" (with a nested "coach") and "league" beside the
     * top-level "city".
     */
    private static DataTree sample() {
        DataTree tree = new DataTree();
        tree.put("city", "Boston");
        tree.put("team.name", "Eagles");
        tree.put("team.city", "Boston");
        tree.put("team.coach.name", "Smith");
        tree.put("league.name", "East");
        return tree;
    }

    @Test
    void writeReadSearchVisitAndListen() throws IOException {
        DataTree tree = sample();
        List<String> changed = new ArrayList<>();
        // Records the full name of each item whose value changes or is removed.
        tree.addListDataListener(e -> changed.add(e.getItem().getFullName()));
        tree.put("team.coach.name", "Jones");
        tree.put("team.coach.name", "Jones");          // same value: no event
        tree.remove("league.name");
        // The removal also raises an event, after the first change; the repeated put raised none.
        assertEquals(List.of("team.coach.name", "league.name"), changed);

        File file = new File(dir, "tree.dt");
        tree.write(file);
        DataTree read = DataTree.read(file);
        // Equality covers the removed item too, which the file keeps as a deleted entry.
        assertEquals(tree, read);
        assertEquals("Jones", read.getString("team.coach.name"));
        assertNull(read.getString("league.name"));
        // getString hides the deleted item, but the true flag returns it so its deleted state can
        // be checked.
        assertTrue(((Item) read.get("league.name", true)).isDeleted());

        // A search by value returns the subtree that holds the match; with the true flag it
        // matches names, so "coach" finds team.coach.
        assertEquals(List.of(read.getDataTree("team")), new DataTreeSearch(read, "Eagles").result);
        assertEquals(List.of(read.getDataTree("team.coach")), new DataTreeSearch(read, "coach", true).result);

        DataTreeVisitor upper = new DataTreeVisitor() {
            @Override
            protected String visitString(String item, String fullName) {
                return item.toUpperCase();
            }
        };
        read.markAllToArchive(false);
        upper.walk(read);
        assertEquals("BOSTON", read.getString("team.city"));
        assertEquals("JONES", read.getString("team.coach.name"));
        // After markAllToArchive(false) and the walk, the item the visitor rewrote is expected to
        // carry the archive flag.
        assertTrue(((Item) read.get("team.city")).isArchive());

        DataTree branch = new DataTree();
        branch.copyFrom(read);
        branch.remove("city");
        branch.mergeFrom(read);                          // the trunk's older copy does not undo the deletion
        assertNull(branch.getString("city"));
    }

    @Test
    void sparseTreeLoadsOnlyTheSubtreeAskedWithTheItemsOfTheFullRead() throws IOException {
        DataTree tree = new DataTree();
        tree.put("coach", "Kim Lee");
        tree.put("scout", "Kim Lee");                  // a repeated string is written as a reference
        tree.put("focus", "center");                   // so the subtree named center starts with a reference
        String[][] players = {{"guard1", "Bea Fox", "Guard"}, {"guard2", "Cleo Grant", "Guard"}, {"center", "Dana Ruiz", "Center"}};
        for (int i = 0; i < players.length; i++) {
            tree.put(players[i][0] + ".name", players[i][1]);
            tree.put(players[i][0] + ".position", players[i][2]);
            tree.put(players[i][0] + ".number", i + 4);
        }
        Map<String, Integer> offsets = new HashMap<>();
        tree.addWriteListener(e -> {
            // Keeps the offset of each subtree by full name (the root under the empty name) and
            // the string index under "index". The sparse reader below needs exactly those two to
            // start.
            if (e.getType() == Type.DATATREE || e.getType() == Type.STRINGINDEX) offsets.put(e.getType() == 0 ? e.getFullName() : "index", e.getOffset());
        });
        File file = new File(dir, "sparse.dt");
        tree.write(file);
        DataTree full = DataTree.read(file);

        for (String[] player : players) {
            // Opens only the root and the string index; each player's subtree is read from the
            // file when first asked for.
            SparseReadDataTree sparse = new SparseReadDataTree(file, 0, offsets.get(""), offsets.get("index"));
            Map<String, Integer> unread = new HashMap<>(offsets);
            List<String> missing = new ArrayList<>();
            // On a miss, loads the top-level subtree named by the path's first segment from its
            // recorded offset. Removing the offset from unread allows at most one load per
            // subtree, and an unknown name returns false.
            sparse.addDataTreeMissingListener(e -> {
                missing.add(e.getPath());
                String top = e.getPath().split("\\.")[0];
                Integer offset = unread.remove(top);
                return offset != null && sparse.getSubtree(sparse, top, offset) != null;
            });
            assertEquals(player[1], sparse.getString(player[0] + ".name"));
            // Comparing text forms checks that the on-demand subtree matches the one from a full
            // read, including values that were written as string references.
            assertEquals(full.getDataTree(player[0]).toStringBuilder(new StringBuilder()).toString(),
                    sparse.getDataTree(player[0]).toStringBuilder(new StringBuilder()).toString());
            // Only the requested player's subtree is present, so the count, deleted entries
            // included, is 1.
            assertEquals(1, sparse.sizeIncludingDeletions());
            // The listener is expected to be asked first for the name path and then for the
            // subtree itself.
            assertEquals(List.of(player[0] + ".name", player[0]), missing);
            // The sparse tree refuses writes.
            assertThrows(IllegalArgumentException.class, () -> sparse.put(player[0] + ".name", "Hawks"));
            // Each iteration opens the file through a new sparse tree, so each must close it.
            sparse.closeSourceFile();
        }
    }

    @Test
    void everyTypeSurvivesTheFileAndDamageIsDetected() throws IOException {
        DataTree tree = new DataTree();
        // Keys v.k0 to v.k12 hold one value per supported type; v.k12 is the byte array checked
        // after reading.
        Object[] values = {"s", new String[] {"a", "b"}, new Integer[] {1, 2}, true, (byte) 3, 'c', (short) 4, 5,
            6L, 7.5f, 8.5d, new Date(9L), new byte[] {10, 11}};
        for (int i = 0; i < values.length; i++) tree.put("v.k" + i, values[i]);
        tree.put("v.gone.x", 1);
        // Removing a subtree returns true and leaves a DELETED_SUBTREE marker rather than nothing.
        assertTrue(tree.remove("v.gone"));
        File file = new File(dir, "types.dt");
        tree.write(file);
        DataTree read = DataTree.read(file);
        assertEquals(tree, read);
        assertEquals(Type.DELETED_SUBTREE, ((Item) read.get("v.gone")).getType());
        // Only the top-level "v" counts; deleted entries are excluded from size.
        assertEquals(1, read.size());
        assertArrayEquals(new byte[] {10, 11}, read.getByteArray("v.k12"));

        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(raf.length() - 6);                  // last string offset of the index
            int offset = raf.readInt();
            raf.seek(raf.length() - 6);
            // Moving the offset by one byte is enough for the reader to report an offset
            // inconsistency.
            raf.writeInt(offset + 1);
        }
        IOException e = assertThrows(IOException.class, () -> DataTree.read(file));
        assertTrue(e.getMessage().contains("offset inconsistency"));
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // A freshly opened file is at position 0, so this overwrites the first four bytes, and
            // reading must fail again.
            raf.writeInt(0);
        }
        assertThrows(IOException.class, () -> DataTree.read(file));
    }
}
