/*
 * Shows one shared popup window holding a label next to a component, as a lightweight tooltip.
 * Each show call first hides the previous popup and detaches its listeners. It then attaches
 * focus, mouse and key listeners to the new component, so losing focus, a mouse press or a key
 * press there hides the popup again. All state is static, so only one tooltip exists at a time.
 */
package com.wellarel.commons.ui;

import com.wellarel.commons.Commons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class ToolTip {

  private static JWindow window = new JWindow(Commons.getAppFrame());
  private static JLabel label = new JLabel(){
    @Override
    public boolean isRequestFocusEnabled(){
      return true;
    }
  };
  private static Component lastComponent;
  private static FocusAdapter focusAdapter;
  private static MouseAdapter mouseAdapter;
  private static KeyAdapter keyAdapter;

  static{
    window.getContentPane().setBackground(Colors.tooltipbackground);
    window.getContentPane().add(label);
    label.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createLineBorder(Color.black),
      BorderFactory.createEmptyBorder(3,3,3,3)
    ));
    label.setFont(new Font("Dialog", Font.PLAIN, 10));

    focusAdapter = new FocusAdapter(){
      @Override
      public void focusLost(FocusEvent e){
        clear();
      }
    };
    mouseAdapter = new MouseAdapter(){
      @Override
      public void mousePressed(MouseEvent e){
        clear();
      }
    };

    keyAdapter = new KeyAdapter(){
      @Override
      public void keyPressed(KeyEvent e){
        clear();
      }
    };
  }

  /**
   * Detaches the listeners from the last shown component and hides the window; exceptions are
   * swallowed, so on the first call, when no component is stored yet, the null reference is
   * ignored and the window is still hidden.
   */
  private static void clear(){
    try{
      lastComponent.removeFocusListener(focusAdapter);
    }
    catch(Exception e){}

    try{
      lastComponent.removeMouseListener(mouseAdapter);
    }
    catch(Exception e){}

    try{
      lastComponent.removeKeyListener(keyAdapter);
    }
    catch(Exception e){}

    window.setVisible(false);
  }

  public static void show(String html, Component comp, Point p){
    clear();
    lastComponent = comp;
    label.setText(html);
    // Sizes the window to the new text before placing it.
    window.pack();


    Point s = comp.getLocationOnScreen();
    // The point is relative to the component's top-left corner on screen, e.g. a component at
    // (100, 200) with p = (5, 20) puts the window at (105, 220).
    s.translate(p.x, p.y);

    window.setLocation(s);
    window.setVisible(true);
    window.setAlwaysOnTop(true);

    comp.addFocusListener(focusAdapter);
    comp.addMouseListener(mouseAdapter);
    comp.addKeyListener(keyAdapter);
  }
}
