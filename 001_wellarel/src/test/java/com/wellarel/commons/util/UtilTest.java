/*
 * Tests the helpers of the util package, mostly against the per-test temporary folder dir. It
 * covers file copying, locking and guarded unpacking, compression round trips, recent-file and
 * recent-playbook lists with long values stored in preferences, fetching through file URLs, and a
 * set of small value helpers. Tests that touch global state, such as a preference node, the
 * recent-playbook limit, System.out or the resource loading class, restore it in a finally block.
 */
package com.wellarel.commons.util;

import static org.junit.jupiter.api.Assertions.*;

import com.wellarel.commons.ui.tree.Tree;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.util.List;
import java.util.Random;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

    /**
     * JUnit injects a fresh temporary folder for each test method.
     */
    @TempDir
    File dir;

    @Test
    void fileUtilCopiesMovesLocksAndUnpacksOnlyInsideTheTarget() throws IOException {
        File a = new File(dir, "a.txt");
        Files.writeString(a.toPath(), "old");
        File copy = new File(dir, "sub/copy.txt");
        copy.getParentFile().mkdirs();
        FileUtil.copy(a, copy);
        assertTrue(FileUtil.move(copy, new File(dir, "moved.txt")));
        assertEquals("old", Files.readString(new File(dir, "moved.txt").toPath()));
        // The first lock succeeds, and a second lock on the same file fails while the first one is
        // held.
        assertTrue(FileUtil.lockFile(a));
        assertFalse(FileUtil.lockFile(a));
        // The && means checkLockFile is only consulted after the unlock succeeded, and it must
        // then report no lock.
        assertTrue(FileUtil.unlockFile(a) && !FileUtil.checkLockFile(a));

        File zip = new File(dir, "update.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("new".getBytes());
            // This entry's path climbs out of the target folder, so the whole unpack is expected
            // to fail.
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write("evil".getBytes());
        }
        // The harmless a.txt entry comes before the escaping one, so a.txt would already hold
        // "new" if the rollback did not run.
        assertFalse(FileUtil.unpack(zip.getPath(), dir.getPath(), new File(dir, "backup").getPath()));
        assertEquals("old", Files.readString(a.toPath()));       // restored from the backup
        assertFalse(new File(dir.getParentFile(), "evil.txt").exists());
        File blocked = new File(dir, "blocked");
        assertTrue(blocked.createNewFile());
        // Here the backup path is an existing plain file, so no backup folder can be made there
        // and unpack must give up before touching a.txt.
        assertFalse(FileUtil.unpack(zip.getPath(), dir.getPath(), blocked.getPath()));
        assertEquals("old", Files.readString(a.toPath()));       // not overwritten without a backup
        // sub is empty once its copy has been moved away, and the delete reports success.
        assertTrue(FileUtil.delete(new File(dir, "sub")));
    }

    @Test
    void byteArrayCompressesDataThatDoesNotShrink() throws Exception {
        byte[] noise = new byte[10000];
        // The fixed seed makes the random data repeatable, and random bytes cannot shrink, so this
        // checks the round trip on incompressible input.
        new Random(1).nextBytes(noise);
        assertArrayEquals(noise, ByteArray.uncompress(ByteArray.compress(noise)));
        byte[] withLengths = ByteArray.compress(noise, true);
        assertArrayEquals(noise, ByteArray.uncompress(withLengths, true));
        // Cutting the length-prefixed form to 100 bytes must raise an IOException rather than
        // return short data.
        assertThrows(IOException.class, () -> ByteArray.uncompress(java.util.Arrays.copyOf(withLengths, 100), true));
        byte[] text = "play ".repeat(1000).getBytes();
        // 5000 bytes of a repeated word must pack below 100.
        assertTrue(ByteArray.compress(text).length < 100);
    }

    @Test
    void preferencesKeepRecentFilesPlaybooksAndLongValues() throws Exception {
        // The nanoTime suffix gives each run its own node, and the node is removed in finally.
        Preferences prefs = Preferences.userRoot().node("wellarel-util-test-" + System.nanoTime());
        try {
            File a = new File(dir, "a.fdb"), b = new File(dir, "b.fdb");
            RecentFiles.recordRecentFile(a, prefs);
            RecentFiles.recordRecentFile(b, prefs);
            // Recording a again moves it to the front without adding a duplicate, which gives [a,
            // b] as canonical paths.
            RecentFiles.recordRecentFile(a, prefs);
            assertArrayEquals(new String[] {a.getCanonicalPath(), b.getCanonicalPath()}, RecentFiles.getRecentFiles(prefs));

            RecentPlaybooks.setMaxEntries(2);
            RecentPlaybooks.recordRecentPlaybook("p", "u1", "One", "", prefs);
            RecentPlaybooks.recordRecentPlaybook("p", "u2", "Two", "", prefs);
            // With the limit at 2, u1 drops off. Entries read "url!FMT!title", with " (/folder)"
            // added when the folder is not empty, so u3, Three and Drills give "u3!FMT!Three
            // (/Drills)".
            RecentPlaybooks.recordRecentPlaybook("p", "u3", "Three", "Drills", prefs);
            assertArrayEquals(new String[] {"u3!FMT!Three (/Drills)", "u2!FMT!Two"}, RecentPlaybooks.getRecentPlaybooks("p", prefs));

            // A value longer than twice the preference limit cannot fit in one entry and must be
            // split across several.
            String longValue = "x".repeat(Preferences.MAX_VALUE_LENGTH * 2 + 5);
            PreferenceUtil.putLongValue(prefs, "notes", longValue);
            assertEquals(longValue, PreferenceUtil.getLongValue(prefs, "notes", null));
            PreferenceUtil.putLongValue(prefs, "notes", "short");
            assertEquals("short", PreferenceUtil.getLongValue(prefs, "notes", null));
            // Writing a short value also removes the overflow entry left over from the long one.
            assertNull(prefs.get("notes/1", null));
            PreferenceUtil.clearLongValue(prefs, "notes");
            assertEquals("def", PreferenceUtil.getLongValue(prefs, "notes", "def"));
        } finally {
            // The limit is static, so it is reset to 10 for later tests.
            RecentPlaybooks.setMaxEntries(10);
            prefs.removeNode();
        }
    }

    @Test
    void httpUtilsReadsLinesAndExactSizes() throws IOException {
        File list = new File(dir, "links.txt");
        // Of the four lines, the filter drops the "#" and "//" lines and trims " two ", which
        // gives [one, two]; unfiltered, all four lines come back.
        Files.writeString(list.toPath(), "one\n# comment\n// note\n two \n");
        String url = list.toURI().toURL().toString();
        assertEquals(List.of("one", "two"), HTTPUtils.fetchContentAsList(url, true));
        assertEquals(4, HTTPUtils.fetchContentAsList(url, false).size());
        // A missing file yields null rather than an exception.
        assertNull(HTTPUtils.fetchContentAsList(new File(dir, "none").toURI().toString(), true));
        assertEquals(5, HTTPUtils.fetchRaw(url, 5).length);
        // The stream only has 3 of the 4 requested bytes, so reading the exact size must fail.
        assertThrows(IOException.class, () -> HTTPUtils.fetchRaw(new ByteArrayInputStream(new byte[3]), 4));
        // The space and slash are escaped, while the tilde is kept as it is.
        assertEquals("a%20b%2F~", HTTPUtils.urlEncode("a b/~"));
    }

    @Test
    void smallHelpers() throws Exception {
        // The first argument is bit 0, so true, false, false, true gives 1 + 8 = 9.
        BitInteger bits = new BitInteger(true, false, false, true);
        assertEquals(9, bits.getValue());
        bits.setBit(0, false);
        // Setting bit 31 sets the sign bit of the int, which makes the value negative.
        bits.setBit(31, true);
        assertTrue(bits.getValue() < 0 && bits.isBit(3) && !bits.isBit(0));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // main prints to System.out, so the output is captured here and the real stream is
        // restored in finally.
        System.setOut(new PrintStream(printed));
        try {
            BitInteger.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Whitespace is collapsed, so only the printed values are compared, not their layout.
        assertEquals("0 9 true false false true false false", printed.toString().trim().replaceAll("\\s+", " "));

        // The data is row-major: [name, n], [b, 1], [a, 2]. After sorting, the header row stays
        // first and a moves ahead of b, so row 1, column 0 is "a".
        ArrayList2D<String> table = new ArrayList2D<>(3, 2, new String[] {"name", "n", "b", "1", "a", "2"});
        table.sortRows(String::compareTo, 0, 1);
        assertEquals("a", table.get(1, 0));
        ArrayList2D<String> copy = new ArrayList2D<>(table.toStringArray());
        // Inserting at column 1 gives rows such as [a, null, 2]; deleting row 0 removes the
        // header, which leaves [a, null, 2] and [b, null, 1], so get(1, 2) is "1".
        copy.insertColumnAt(1);
        copy.deleteRowAt(0);
        assertEquals(2, copy.getRowCount());
        assertEquals(3, copy.getColumnCount());
        assertEquals("1", copy.get(1, 2));

        // The first element is MONDAY, the first constant in DayOfWeek's declaration order.
        assertEquals(DayOfWeek.MONDAY, new EnumList<>(DayOfWeek.class).get(0));
        // "-key=value" entries are arguments, a bare "-key" is a switch, and everything else is
        // collected as other. mode has a value, so it is not a switch, and "friday" maps to
        // FRIDAY.
        Arguments args = new Arguments(new String[] {"-mode=fast", "-debug", "-day=friday", "file.fdb"});
        assertEquals("fast", args.getArg("mode"));
        assertTrue(args.getSwitch("debug") && !args.getSwitch("mode"));
        assertEquals(DayOfWeek.FRIDAY, args.getEnum("day", DayOfWeek.MONDAY));
        assertEquals(List.of("file.fdb"), args.getOther());

        JavaVersion version = new JavaVersion();
        // The major version must equal the running JVM's feature release.
        assertEquals(Runtime.version().feature(), version.getMajor());
        assertTrue(version.isAtLeast(1, 8, 0, 0) && !version.isAtLeast(99, 0, 0, 0));
        // This is the standard SHA-1 test vector for "abc", written in upper-case hex.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", new StringDigest("SHA-1").digest("abc"));

        // Moving 5 units from the origin toward (6, 8), which lies 10 away, lands on (3, 4).
        assertEquals(0, Geometry.offsetPoint(new Point2D.Double(0, 0), 5, new Point2D.Double(6, 8)).distance(3, 4), 1e-9);
        assertTrue(Geometry.isEqual(new Line2D.Double(0, 0, 1, 1), new Line2D.Double(0, 0, 1, 1)));
        // 2 yards is 6 ft and 1 ft 6 in is 1.5 ft, which makes 7.5.
        assertEquals(7.5, ConversionToFeet.yds(2.0) + ConversionToFeet.ftIn(1.0, 6.0));
        // One metre is about 3.28084 ft.
        assertEquals(3.28084, ConversionToFeet.m(1.0), 1e-5);
    }

    @Test
    void resourcesLoadImagesOfTheLoadingClass() {
        // The current class is saved so that finally can put it back for other tests.
        Class<?> before = Resources.getLoadingClass();
        Resources.init(Tree.class);
        try {
            assertNotNull(Resources.createImage("x.png"));
            // A missing image yields null rather than an exception.
            assertNull(Resources.createImage("missing.png"));
            // The icon is scaled to a width of 8.
            assertEquals(8, Resources.createScaledIcon("x.png", 8).getIconWidth());
        } finally {
            Resources.init(before);
        }
    }
}
