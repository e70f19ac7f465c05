package com.wellarel.commons.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

public class FgBgColorButton extends JComponent {
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");
	public final static int FOREGROUND = 1;
	public final static int BACKGROUND = 2;
	public final static String FOREGROUND_COLOR = resourceBundle.getString("foreground.color");
	public final static String BACKGROUND_COLOR = resourceBundle.getString("background.color");
	private Color foregroundValue = Color.black;
	private Color backgroundValue = Color.white;
	private final ColorSwatchButton fgButton = new ColorSwatchButton(16, new AbstractAction(FOREGROUND_COLOR) {
		public void actionPerformed(ActionEvent e) {
			foregroundValue = fgButton.getColorValue();
			fireActionPerformed(FOREGROUND);
		}
	}) {
		protected boolean checkColorSelection() {
			return checkForegroundSelection();
		}
	};

	private final ColorSwatchButton bgButton = new ColorSwatchButton(16, new AbstractAction(BACKGROUND_COLOR) {
		public void actionPerformed(ActionEvent e) {
			backgroundValue = bgButton.getColorValue();
			fireActionPerformed(BACKGROUND);
		}
	}) {
		protected boolean checkColorSelection() {
			return checkBackgroundSelection();
		}
	};

	public Color getBackgroundValue() {
		return backgroundValue;
	}

	public void setBackgroundValue(Color backgroundValue) {
		this.backgroundValue = backgroundValue;
		bgButton.setColorValue(backgroundValue);
	}

	public Color getForegroundValue() {
		return foregroundValue;
	}

	public void setForegroundValue(Color foregroundValue) {
		this.foregroundValue = foregroundValue;
		fgButton.setColorValue(foregroundValue);
	}

	public FgBgColorButton() {
		this(24, null);
	}

	public FgBgColorButton(int size, Action action) {
		setPreferredSize(new Dimension(size, size));
		setFocusable(false);
		if (action != null) {
			addActionListener(action);
		}
		fgButton.setCompanion(bgButton);
		bgButton.setCompanion(fgButton);
		bgButton.setColorBackground(true);
		add(fgButton);
		add(bgButton);
		setComponentZOrder(fgButton, 0);
		setComponentZOrder(bgButton, 1);
		bgButton.setColorValue(backgroundValue);
		fgButton.setColorValue(foregroundValue);
	}

	public void doLayout() {
		Dimension size = getSize();
		int buttonWidth = (int) (size.getWidth() * 0.6);
		int buttonHeight = (int) (size.getHeight() * 0.6);
		int hoffset = (int) (size.getWidth() * 0.3);
		int voffset = (int) (size.getHeight() * 0.3);
		bgButton.setBounds(hoffset, 1, buttonWidth, buttonHeight);
		fgButton.setBounds(1, voffset, buttonWidth, buttonHeight);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Component c : getComponents()) {
			c.setEnabled(enabled);
		}
	}

	private ArrayList<ActionListener> listenerList = new ArrayList<ActionListener>();

	private void fireActionPerformed(int id) {
		for (ActionListener listener : listenerList) {
			listener.actionPerformed(new ActionEvent(this, id, getCommandString(id)));
		}
	}

	public void addActionListener(ActionListener listener) {
		listenerList.add(listener);
	}

	public void removeActionListener(ActionListener listener) {
		listenerList.remove(listener);
	}

	protected String getCommandString(int id) {
		if (id == FOREGROUND) {
			return FOREGROUND_COLOR;
		} else if (id == BACKGROUND) {
			return BACKGROUND_COLOR;
		}
		return null;
	}

	protected boolean checkForegroundSelection() {
		return true;
	}

	protected boolean checkBackgroundSelection() {
		return true;
	}

}
