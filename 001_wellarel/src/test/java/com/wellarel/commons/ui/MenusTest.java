/*
 * Exercises the two-level combo popup, the scrolling menus and the link menu. PlayerModel supplies
 * a small table whose last column groups the players, and a custom combo UI installs the
 * multi-level popup while keeping a handle to it so the test can reach its list. Swing work runs
 * on the event thread through edt, while mouse and await drive and poll popups that appear
 * asynchronously. The link menu test serves a links file from the shared test server and checks
 * both flag filtering and the reconnect fallback when the file is missing.
 */
package com.wellarel.commons.ui;

import static com.wellarel.commons.ui.SwingTests.await;
import static com.wellarel.commons.ui.SwingTests.edt;
import static com.wellarel.commons.ui.SwingTests.find;
import static com.wellarel.commons.ui.SwingTests.mouse;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellarel.TestServer;
import com.wellarel.standin.StandInServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

@Timeout(60)
class MenusTest {

    /** Players (column 0) by position (column 1). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static class PlayerModel extends DefaultComboBoxModel implements MultiLevelComboModel<Object> {
        // Rows are in the same order as the flat list passed to the constructor, so row i is the
        // i-th player.
        final String[][] rows = {{"Smith", "Guards"}, {"Jones", "Guards"}, {"Brown", "Centers"}};

        PlayerModel() {
            // The flat elements are the player names, so the combo's selected item is always a
            // player, never a group.
            super(new Object[] {"Smith", "Jones", "Brown"});
        }

        public int getColumnCount() {
            return 2;
        }

        // Arguments come as column then row, while the array is indexed row first.
        public Object getElementAt(int column, int row) {
            return rows[row][column];
        }

        // forValue is matched from the last column backwards: forValue[0] against column 1,
        // forValue[1] against column 0. For example getValuesAt(0, "Guards") matches Smith and
        // Jones, and getValuesAt(1) with no values matches every row and yields [Guards, Centers],
        // with duplicates removed in first-seen order.
        public List<Object> getValuesAt(int inColumn, Object... forValue) {
            Set<Object> values = new LinkedHashSet<>();
            for (String[] row : rows) {
                boolean match = true;
                for (int i = 0; i < forValue.length; i++) {
                    // Once a column fails, the &= keeps match false for the rest of the loop.
                    match &= row[row.length - 1 - i].equals(forValue[i]);
                }
                if (match) {
                    values.add(row[inColumn]);
                }
            }
            return new ArrayList<>(values);
        }
    }

    @Test
    void theMultiLevelPopupOpensAGroupAndItsItemSelectsThePlayer() throws Exception {
        // A one-element array lets the anonymous UI class hand out the popup it creates, since a
        // plain local could not be assigned from inside it.
        ComboPopup[] created = new ComboPopup[1];
        JComboBox<Object> combo = edt(() -> {
            JComboBox<Object> c = new JComboBox<>(new PlayerModel());
            // Selecting Brown first lets the test check that the popup preselects Brown's group.
            c.setSelectedItem("Brown");
            c.setUI(new BasicComboBoxUI() {
                protected ComboPopup createPopup() {
                    // comboBox is the combo field that BasicComboBoxUI fills when the UI is
                    // installed.
                    return created[0] = new MultiLevelComboPopup<Object>(comboBox);
                }
            });
            JFrame frame = new JFrame();
            frame.add(c);
            frame.pack();
            // The frame is shown because a popup can only report isShowing once its combo is on
            // screen.
            frame.setVisible(true);
            return c;
        });
        try {
            edt(() -> {
                combo.showPopup();
                return null;
            });
            JList<?> list = created[0].getList();
            // The top level lists the two groups, Guards and Centers, and each entry is a scroll
            // menu holding that group's players.
            assertEquals(2, list.getModel().getSize());
            assertEquals(1, list.getSelectedIndex());   // Brown's group, Centers
            JScrollMenu guards = (JScrollMenu) list.getModel().getElementAt(0);
            assertEquals("Guards", guards.getText());

            // pressing the group in the list opens its players beside it
            edt(() -> {
                list.setSelectedIndex(0);
                return null;
            });
            // The point (5, 5) lies inside the first cell, which is the Guards group selected just
            // above.
            mouse(list, MouseEvent.MOUSE_PRESSED, 5, 5);
            // The submenu opens asynchronously, so the test polls for it rather than checking
            // once.
            await(() -> guards.getPopupMenu().isShowing());
            assertEquals(2, guards.getItemCount());
            // Index 1 is Jones because the group keeps the order of the rows, with Smith first.
            Component jones = guards.getMenuComponent(1);
            assertEquals("Jones", ((AbstractButton) jones).getText());
            edt(() -> {
                ((AbstractButton) jones).doClick();
                return null;
            });
            // Clicking a player item writes that player back into the combo as its selection.
            assertEquals("Jones", combo.getSelectedItem());
        } finally {
            edt(() -> {
                // Disposing in finally closes the frame even when an assertion fails, so no window
                // outlives the test.
                SwingUtilities.getWindowAncestor(combo).dispose();
                return null;
            });
        }
    }

    @Test
    void aTextAddedToEitherScrollMenuBecomesAnItemThatFiresItsAction() throws Exception {
        // The list is filled on the event thread and read only after edt returns.
        List<ActionEvent> events = new ArrayList<>();
        edt(() -> {
            JScrollMenu menu = new JScrollMenu("Plays");
            JScrollPopupMenu popup = new JScrollPopupMenu();
            menu.add("Paste play");
            popup.add("Paste play");
            // The same text goes into the menu's own popup and into a standalone scroll popup, so
            // each container must hold a matching item.
            for (Container items : List.of(menu.getPopupMenu(), popup)) {
                AbstractButton item = find(items, AbstractButton.class, b -> "Paste play".equals(b.getText()));
                item.addActionListener(events::add);
                item.doClick();
            }
            return null;
        });
        // One event per container shows that both items fire their action.
        assertEquals(2, events.size());
    }

    @Test
    void aLinkMenuListsTheServedLinksOfItsMasksOrOffersToReconnect(@TempDir Path files) throws Exception {
        StandInServer server = TestServer.get();
        server.setFileRoot(files.toFile());
        // The menu below uses masks 1 and 1 and expects only First (1 1) and Fourth (3 3). That
        // result matches a bitwise test in which Second fails on its first field (2 & 1 = 0) and
        // Third fails on its second field (2 & 1 = 0).
        Files.writeString(files.resolve("links.txt"), "# flags1 flags2 url text\n"
                + "1 1 http://help.example/one First link\n"
                + "2 1 http://help.example/two Second link\n"
                + "3 2 http://help.example/three Third link\n"
                + "3 3 http://help.example/four Fourth link\n");

        LinkMenu menu = new LinkMenu("Links", server.getUrl() + "/links.txt", 1, 1);
        // The rebuild finishes asynchronously, hence the wait on the item count.
        menu.rebuildMenu();
        await(() -> menu.getItemCount() == 2);
        assertEquals("First link", menu.getItem(0).getText());
        assertEquals("Fourth link", menu.getItem(1).getText());

        LinkMenu missing = new LinkMenu("Links", server.getUrl() + "/nolinks.txt", 1, 1);
        missing.rebuildMenu();
        // When the links file cannot be fetched, the menu holds a single reconnect item instead.
        await(() -> missing.getItemCount() == 1);
        assertEquals("Re-connect to Menu Server", missing.getItem(0).getText());
    }
}
