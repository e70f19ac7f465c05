package com.wellarel.commons.ui;

import com.wellarel.commons.Commons;
import com.wellarel.commons.ui.layout.BorderPanel;
import com.wellarel.commons.ui.layout.FlowPanel;
import com.wellarel.commons.ui.layout.JInsetPanel;
import com.wellarel.commons.ui.layout.LeftSidePanel;
import com.wellarel.commons.util.BrowserLauncher;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 *  A HTML-enabled JOptionPane
 */
public class JOptionLinkPane {
  private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");

  public static final int DO_NOTHING_ON_CLOSE = -1;
  public static final String DATA_CLOSE = "data_close";
  
  /**
   *  Show a modal message dialog with html content. Hyperlinks are opened in the
   *  browser; a hyperlink with a data_close attribute, e.g.
   *  &lt;a href=... data_close>____</a>, also closes the window.
   */
  public static void showMessageDialog(String html) {
    showOptionDialog(Commons.getAppFrame(), html, Commons.getAppName(), getApplicationIcon(), 
      null, DO_NOTHING_ON_CLOSE, new AbstractAction(resourceBundle.getString("ok")) {
        public void actionPerformed(ActionEvent e) {}
      });      
  }
  
  private static ImageIcon getApplicationIcon() {
    return new ImageIcon(Commons.getAppFrame().getIconImage());
  }
    
  /**
   *  Show a modal option dialog with html content. Hyperlinks are opened in the
   *  browser; a hyperlink with a data_close attribute, e.g.
   *  &lt;a href=... data_close>____</a>, also closes the window.
   */
  public static void showOptionDialog(String html, AbstractAction... buttons) {
    showOptionDialog(html, DO_NOTHING_ON_CLOSE, buttons);
  }
  
  /**
   *  Show a modal option dialog with html content. Hyperlinks are opened in the
   *  browser; a hyperlink with a data_close attribute, e.g.
   *  &lt;a href=... data_close>____</a>, also closes the window. When the dialog
   *  window is closed, the button at index closeAction is triggered.
   */
  public static void showOptionDialog(String html, int closeAction, AbstractAction... buttons) {
    showOptionDialog(Commons.getAppFrame(), html, Commons.getAppName(), getApplicationIcon(),
      null, closeAction, buttons);
  }
   
  /**
   *  Show a modal option dialog with html content. Hyperlinks are opened in the
   *  browser; a hyperlink with a data_close attribute, e.g.
   *  &lt;a href=... data_close>____</a>, also closes the window.
   */
  public static void showOptionDialog(String html, String title, AbstractAction... buttons) {
    showOptionDialog(Commons.getAppFrame(), html, title, getApplicationIcon(),
      null, DO_NOTHING_ON_CLOSE, buttons);
  }
  
  /**
   *  Show a modal option dialog with html content. Hyperlinks are opened in the
   *  browser; a hyperlink with a data_close attribute, e.g.
   *  &lt;a href=... data_close>____</a>, also closes the window.
   */
  public static void showOptionDialog(Frame f, String html, String title, Icon icon, 
      AbstractAction... buttons) {
    showOptionDialog(f, html, title, icon, null, DO_NOTHING_ON_CLOSE, buttons);
  }
  
  /**
   *  Show a modal option dialog with html content. Hyperlinks are opened in the
   *  browser; a hyperlink with a data_close attribute, e.g.
   *  &lt;a href=... data_close>____</a>, also closes the window.
   */
  public static void showOptionDialog(Frame f, String html, String title, Icon icon, 
      final JComponent otherComponent, final int closeAction, final AbstractAction... buttons) {
    final JDialog dialog = new JDialog(f,title,true);

    if ((closeAction >= buttons.length) || (closeAction < DO_NOTHING_ON_CLOSE)) {
      throw new IllegalArgumentException("Invalid closeAction");
    }
    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    dialog.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        if (closeAction != DO_NOTHING_ON_CLOSE) {
          try {
            AbstractAction button = buttons[closeAction];
            
            button.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, 
              (String)button.getValue(AbstractAction.NAME)));
              
            dialog.setVisible(false);
          } catch (Exception ex) {}
        }
      }
    });
    JEditorPane txt = null;

    if (html != null) {
      txt = new JEditorPane();

      HTMLEditorKit htmlkit = new HTMLEditorKit();
      StyleSheet styles = htmlkit.getStyleSheet();
      StyleSheet ss = new StyleSheet();
      ss.addStyleSheet(styles);

      // default fonts for the html content
      ss.addRule("body {font-family:arial;font-size:12pt}");
      ss.addRule("p {font-family:arial;margin:2}");

      txt.setEditorKit(htmlkit);
      HTMLDocument doc = new HTMLDocument(ss);
      txt.setDocument(doc);
      txt.setText(html);
      txt.setEditable(false);

      txt.addHyperlinkListener(new HyperlinkListener() {
        @Override
        public void hyperlinkUpdate(HyperlinkEvent e) {
          URL clickedURL = e.getURL();

          if (clickedURL != null) {
            if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
              // we can try to load the link in the web browser
              BrowserLauncher.openURL(clickedURL.toString());

              Element hyperlink = e.getSourceElement();

              if (hyperlink != null) {
                SimpleAttributeSet attributes = (SimpleAttributeSet)hyperlink.getAttributes().getAttribute(HTML.Tag.A);

                if (attributes.getAttribute(DATA_CLOSE) != null) {
                  dialog.setVisible(false);
                }
              }
            }
          }
        }
      });
    }
    JInsetPanel buttonPanel = new FlowPanel(FlowLayout.CENTER, 5, 5);
    buttonPanel.setOpaque(false);

    for (final AbstractAction action : buttons) {
      buttonPanel.add(new JButton(new AbstractAction((String)action.getValue(AbstractAction.NAME), (Icon)action.getValue(AbstractAction.SMALL_ICON)) {
          @Override
          public void actionPerformed(ActionEvent e) {
            try {
              action.actionPerformed(e);
              dialog.setVisible(false);
            } catch (Exception ex) {}
          }
        }));
    }
    JInsetPanel southPanel = buttonPanel;

    if (otherComponent != null) {
      southPanel = new LeftSidePanel(0, 5, true, new FlowPanel(FlowLayout.CENTER, otherComponent), buttonPanel);
    }

    JLabel iconLabel = new JLabel(icon);
    iconLabel.setVerticalAlignment(SwingConstants.TOP);

    JInsetPanel pane = new BorderPanel(10, 10, txt, null, iconLabel, southPanel);
    pane.setInsets(15);
    pane.setOpaque(true);
    pane.setBackground(Color.white);

    dialog.getContentPane().add(pane);

    dialog.pack();

    GraphicsConfiguration gc = dialog.getGraphicsConfiguration();
    Rectangle screen = gc.getBounds();
    dialog.setLocation(screen.x + (screen.width - dialog.getWidth())/2, 
        screen.y + (screen.height - dialog.getHeight())/2);

    dialog.setResizable(false);
    dialog.setVisible(true);
        
  }
  
  private JOptionLinkPane() {}
}
