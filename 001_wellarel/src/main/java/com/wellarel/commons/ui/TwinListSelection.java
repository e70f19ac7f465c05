package com.wellarel.commons.ui;

import com.wellarel.commons.ui.layout.BorderPanel;
import com.wellarel.commons.ui.layout.JInsetPanel;
import com.wellarel.commons.ui.layout.LeftSidePanel;
import com.wellarel.commons.ui.layout.MatrixPanel;
import com.wellarel.commons.ui.layout.TopPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user move items between a selected list (left) and an available list (right). The
 * selected items always follow the order of the selection list.
 */
public class TwinListSelection<T> extends JComponent implements ItemSelectable{

  private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");
  /**
   * Element type used to build the typed array returned by getSelectedObjects.
   */
  private Class<T> type;

  /**
   * Kept as a subset of available. The left list mirrors it index for index, and the right list
   * shows available minus selection.
   */
  private List<T> selection;
  private List<T> available;
  private JList selectionList = new JList(new DefaultListModel());
  private JScrollPane selectionScroll = new JScrollPane(selectionList);
  private JList unselectedList = new JList(new DefaultListModel());
  private JScrollPane unselectedScroll = new JScrollPane(unselectedList);

  /**
   * "<" moves items into the selected list on the left and ">" moves them out.
   */
  private JButton addItem = new JButton("<");
  private JButton removeItem = new JButton(">");
  private JButton addAll = new JButton("<<");
  private JButton removeAll = new JButton(">>");

  /**
   * Title for selected items.
   */
  private JLabel selectedLabel =  new JLabel(resourceBundle.getString("selected"));

  /**
   * Title for available (unselected) items.
   */
  private JLabel unselectedLabel = new JLabel(resourceBundle.getString("available"));

  /**
   * The Panel body. After instantiating this component, simply embed it in your own panel.
   */
  JInsetPanel bodyPanel = new MatrixPanel(2,3,10,5, selectedLabel,"",unselectedLabel,
    selectionScroll,
    new LeftSidePanel(1,10,true, addItem, removeItem, addAll, removeAll),
    unselectedScroll
  );

