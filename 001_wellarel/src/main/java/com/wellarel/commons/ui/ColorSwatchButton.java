package com.wellarel.commons.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button painted with its colour. A click lets the user choose a new colour
 * with the RecentColorChooser and then fires the Action, with this button as
 * the source of the event.
 */
@SuppressWarnings("serial")
public class ColorSwatchButton extends JButton {
	private Color colorValue = Color.black;
	private ColorSwatchButton companion;
	private boolean colorBackground = false;

	public ColorSwatchButton(int size, final Action action) {
		setPreferredSize(new Dimension(size, size));
		setFocusable(false);
		setBorderPainted(false);
		setToolTipText((String) action.getValue(Action.NAME));
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (checkColorSelection()) {
					Color color = companion == null
							? RecentColorChooser.showDialog(getToolTipText(), colorValue)
							: RecentColorChooser.showDialog(getToolTipText(), colorValue, companion.getColorValue(), colorBackground);
					if (color != null) {
						setColorValue(color);
						action.actionPerformed(new ActionEvent(ColorSwatchButton.this, ActionEvent.ACTION_PERFORMED, getToolTipText()));
					}
				}
			}
		});
	}

	public Color getColorValue() {
		return colorValue;
	}

	public void setColorValue(Color colorValue) {
		this.colorValue = colorValue;
		repaint();
	}

	/**
	 * @param companion the swatch of the other colour (foreground or background), shown with this one while choosing
	 */
	public void setCompanion(ColorSwatchButton companion) {
		this.companion = companion;
	}

	/**
	 * @param colorBackground whether this swatch holds a background colour
	 */
	public void setColorBackground(boolean colorBackground) {
		this.colorBackground = colorBackground;
	}

	/**
	 * @return whether a colour may be chosen now; subclasses refuse it when nothing can take the colour
	 */
	protected boolean checkColorSelection() {
		return true;
	}

	protected void paintComponent(Graphics g) {
		g.setColor(isEnabled() ? colorValue : Colors.medium);
		g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
		g.setColor(Color.darkGray);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}
}
