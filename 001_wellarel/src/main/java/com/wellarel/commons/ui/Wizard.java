package com.wellarel.commons.ui;

import com.wellarel.commons.ui.layout.FlowPanel;
import com.wellarel.commons.ui.layout.JInsetPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * <p>A utility class for showing and managing dialogs with multiple pages. A typical usage of this
 * class would involve:</p>
 *
  * <pre>
 *  public class SomeClass{
 *
 *    private class CreationPage extends Wizard.Page{
 *
 *      CreationForm form; //<-- TextField used by the page;
 *
 *      public CreationPage(){
 *        //Implement.
 *      }
 *
 *      private void setupPage(){
 *        //Implement method that need to be carried out.
 *      }
 *
 *      //Here is how SomeClass uses the Wizard to define the CreationPage.
 *      protected boolean confirmNext(){  //overriding
 *        //Check the form validation and take appropriate action.
 *        //Return true or false depending on the result of confirmation.
 *      }
 *
 *      protected void notifyPageAdded(Wizard wizard){
 *        //Implement page specific initialisation here.
 *      }
 *
 *      protected void notifyPageRemoved(Wizard wizard){ //overriding
 *        //Implement clean up page specific code here.
 *      }
 *
 *      protected void notifyPageShown(Wizard wizard){ //overriding
 *        //Code that should be run when page is shown.
 *      }
 *
 *      protected void notifyPageHidden(Wizard wizard, boolean isCancel, boolean isDone){ //overriding
 *        //Code that should be run when page is hidden.
 *        //isCancel is true if Cancel button was pressed.
 *        //isDone is true if the Done button was pressed.
 *      }
 *    }
 *       ...
 *
 *    Wizard wizard = new Wizard(owner, "The wizard title");
 *    wizard.add(new CreationPage());
 *    ...
 *
 *    wizard.show();
 * </pre>
 *
 */
public class Wizard{

  private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");

  private static final String BACK = resourceBundle.getString("back");

  private static final String NEXT = resourceBundle.getString("next");

  private static final String CANCEL = resourceBundle.getString("cancel");

  private static final String DONE = resourceBundle.getString("done");

  /**
   * The base class for all pages contained in the Wizard. Child pages can override any of the
   * protected methods that notify the respective domain event taking place.
   */
  public static class Page extends JInsetPanel{

    /** Set when the page is added to a wizard. */
    private Wizard wizard;

    /** Stable id assigned uniquely for every page for use with the CardLayout manager. */
    private String id = UUID.randomUUID().toString();

    /**
     * All constructors add a 5 pixel empty border. The titled variants wrap it in a titled border.
     */
    public Page(){
      super(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    }

    public Page(LayoutManager layout){
      super(layout);
      setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    }

    public Page(String title){
      super(new BorderLayout());
      setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(title), BorderFactory.createEmptyBorder(5,5,5,5)
      ));

    }

    public Page(LayoutManager layout, String title){
      super(layout);
      setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(title), BorderFactory.createEmptyBorder(5,5,5,5)
      ));    }

    /**
     * Setting the states of the buttons 'Cancel', 'Back', 'Next' and 'Done'. To prevent
     * inconsistent states, the call is forwarded to the wizard.
     *
     * @see Wizard#setButtonStates
     */
    protected void setButtonStates(boolean canCancel, boolean canBack, boolean canNext, boolean isDone){
      // Only valid while the page belongs to a wizard. The field is null before add and after
      // remove.
      wizard.setButtonStates(canCancel,canBack, canNext, isDone);
    }

    /**
     * This allows a page to be skipped (not shown) by the wizard if it is not included - i.e. it returns
     * false. The default implementation always returns true.
     */
    protected boolean isIncluded(){
      return true;
    }

    /**
     * This method is called when moving forward from a page. Navigation is allowed if the method
     * returns true and prevented otherwise. The default implementation does nothing and returns true.
     */
    protected boolean confirmNext(){
      return true;
    }

    /**
     * Receives the modifier mask of the Next click, 0 when called from show. The default ignores
     * it.
     */
    protected boolean confirmNext(int modifiers){
      return confirmNext();
    }

    /**
     * This notifies the page when it is added to the wizard. The default implementation does
     * nothing.
     */
    protected void notifyPageAdded(Wizard wizard){
      //Empty Implementation
    }

    /**
     * This notifies the page when the page is removed from the wizard. The default implementation does
     * nothing.
     */
    protected void notifyPageRemoved(Wizard wizard){
      //Empty Implementation
    }

    /**
     * This notifies the page when it is being shown to the user. The default implementation does
     * nothing.
     */
    protected void notifyPageShown(Wizard wizard){
      //Empty Implementation;
    }

    /**
     * This notifies the page when it is hidden, e.g. when any of the command buttons are pressed
     * (Back, Next, Cancel, Done). The default implementation does nothing.
     *
     * @param isCancel true if 'Cancel' was clicked
     * @param isDone   true if 'Done' was clicked
     */
    protected void notifyPageHidden(Wizard wizard, boolean isCancel, boolean isDone){
      //Empty Implementation
    }
  }

  /**
   * CardLayout to add and retrieve the pages
   */
  CardLayout card = new CardLayout(10, 10);

  /**
   * This Panel holds and layout the form panels
   */
  JInsetPanel mainPanel = new JInsetPanel(card);

  /**
   * The dialog that presents the content
   */
  JDialog dialog;

  /**
   * The currently shown page
   */
  private Page current = null;

  /** The buttons to guide the flow */
  JButton backButton = new JButton(BACK);
  JButton nextButton = new JButton(NEXT);
  JButton cancelButton = new JButton(CANCEL);

  /**
   * Creates a Wizard in a modal dialog with the specified parent frame and title.
   *
   * @param owner the owner frame
   * @param title the title of the dialog
   */
  public Wizard(Frame owner, String title) throws HeadlessException{

    // Modal, so show() does not return until the dialog is hidden.
    dialog = new JDialog(owner, title, true);

    // Starts on the first page, where there is nothing to go back to.
    backButton.setEnabled(false);
    nextButton.setEnabled(true);
    cancelButton.setEnabled(true);

    backButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        back();
      }
    });

    nextButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // The event modifiers, such as a held Shift key, are passed through to the page's
        // confirmNext.
        next(e.getModifiers());
      }
    });

    cancelButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        cancel();
      }
    });

    JPanel buttonPanel = new FlowPanel(2, 10, 10, backButton, nextButton, 10, cancelButton);

    dialog.getContentPane().setBackground(Colors.light);
    dialog.getContentPane().setLayout(new BorderLayout(10, 10));
    dialog.getContentPane().add(mainPanel, BorderLayout.CENTER);
    dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
  }

  /**
   * Adds a page to the wizard. The first page added becomes the current page.
   * */
  public void add(Page page){
    page.wizard = this;
    // The page's random UUID is its card name, so two pages with the same title never clash in the
    // CardLayout.
    mainPanel.add(page, page.id);

    // Only the first added page becomes current. Later adds do not change the shown page.
    if(current == null)
      current = page;

    page.notifyPageAdded(this);
  }

  /** Removes the page from the specified index. */
  public void remove(int index){
    // The cast assumes mainPanel holds only Pages, which holds while pages enter only through add.
    Page page = (Page) mainPanel.getComponent(index);

    // Notified before the back reference is cleared, so the page can still reach the wizard.
    page.notifyPageRemoved(this);
    page.wizard = null;

    mainPanel.remove(index);

    // When the current page is removed the first remaining page is shown, so at least one page
    // must remain.
    if(current == page)
      showPage((Page) mainPanel.getComponent(0));
  }

  /** Removes the specified page. */
  public void remove(Page page){
    remove(getPageIndex(page));
  }

  /** Removes all page after the specified page from the wizard. */
  public void removeAfter(Page page){
    int index = getPageIndex(page);
    assert index != -1;

    // Removes from the end so the indices of pages still to be removed do not shift.
    for(int i = mainPanel.getComponentCount() - 1; i > index; i--)
      remove(i);
  }

  /** Returns the index of the specified page or -1 if it's not contained in the wizard. */
  public int getPageIndex(Page page){
    for(int i = 0; i < mainPanel.getComponentCount(); i++)
      if(mainPanel.getComponent(i) == page) return i;
    return -1;
  }

  /** Shows the specified page. */
  public void showPage(Page page){
    // The old page is told it is hidden before the new one is told it is shown.
    if(current != null)
      current.notifyPageHidden(this, false, false);
    current = page;
    card.show(mainPanel, current.id);
    current.notifyPageShown(this);
  }

  /**
   * This method is used for enabling/disabling the buttons 'Cancel', 'Back', 'Next' and 'Done'. On
   * the first page 'Back' is always disabled.
   */
  protected void setButtonStates(boolean isCancelEnabled, boolean isBackEnabled, boolean isNextEnabled, boolean isLastPage){

    // manage the back button
    if(indexOf(current) == 0) isBackEnabled = false;

    // set the buttons states
    cancelButton.setEnabled(isCancelEnabled);
    backButton.setEnabled(isBackEnabled);
    nextButton.setEnabled(isNextEnabled);
    // The button text is the state that next() reads: any text other than NEXT makes Next finish
    // the wizard. A page must set isLastPage for the final step.
    nextButton.setText(isLastPage ? DONE : NEXT);
  }

  /** Displays the wizard. */
  public void show(){
    show(null);
  }

  /**
   * Displays the wizard with the specified dialog size.
   *
   * @param size the initial size of the dialog, or null to pack it.
   */
  public void show(Dimension size){
    if(size != null){
      dialog.setSize(size);
      dialog.validate();
    }else{
      dialog.pack();
    }

    // If the first page is excluded, the wizard advances past it before showing anything.
    // Modifiers 0 means no keys held.
    if(!current.isIncluded()) next(0);
    showPage(current);

    Rectangle screen = dialog.getGraphicsConfiguration().getBounds();
    // Centred on the dialog's screen, the same way as in TwinListSelection.showDialog.
    dialog.setLocation(screen.x + (screen.width-dialog.getWidth()) / 2, screen.y + (screen.height-dialog.getHeight()) / 2);
    dialog.setResizable(true);
    // Blocks here until Done or Cancel hides the modal dialog.
    dialog.setVisible(true);
  }

  /**
   * Returns the dialog encapsulated by this wizard. Primarily intended to be used by other
   * wizard components to obtain the parent window (i.e. the JDialog containing the wizard)
   * but otherwise has limited use to a user of the wizard.
   *
   * @return Returns the dialog.
   */
  public JDialog getDialog() {
    return dialog;
  }

  /** Returns the index of the specified component or -1 if not found. */
  private int indexOf(Page page){
    Component[] comps = mainPanel.getComponents();

    for(int i=0; i<comps.length; i++)
      if(comps[i] == page) return i;

    return -1;
  }

  /** Shows the previous page. */
  public void back(){
    // Searches backwards over excluded pages. If no included page lies before the current one,
    // nothing happens.
    int index = indexOf(current) - 1;
    while(index >= 0 && !((Page) mainPanel.getComponent(index)).isIncluded()) index--;
    if(index < 0) return;

    // Steps back one page; the recursive call below continues past pages that are not included.
    showPage((Page) mainPanel.getComponent(indexOf(current) - 1));

    if(!current.isIncluded()) back();
  }

  /** Shows the next page or finishes if on the last page. */
  public void next(int modifiers){
    // The page can veto leaving it. When an excluded page is skipped by recursion, its confirmNext
    // is asked too.
    if(!current.confirmNext(modifiers)) return;

    if(nextButton.getText().equals(NEXT)){
      showPage((Page) mainPanel.getComponent(indexOf(current) + 1));
      if(!current.isIncluded()) next(modifiers);
    }else{
      // Done hides the dialog first, then tells the last page it was hidden with isDone set.
      dialog.setVisible(false);
      current.notifyPageHidden(this, false,true);
    }
  }

  /** Closes the dialog. */
  public void cancel(){
    dialog.setVisible(false);

    // current is null only when no page was ever added.
    if(current != null) current.notifyPageHidden(this, true,false);
  }

}
