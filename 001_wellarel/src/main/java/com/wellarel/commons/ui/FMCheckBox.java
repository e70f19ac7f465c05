package com.wellarel.commons.ui;

import java.awt.Color;

import javax.swing.JCheckBox;

public class FMCheckBox extends JCheckBox {
	Color fg = getForeground();

	public FMCheckBox(String text) {
		super(text);
		setIconTextGap(10);
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		super.setForeground(b ? fg : Color.gray);
	}

	public void setForeground(Color fg) {
		this.fg = fg;
		if (isEnabled()) {
			super.setForeground(fg);
		}
	}
}