  public TwinListSelection(Class<T> typeTag){
    type = typeTag;
    setLayout(new BorderLayout());
    add(bodyPanel, BorderLayout.CENTER);

    selectionScroll.setMinimumSize(new Dimension(100, 150));
    unselectedScroll.setMinimumSize(new Dimension(100, 150));


    selectionList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    unselectedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    addItem.setToolTipText(resourceBundle.getString("add"));
    addItem.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){

        // Each pass handles the lowest selected row. Removing that row from the model shifts the
        // selection, and the loop ends once no row is selected. Items are appended in list order.
        while(unselectedList.getSelectedIndex() != -1){

          T value = (T) unselectedList.getSelectedValue();
          selection.add(value);
          ((DefaultListModel) selectionList.getModel()).addElement(value);
          ((DefaultListModel) unselectedList.getModel()).removeElementAt(unselectedList.getSelectedIndex());

        }
      }
    });
    removeItem.setToolTipText(resourceBundle.getString("remove"));
    removeItem.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        while(selectionList.getSelectedIndex() != -1){
          // Removal by index relies on the left list holding the same elements, in the same order,
          // as selection.
          selection.remove(selectionList.getSelectedIndex());
          ((DefaultListModel) selectionList.getModel()).removeElementAt(selectionList.getSelectedIndex());


        }
        // Rebuilding from available puts a removed item back at its original position instead of
        // at the end.
        List<T> unselected = new ArrayList<T>(available);
        unselected.removeAll(selection);
        updateUnselected(unselected);

      }
    });
    addAll.setToolTipText(resourceBundle.getString("add.all"));
    addAll.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // Cleared first so already selected items are not added a second time.
        selection.clear();
        selection.addAll(available);
        updateSelected();

        updateUnselected(new ArrayList<T>());
      }
    });
    removeAll.setToolTipText(resourceBundle.getString("remove.all"));
    removeAll.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        selection.clear();
        updateSelected();

        updateUnselected(available);
      }
    });;
  }


  public TwinListSelection(List<T> available){

    // The element type comes from the first element's runtime class, e.g. Integer.class for a list
    // of Integers. An empty list falls back to Object.
    this(available.isEmpty() ? (Class<T>) Object.class : (Class<T>) available.get(0).getClass());

    setAvailable(available);
  }

  /**
   * Pops up a dialog for the provided the Frame.
   *
   * @return the list of selected items.
   */
  public static <T> List<T> showDialog(Frame owner, String title, final List<T> available, final List<T> selection){
    final JDialog dialog = new JDialog(owner, title, true);

    // The dialog is modal, so setVisible(true) below blocks until OK, Cancel or the window's close
    // button hides it.
    final TwinListSelection<T> selector = new TwinListSelection<T>(available);
    selector.setSelection(selection);

    JInsetPanel buttons = new TopPanel(
      1, 0,true,
      new JInsetPanel(new GridLayout(1,2, 20, 0),
        new JButton(new AbstractAction(resourceBundle.getString("ok1")){
          public void actionPerformed(ActionEvent e){
            dialog.setVisible(false);
          }
        }),
        new JButton(new AbstractAction(resourceBundle.getString("cancel")){
          public void actionPerformed(ActionEvent e){
            dialog.setVisible(false);
            // Cancel makes showDialog return null. OK, and closing the window, return the current
            // selection.
            selector.setSelection(null);
          }
        })
      )
    );

    JInsetPanel body = new BorderPanel(10,
      selector,
      null,
      null,
      buttons
    );
    body.setInsets(10);

    dialog.add(body);
    dialog.pack();

    Rectangle screen = dialog.getGraphicsConfiguration().getBounds();

    // Centres on the dialog's screen. Example: a 1920x1080 screen at x 0 with a 400x300 dialog
    // gives (760, 390).
    dialog.setLocation(screen.x + (screen.width - dialog.getWidth()) / 2, screen.y + (screen.height - dialog.getHeight()) / 2);

    dialog.setVisible(true);

    return selector.getSelection();
  }

  /**
   * Returns the selected Label. See setSelectedLabel.
   *
   * @return
   */
  public String getSelectedLabel() {
    return selectedLabel.getText();
  }

  /**
   * Changes the label shown above the selected items.
   *
   * @param selectedLabel The selectedLabel to set.
   */
  public void setSelectedLabel(String selectedLabel) {
    this.selectedLabel.setText(selectedLabel);
  }

  /**
   * Returns the unselected label. See setUnselectedLabel.
   *
   * @return
   */
  public String getUnselectedLabel() {
    return unselectedLabel.getText();
  }

  /**
   * Changes the label shown above the available items.
   *
   * @param unselectedLabel The unselectedLabel to set.
   */
  public void setUnselectedLabel(String unselectedLabel) {
    this.unselectedLabel.setText(unselectedLabel);
  }

  /**
   * Gets the list of available items.
   *
   * @return
   */
  public List<T> getAvailable(){
    // Read-only view of the list passed to setAvailable, so it reflects later changes to that
    // list.
    return Collections.unmodifiableList(available);
  }

  public void setAvailable(final List<T> available){

    // The caller's list is kept, not copied.
    this.available = available;

    List<T> unselected = new ArrayList<T>(available);

    // An existing selection survives a change of available items. Only the first call creates an
    // empty one.
    if(selection == null){
      selection = new ArrayList<T>();
    }

    unselected.removeAll(selection);
    // Drops selected items that are no longer available, keeping selection a subset of available.
    selection.retainAll(available);

    updateSelected();
    updateUnselected(unselected);
  }

  /**
   * Private method that updates the selected list based on the selection object.
   * Assumes that the selection object has been initialized.
   */
  private void updateSelected(){
    ((DefaultListModel) selectionList.getModel()).clear();
    for(T v : selection){
      ((DefaultListModel) selectionList.getModel()).addElement(v);
    }
  }

  /**
   * Private method that updates the unselected list based on the unselected list provided.
   */
  private void updateUnselected(List<T> unselected){
    ((DefaultListModel) unselectedList.getModel()).clear();
    for(T v : unselected){
      ((DefaultListModel) unselectedList.getModel()).addElement(v);
    }
  }

  /**
   * Returns a list of the selected items, or null if there is no selection.
   *
   * @return
   */
  public List<T> getSelection(){
    // Null only after setSelection(null), for example after Cancel in showDialog.
    if(selection != null){
      return Collections.unmodifiableList(selection);
    }
    else{
      return null;
    }
  }

  /**
   * When selection is changed programmatically use setSelection instead of taking the list returned
   * by getSelection and manipulating it. This method keeps the displayed list up to date.
   *
   * @param selection
   */
  public void setSelection(List<T> selection){

    if(selection != null){
      // Copied so retainAll and later button moves never change the caller's list.
      selection = new ArrayList<T>(selection);
      selection.retainAll(available);//Gets rid of elements in selection that's not present in available
    }

    this.selection = selection;
    ((DefaultListModel) selectionList.getModel()).clear();

    // With a null selection the left list is cleared and the right list keeps what it showed.
    if(selection == null){
      return;
    }

    for(T v : selection){
      ((DefaultListModel) selectionList.getModel()).addElement(v);
    }

    List<T> unselected = new ArrayList<T>(available);
    unselected.removeAll(selection);
    updateUnselected(unselected);
  }

  /**
   * Implement the ItemSelectable implementation. This method returns the selected items.
   */
  public T[] getSelectedObjects(){

    // Returns null rather than an empty array when nothing is selected.
    if(selection.size() == 0){
      return null;
    }

    // Array.newInstance creates an array of the element type, so callers can use it as T[] for a
    // concrete T.
    return selection.toArray((T[]) Array.newInstance(type, selection.size()));
  }

  private ArrayList<ItemListener> itemListeners = new ArrayList<ItemListener>();

  public void addItemListener(ItemListener l) {
    if (l != null)
      itemListeners.add(l);
  }

  public void removeItemListener(ItemListener l) {
    if (l != null)
      itemListeners.remove(l);
  }

  /**
   * Each listener gets its own ItemEvent with i as the event id.
   */
  protected void fireItemSelected(int i, T value, int state) {

    for (ItemListener l : itemListeners) {
      l.itemStateChanged(new ItemEvent(this, i, value, state));
    }

  }



}
