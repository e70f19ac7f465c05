/*
 * Loads images and icons from the classpath relative to a class and prefers locale-specific
 * variants of each file. The one-argument loaders resolve against the class set by init, which
 * must be called first; the two-argument createImageIcon takes its own class. Missing resources
 * are reported on standard error and yield null, except createImagePaint, which falls back to
 * white.
 */
package com.wellarel.commons.util;

import com.wellarel.commons.ui.RetinaIcon;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Locale;

import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;

public class Resources {
    // Class whose resources are loaded by default
    private static Class loadingClass = null;


    public static void init(Class parent) {
        loadingClass = parent;
    }

    public static boolean isInit() {
        return loadingClass != null;
    }

    public static Class getLoadingClass() {
        return loadingClass;
    }

    /**
     * Returns an ImageIcon, or null if the path was invalid.
     *
     * @param path relative path name for a resource
     */
    public static ImageIcon createImageIcon(String path) {
        URL imgURL = resolveResource(path, loadingClass);
        if (imgURL != null) {
            return new RetinaIcon(imgURL, path);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

    public static ImageIcon createImageIcon(String path, Class context) {
        URL imgURL = resolveResource(path, context);
        if (imgURL != null) {
            return new RetinaIcon(imgURL, path);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

    public static Image createImage(String path) {
        URL imgURL = resolveResource(path, loadingClass);
        if (imgURL != null) {
            return new ImageIcon(imgURL, null).getImage();
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

    @NotNull
    public static Paint createImagePaint(String path, double size) {
        Image img = Resources.createImage(path);
        if (img != null) {

            int width = img.getWidth(null);
            int height = img.getHeight(null);

            BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics g = bufferedImage.createGraphics();
            g.drawImage(img, 0, 0, width, height, null);
            g.dispose();

            // The tile is size wide and keeps the image's aspect ratio, so a 200×100 image with
            // size 40 repeats every 40×20 units.
            return new TexturePaint(bufferedImage, new Rectangle2D.Double(0, 0, size, size * height / width));
        }
        return Color.white;
    }

    private static URL resolveResource(String path, Class inClass) {
        // For "icons/open.png" in locale en_US this tries icons/open_en_US.png, then
        // icons/open_en.png, then icons/open.png. With no dot, the last character is taken as the
        // extension.
        int i = path.lastIndexOf(".");
        if (i == -1) {
            i = path.length() - 1;
        }
        String base = path.substring(0, i);
        String ext = path.substring(i + 1);
        Locale current = Locale.getDefault();
        URL url = inClass.getResource(String.format("%s_%s_%s.%s", base, current.getLanguage(), current.getCountry(), ext));
        if (url == null) {
            url = inClass.getResource(String.format("%s_%s.%s", base, current.getLanguage(), ext));
        }
        if (url == null) {
            url = inClass.getResource(path);
        }
        return url;
    }

    public static ImageIcon createScaledIcon(String path, int size) {
        ImageIcon base = createImageIcon(path);
        if (base != null) {
            // Scales to a size×size square whatever the source aspect ratio, after the same locale
            // lookup as createImageIcon.
            return new ImageIcon(base.getImage().getScaledInstance(size, size, 0));
        }
        return null;
    }
}
