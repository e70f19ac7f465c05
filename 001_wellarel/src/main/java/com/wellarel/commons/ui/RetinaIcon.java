package com.wellarel.commons.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * A Retina aware icon. This should be able to utilize both standard as well as
 * double resolution image icon files. The icon reference must have @2x somewhere
 * in the name so it is flagged as a double resolution icon on load.
 */
public class RetinaIcon extends ImageIcon
{
    private boolean doubleResolution = false;
    private Image lowResImage = null;

    /**
     * Constructor.
     *
     * @param location    The location of the image file.
     * @param description The description.
     */
    public RetinaIcon(URL location, String description)
    {
        super(location, description);
        if (location.getFile().contains("@2x.") || location.getFile().contains("@2X."))
        {
            setDoubleResolution();
        }
    }

    /**
     * Constructor with image.
     *
     * @param image The image provided.
     */
    public RetinaIcon(Image image)
    {
        super(image);
    }

    /**
     * The paint method.
     *
     * @param c Component
     * @param g Graphicis
     * @param x X location
     * @param y Y Location.
     */
    @Override
    public synchronized void paintIcon(Component c, Graphics g, int x, int y)
    {
        int width = getIconWidth();
        int height = getIconHeight();

        Image hiResImage = super.getImage();

        if (getImageObserver() == null)
        {
            g.drawImage(hiResImage, x, y, width, height, c);
        }
        else
        {
            g.drawImage(hiResImage, x, y, width, height, getImageObserver());
        }
    }

    /**
     * Get the image.
     *
     * @return Image
     */
    @Override
    public Image getImage()
    {
        if (!doubleResolution)
        {
            return super.getImage();
        }
        else
        {
            if (doubleResolution && lowResImage == null)
            {
                lowResImage = super.getImage()
                        .getScaledInstance(getIconWidth(), getIconHeight(), Image.SCALE_SMOOTH);
            }
            return lowResImage;
        }
    }

    /**
     * Get the actual icon width we are scaling down to.
     *
     * @return The icon width.
     */
    @Override
    public int getIconWidth()
    {
        return super.getIconWidth() / (doubleResolution ? 2 : 1);
    }

    /**
     * Get the actual icon height we are scaling down to.
     *
     * @return The icon Height.
     */
    @Override
    public int getIconHeight()
    {
        return super.getIconHeight() / (doubleResolution ? 2 : 1);
    }

    /**
     * Setting this means this icon's reference has @2x or @2X in the name of the file
     * that is getting loaded and therefore it is a double resolution file intended for
     * retina screen displays.
     */
    public void setDoubleResolution()
    {
        this.doubleResolution = true;
    }
}
