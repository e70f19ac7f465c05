package com.wellarel.commons.ui;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JWindow;

public class JDragWindow extends JWindow {
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");
	Point location;
	MouseEvent pressed;
	boolean paintOnDrag;

	public JDragWindow(JFrame frame) {
		this(frame, false);
	}

	public JDragWindow(JFrame frame, boolean paintOnDrag) {
		super(frame);
		this.paintOnDrag = paintOnDrag;
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				pressed = me;
			}

			public void mouseReleased(MouseEvent e) {
				if (JDragWindow.this.paintOnDrag) {
					repaint();
				}
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent me) {
				location = getLocation(location);
				int x = location.x - pressed.getX() + me.getX();
				int y = location.y - pressed.getY() + me.getY();
				setLocation(x, y);
				if (JDragWindow.this.paintOnDrag) {
					repaint();
				}
			}
		});
	}

	public static void main(String[] args) {
		JDragWindow window = new JDragWindow(null);
		window.getContentPane().add(new JButton(resourceBundle.getString("hello.world")), BorderLayout.NORTH);
		window.setSize(300, 300);
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}
}
