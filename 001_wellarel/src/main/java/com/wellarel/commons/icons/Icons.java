package com.wellarel.commons.icons;

import com.wellarel.commons.util.Resources;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

/**
 * Access to the images of this package.
 */
public class Icons {

    /**
     * @return the icon of that name in this package, or null when there is none
     */
    public static ImageIcon getImageIcon(String name) {
        return Resources.createImageIcon(name, Icons.class);
    }

    /**
     * @return the image of that name in this package, or null when there is none
     */
    public static Image getImage(String name) {
        ImageIcon icon = getImageIcon(name);
        return icon == null ? null : icon.getImage();
    }

    /**
     * @return a greyed out copy of the image, for disabled controls
     */
    public static Image getDisabledImage(Image image) {
        return GrayFilter.createDisabledImage(image);
    }
}
