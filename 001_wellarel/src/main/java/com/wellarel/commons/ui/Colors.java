package com.wellarel.commons.ui;

import java.awt.Color;

/**
 * Quick access to the application colours used for backgrounds, selections
 * and text.
 */
public class Colors {

	/**
	 * Light grey background of dialogs and message areas.
	 */
	public static Color light = new Color(0xF4F4F4);

	/**
	 * Medium grey background of bars and headers.
	 */
	public static Color medium = new Color(0xDCDCDC);

	/**
	 * Pale blue behind selected items.
	 */
	public static Color selection = new Color(0xB8CFE5);

	/**
	 * Dark grey text.
	 */
	public static Color text = new Color(0x333333);

	/**
	 * Pale yellow background of tool tips.
	 */
	public static Color tooltipbackground = new Color(0xFFFFE1);
}
