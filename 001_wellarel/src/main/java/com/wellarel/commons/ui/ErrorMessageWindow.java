package com.wellarel.commons.ui;

import com.wellarel.commons.ui.layout.BottomPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.Timer;

public class ErrorMessageWindow extends StatusMessageWindow {

	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");

	public ErrorMessageWindow(Frame owner, String title, String message) {
		super(owner, title, message);
		getBodyPanel().add(new BottomPanel(1, new JButton(new AbstractAction(resourceBundle.getString("dismiss")) {
			public void actionPerformed(ActionEvent e) {
				ErrorMessageWindow.this.setVisible(false);
			}
		})), BorderLayout.SOUTH);
		pack();
		layoutVisibleWindows();
		// hide the window automatically after 30 seconds
		Timer timer = new Timer(30000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		timer.setRepeats(false);
		timer.start();
	}
}
