package com.wellarel.commons.ui;

import java.awt.Font;

/**
 * Quick access to application fonts used for titles, headings and dialog
 * boxes.
 */
public class Fonts {

	/**
	 * A preference independent Arial font.
	 */
	public static Font arial = new Font("Arial", Font.PLAIN, 12);

	/**
	 * Large bold font.
	 */
	public static Font title = arial.deriveFont(Font.BOLD, 14);

	/**
	 * Smaller bold font.
	 */
	public static Font subtitle = arial.deriveFont(Font.BOLD, 11);

	/**
	 * Bold Arial 14pt.
	 */
	public static Font menu = arial.deriveFont(Font.BOLD, 14);

	/**
	 * Arial 12pt Bold.
	 */
	public static Font dialog = arial.deriveFont(Font.BOLD, 12);
}
