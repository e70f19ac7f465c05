/*
 * Shows a modal dialog listing a product's seat activations with a tick box per row, and reports
 * whether the user chose to revoke the ticked ones or cancelled. The constructor builds the
 * controls once with an empty table model; doDialog then installs a model built from the given
 * list, fills in the description and blocks in setVisible until a button or the window close ends
 * the dialog. Both buttons go through closeDialog, which records the command that doDialog
 * returns. After a REVOKE_ACTIVATION result the caller reads the ticked rows through
 * getSelectedActivations.
 */
package com.wellarel.commons.license;

import com.wellarel.api.license.admin.xml.SeatActivation;
import com.wellarel.commons.ui.layout.GridBagHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class ManageActivationDialog extends JDialog {

    private JTable tableSeatActivations;
    private JButton btnRevokeActivation,
            btnCancel;
    private JTextArea textAreaDialogDescription;


    /**
     * COMMANDS
     */
    public enum ActivationCommand {
        CANCEL
        , REVOKE_ACTIVATION
        , PURCHASE_NEW_SEAT	
    }
    /**
     * Starts as CANCEL, so that is the result unless the revoke button closes the dialog.
     */
    private ActivationCommand selectedCommand = ActivationCommand.CANCEL;
    private String productName;
    private String salesForceId;
    private static final String urlRenewFormat = "https://renewal.vendor" +
            ".example/portal/renew.jsp?acctId=%s&hash=%s&product=FastDraw";

    /**
     * The third super argument makes the dialog modal, which is what lets doDialog block until the
     * user closes it.
     */
    public ManageActivationDialog(Frame owner, String productName) {
        super(owner, LicenseStrings.getString("manage.activation"), true);
        this.productName = productName;
        setup();
    }

    /**
     * seatActivationList must be non-null, since its size feeds the description and its entries
     * become the table rows.
     */
    public ActivationCommand doDialog(List<SeatActivation> seatActivationList, String salesForceId) {
        this.salesForceId = salesForceId;
        // Setting a new model makes JTable rebuild its columns from it, so the width and renderer
        // settings below must come after this call or they would be lost.
        tableSeatActivations.setModel(new SeatActivationModel(seatActivationList));
        //set column widths & renderers
        tableSeatActivations.getColumnModel().getColumn(SeatActivationColumn.COL_SELECTED.ordinal()).setMaxWidth(100);
        // Centers the text of the two string columns; the tick-box column keeps the default
        // Boolean renderer.
        DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
        dtcr.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
        tableSeatActivations.getColumnModel().getColumn(SeatActivationColumn.COL_MACHINE_NAME.ordinal()).setCellRenderer(dtcr);
        tableSeatActivations.getColumnModel().getColumn(SeatActivationColumn.COL_LAST_LOGIN.ordinal()).setCellRenderer(dtcr);
        //update description & text
        int totalActivations = seatActivationList.size();
        // The pattern gets the count as argument 0 and the product name as arguments 1 and 2;
        // MessageFormat formats the count by locale, so 1200 becomes "1,200" in an English locale.
        String lblText = MessageFormat.format(LicenseStrings.getString("manage.activation.expired"), totalActivations, productName, productName);
        textAreaDialogDescription.setText(lblText);
        // Replaces the size chosen by pack() in setup with a fixed 600 by 350.
        this.setSize(new Dimension(600, 350));
        // Blocks here because the dialog is modal; control returns once closeDialog hides it.
        this.setVisible(true);
        return selectedCommand;
    }

    /**
     * Called once from the constructor; pack() needs the content built first, and the
     * default-button call needs btnCancel, which createContentPane creates.
     */
    private void setup() {
        getContentPane().add(createContentPane());

        setResizable(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Routes the title-bar close through the cancel button, so a closed window reports CANCEL
        // the same way as pressing Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                btnCancel.doClick();
            }
        });

        pack();
        setLocationRelativeTo(null);

        // Set default buttons
        getRootPane().setDefaultButton(btnCancel);
    }

    /**
     * createControls must run first because the layout adds textAreaDialogDescription and, through
     * createButtonPanel, the two buttons; rows stack top to bottom and only the table row grows
     * both ways.
     */
    private Component createContentPane() {

        createControls();

        JPanel panel = new JPanel(new GridBagLayout());

        GridBagHelper pos = new GridBagHelper();
        panel.setBorder(new EmptyBorder(12, 12, 12, 12));
        panel.add(textAreaDialogDescription, pos.nextRow());
        panel.add(pos.makeGap(10), pos.nextRow());
        panel.add(createActivationTable(), pos.nextRow().expandW().expandH());
        panel.add(pos.makeGap(15), pos.nextRow());
        panel.add(createButtonPanel(), pos.nextRow().expandW());

        return panel;
    }

    private JPanel createActivationTable() {
        // A null list gives a model with zero rows; doDialog swaps in the real one.
        TableModel model = new SeatActivationModel(null);
        tableSeatActivations = new JTable(model);
        JPanel panel = new JPanel(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane(tableSeatActivations);
        panel.add(scrollPane, BorderLayout.CENTER);
        return panel;
    }

    private void createControls() {
        textAreaDialogDescription = new JTextArea();
        btnRevokeActivation = new JButton(LicenseStrings.getString("manage.activation.revoke.activations"));
        btnCancel = new JButton(LicenseStrings.getString("cancel"));
        textAreaDialogDescription.setFont(textAreaDialogDescription.getFont().deriveFont(Font.BOLD, 14f));
        textAreaDialogDescription.setLineWrap(true);
        textAreaDialogDescription.setWrapStyleWord(true);
        textAreaDialogDescription.setOpaque(false);
        // setAction replaces the button text with the action's name, so the action is named with
        // the button's current text to keep the label. With no row ticked, an error box is shown
        // and the dialog stays open.
        btnRevokeActivation.setAction(new AbstractAction(btnRevokeActivation.getText()) {
            public void actionPerformed(ActionEvent e) {
                SeatActivationModel model = (SeatActivationModel) tableSeatActivations.getModel();
                if (model.getSelectedSeatActivationCount() == 0) {
                    JOptionPane.showMessageDialog(ManageActivationDialog.this, LicenseStrings.getString("manage.activation.selection.warning")
                            , getTitle(), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                closeDialog(ActivationCommand.REVOKE_ACTIVATION);
            }
        });
        // Cancel button
        btnCancel.setAction(new AbstractAction(btnCancel.getText()) {
            public void actionPerformed(ActionEvent e) {
                closeDialog(ActivationCommand.CANCEL);
            }
        });
    }

    /**
     * Returns the ticked activations in table order; the null branch only applies if the table was
     * never created, which setup prevents.
     */
    public List<SeatActivation> getSelectedActivations() {
        SeatActivationModel model = (tableSeatActivations != null) ? (SeatActivationModel) tableSeatActivations.getModel()
                : null;
        return (model != null) ? model.getSelectedSeatActivationList() : null;
    }

    /**
     * Hiding first ends the modal wait, but the blocked setVisible in doDialog only resumes after
     * this event handler returns, by which time the command is stored; dispose leaves the table
     * model reachable for getSelectedActivations.
     */
    private void closeDialog(ActivationCommand selectedCommand) {
        setVisible(false);
        this.selectedCommand = selectedCommand;
        dispose();
    }

    private JPanel createButtonPanel() {
        JPanel centerP = new JPanel();

        centerP.add(btnRevokeActivation);
        centerP.add(btnCancel);
        JPanel panel = new JPanel(new BorderLayout(3, 3));
        panel.add(centerP, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Table model with rows fixed at construction; listener registration is ignored, so it sends
     * no change events, and only the tick-box flags change afterwards.
     */
    private class SeatActivationModel implements TableModel {

        private List<SeatActivationRow> seatActivationRowList = new ArrayList<SeatActivationRow>();

        private SeatActivationModel(List<SeatActivation> seatActivations) {
            if (seatActivations != null) {
                for (SeatActivation seatActivation : seatActivations) {
                    seatActivationRowList.add(new SeatActivationRow(seatActivation));
                }
            }
        }

        @Override
        public int getRowCount() {
            return seatActivationRowList.size();
        }

        @Override
        public int getColumnCount() {
            return SeatActivationColumn.values().length;
        }

        @Override
        public String getColumnName(int columnIndex) {
            // Column indices map to SeatActivationColumn ordinals, so the enum's constant order is
            // the table's column order.
            return SeatActivationColumn.values()[columnIndex].getName();
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Boolean for the first column makes JTable draw and edit it as a check box.
            return SeatActivationColumn.values()[columnIndex].getClazz();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == SeatActivationColumn.COL_SELECTED.ordinal();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Out-of-range rows give null rather than an exception.
            if (isValidRowIndex(rowIndex)) {
                return getValueAt(seatActivationRowList.get(rowIndex), columnIndex);
            }
            return null;
        }

        private Object getValueAt(SeatActivationRow seat, int columnIndex) {
            if (seat == null || columnIndex < 0 || columnIndex >= SeatActivationColumn.values().length) {
                return null;
            }
            SeatActivationColumn column = SeatActivationColumn.values()[columnIndex];
            switch (column) {

                case COL_SELECTED:
                    return seat.isSelected();
                case COL_MACHINE_NAME:
                    return seat.getSeat().getComputerName();
                case COL_LAST_LOGIN:
                    return seat.getSeat().getLastLogin();
            }
            return null;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Only the tick-box column of a valid row is written, and other writes are dropped.
            // aValue must be a non-null Boolean, since the cast and the unboxing into setSelected
            // would otherwise throw.
            if (isValidColumnIndex(columnIndex)) {
                SeatActivationColumn column = getSeatActivationColumn(columnIndex);
                if (column == SeatActivationColumn.COL_SELECTED && isValidRowIndex(rowIndex)) {
                    SeatActivationRow saRow = seatActivationRowList.get(rowIndex);
                    saRow.setSelected((Boolean) aValue);
                }
            }
        }

        @Override
        public void addTableModelListener(TableModelListener l) {
        }

        @Override
        public void removeTableModelListener(TableModelListener l) {
        }

        private SeatActivationColumn getSeatActivationColumn(int columnIndex) {
            return SeatActivationColumn.values()[columnIndex];
        }

        private boolean isValidRowIndex(int rowIndex) {
            return seatActivationRowList == null ? false
                    : rowIndex >= 0 && rowIndex < seatActivationRowList.size();
        }

        private boolean isValidColumnIndex(int columnIndex) {
            return columnIndex >= 0
                    && columnIndex < SeatActivationColumn.values().length;
        }

        /**
         * Counts ticked rows, e.g. three rows with the first and third ticked give 2; the revoke
         * action refuses to close on a count of zero.
         */
        public int getSelectedSeatActivationCount() {
            int selectedCount = 0;
            for (SeatActivationRow seatActivationRow : seatActivationRowList) {
                if (seatActivationRow.isSelected()) selectedCount += 1;
            }
            return selectedCount;
        }

        /**
         * Builds a new list on each call, so later ticks do not change a list already returned.
         */
        public List<SeatActivation> getSelectedSeatActivationList() {
            List<SeatActivation> list = new ArrayList<SeatActivation>();
            for (SeatActivationRow seatActivationRow : seatActivationRowList) {
                if (seatActivationRow.isSelected()) {
                    list.add(seatActivationRow.getSeat());
                }
            }
            return list;
        }

        //helper class
        class SeatActivationRow {
            /**
             * Each row starts unticked.
             */
            SeatActivationRow(SeatActivation seat) {
                this(seat, false);
            }

            SeatActivationRow(SeatActivation seat, boolean selected) {
                this.seat = seat;
                this.selected = selected;
            }

            public SeatActivation getSeat() {
                return seat;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }


            private SeatActivation seat;
            private boolean selected;
        }
    }

    /**
     * Constant order fixes the column positions through ordinal(); COL_SELECTED has an empty
     * header.
     */
    enum SeatActivationColumn {
        COL_SELECTED("", Boolean.class),
        COL_MACHINE_NAME(LicenseStrings.getString("manage.activation.machine.name"), String.class),
        COL_LAST_LOGIN(LicenseStrings.getString("manage.activation.last.used"), String.class);

        SeatActivationColumn(String name, Class clazz) {
            this.name = name;
            this.clazz = clazz;
        }

        public String getName() {
            return name;
        }

        public Class getClazz() {
            return clazz;
        }

        private String name;
        private Class clazz;
    }
}
