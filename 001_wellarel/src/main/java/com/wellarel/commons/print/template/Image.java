/*
 * Loads an image from the template's resources and sizes and draws it. The resolved file name is
 * tried first, then `alternate`, and decoded images are kept in a static cache of weak references
 * keyed by file name and by downscale width. resolve must load the image before validation,
 * because sizing reads the image's own dimensions. Given both a width spec and a height, the image
 * is fitted inside that box keeping its aspect ratio; given one, the other is derived; given
 * neither, the natural size is used. With fixedSize the box is kept, and render centres the image
 * in it, with an optional shadow and border.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.print.engine.TemplateManager;
import com.wellarel.commons.util.CancelledException;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Transient;

/**
 * Image
 */
public class Image extends Primitive {
    @Attribute(required = false, name = "width")
    public String widthSpec = null;
    @Primitive.CopyValidated
    private int width = 0;
    /**
     * imgWidth and imgHeight are the drawn image size and may be smaller than the box width and
     * height when fixedSize is set.
     */
    @Primitive.CopyValidated
    private int imgWidth;
    @Attribute(required = false)
    public int height = 0;
    @Primitive.CopyValidated
    private int imgHeight;
    @Attribute(required = false)
    public boolean fixedSize = false;
    @Attribute(required = true)
    public String file;
    @Attribute(required = false)
    public String alternate;
    @Primitive.CopyValidated
    @Transient
    private java.awt.Image image;
    @Attribute(required = false)
    public int shadowdepth = 0;
    @Primitive.CopyValidated
    private Shape shadowshape;
    @Attribute(required = false)
    public float linewidth = 0.0F;
    @Attribute(required = false)
    public String linecolor;
    @Primitive.CopyValidated
    public java.awt.Color lineColor;

    @Override
    public void validateImpl(LayoutTemplate template, Resolver resolver, int parentWidth) throws CancelledException {
        this.resolveImage(template, resolver);
        this.width = this.processWidth(this.widthSpec, parentWidth);
        if (this.widthSpec != null && this.height > 0) {
            // Compares box and image aspect: box 100x100 with image 200x100 gives 1 >= 0.5, so the
            // image is 100x50, and without fixedSize height shrinks to 50.
            if ((float) this.height / (float) this.width >= (float) this.image.getHeight(null) / (float) this.image.getWidth(null)) {
                this.imgWidth = this.width;
                this.imgHeight = (int) ((float) (this.width * this.image.getHeight(null)) / (float) this.image.getWidth(null));
                if (!this.fixedSize) {
                    this.height = this.imgHeight;
                }
            } else {
                this.imgHeight = this.height;
                // Box wider than the image aspect: height is kept and width derived, e.g. box
                // 300x100 with image 200x100 gives 200x100.
                this.imgWidth = (int) ((float) (this.height * this.image.getWidth(null)) / (float) this.image.getHeight(null));
                if (!this.fixedSize) {
                    this.width = this.imgWidth;
                }
            }
        } else if (this.height > 0) {
            this.imgHeight = this.height;
            // Height only: height 60 on a 200x100 image gives width 120.
            this.width = this.imgWidth = (int) ((float) (this.height * this.image.getWidth(null)) / (float) this.image.getHeight(null));
        } else if (this.widthSpec != null) {
            this.imgWidth = this.width;
            this.height = this.imgHeight = (int) ((float) (this.width * this.image.getHeight(null)) / (float) this.image.getWidth(null));
        } else {
            this.width = this.imgWidth = this.image.getWidth(null);
            this.height = this.imgHeight = this.image.getHeight(null);
        }

        if (this.shadowdepth > 0) {
            // Shadow shape sits at this x,y, shrunk by the shadow depth on both axes.
            this.shadowshape = new RoundRectangle2D.Double(
                (double) this.x, (double) this.y, (double) (this.imgWidth - this.shadowdepth), (double) (this.imgHeight - this.shadowdepth), 0.25D, 0.25D);
        }

    }

    @Override
    public Image resolve(LayoutTemplate template, Resolver resolver) throws CancelledException {
        Primitive base = super.resolve(template, resolver);
        return ((Image) base).resolveImage(template, resolver);
    }

    /**
     * Shared by all instances; weak references let unused images be collected, and cleared entries
     * are dropped by checkImageCache.
     */
    private static HashMap<String, WeakReference<java.awt.Image>> imageCache = new HashMap<>();

    private Image resolveImage(LayoutTemplate template, Resolver resolver) throws CancelledException {
        InputStream input = null;

        try {
            // Loads at most once per instance, since later calls find image already set.
            if (this.image == null) {
                this.file = resolver.resolveText(this.file);
                // Target pixel width is the spec against page width times 300/72, e.g. 144 gives
                // 600.
                int maxWidth = this.processWidth(this.widthSpec, template.pagewidth) * 300 / 72;
                // Key is the file name, a percent sign and maxWidth, so each width has its own
                // cached copy.
                String fullKey = String.format("%s%%%d", this.file, maxWidth);
                // An exact hit is already sized for this width; otherwise the full-size entry
                // stored under the bare file name is tried.
                boolean exactHit = this.checkImageCache(fullKey);
                if (!exactHit) {
                    this.checkImageCache(this.file);
                }

                if (this.image == null) {
                    input = template.getResource(this.file, TemplateManager.ResourceType.IMAGE);
                    if (input == null && this.alternate != null) {
                        input = template.getResource(this.alternate, TemplateManager.ResourceType.IMAGE);
                    }

                    if (input != null) {
                        this.image = ImageIO.read(input);
                        if (this.image != null) {
                            imageCache.put(this.file, new WeakReference<>(this.image));
                        }
                    }
                }

                // Downscaled only when wider than 1.3 times maxWidth, e.g. maxWidth 600 gives a
                // 780 threshold, so 1000x500 becomes 600x300. Hint 4 is Image.SCALE_SMOOTH.
                if (this.image != null && !exactHit && (double) this.image.getWidth(null) > 1.3D * (double) maxWidth) {
                    int targetHeight = Math.round(1.0F * (float) maxWidth * (float) this.image.getHeight(null) / (float) this.image.getWidth(null));
                    this.image = this.image.getScaledInstance(maxWidth, targetHeight, 4);
                }

                if (!exactHit) {
                    // Stored under the width key even when no scaling was needed.
                    imageCache.put(fullKey, new WeakReference<>(this.image));
                }
            }
        } catch (Exception e) {
            // Any load failure leaves image null, which becomes the CancelledException below.
            this.image = null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    this.image = null;
                }
            }

        }

        if (this.image == null) {
            throw new CancelledException("missing image");
        } else {
            // The line colour is resolved only once an image is in hand.
            this.lineColor = template.getColor(this.linecolor, resolver);
            return this;
        }
    }

    private boolean checkImageCache(String key) {
        WeakReference<java.awt.Image> cached = imageCache.get(key);
        if (cached != null) {
            if (cached.get() != null) {
                this.image = cached.get();
                return true;
            }

            imageCache.remove(key);
        }

        return false;
    }

    @Override
    public Validation<Image> validate(int parentWidth, int containerHeight, boolean atTop, boolean canSplit) {
        // Repeats the validateImpl sizing for the new parent width, then accepts only if the
        // bottom edge fits the container height.
        this.width = this.processWidth(this.widthSpec, parentWidth);
        if (this.widthSpec != null && this.height > 0) {
            if ((float) this.height / (float) this.width >= (float) this.image.getHeight(null) / (float) this.image.getWidth(null)) {
                this.imgWidth = this.width;
                this.imgHeight = (int) ((float) (this.width * this.image.getHeight(null)) / (float) this.image.getWidth(null));
                if (!this.fixedSize) {
                    this.height = this.imgHeight;
                }
            } else {
                this.imgHeight = this.height;
                this.imgWidth = (int) ((float) (this.height * this.image.getWidth(null)) / (float) this.image.getHeight(null));
                if (!this.fixedSize) {
                    this.width = this.imgWidth;
                }
            }
        } else if (this.height > 0) {
            this.imgHeight = this.height;
            this.width = this.imgWidth = (int) ((float) (this.height * this.image.getWidth(null)) / (float) this.image.getHeight(null));
        } else if (this.widthSpec != null) {
            this.imgWidth = this.width;
            this.height = this.imgHeight = (int) ((float) (this.width * this.image.getHeight(null)) / (float) this.image.getWidth(null));
        } else {
            this.width = this.imgWidth = this.image.getWidth(null);
            this.height = this.imgHeight = this.image.getHeight(null);
        }

        if (this.shadowdepth > 0) {
            this.shadowshape = new RoundRectangle2D.Double(
                (double) this.x, (double) this.y, (double) (this.imgWidth - this.shadowdepth), (double) (this.imgHeight - this.shadowdepth), 0.25D, 0.25D);
        }

        this.validated = this.y + this.height <= containerHeight;
        // A rejected validation carries a null result.
        return new Validation<>(this.validated ? this : null, this.validated);
    }

    @Override
    public void render(Graphics2D g, LayoutTemplate template, int parentWidth) {
        if (this.shadowdepth > 0) {
            Rectangle.paintBorderShadow(g, this.shadowdepth, this.shadowshape);
            g.setColor(java.awt.Color.white);
            g.fillRect(this.x, this.y, this.imgWidth, this.imgHeight);
        }

        try {
            // Centred in the box, e.g. box 100x100 and image 100x50 draw at y + 25.
            g.drawImage(this.image,
                this.x + (this.width - this.imgWidth) / 2, this.y + (this.height - this.imgHeight) / 2, this.imgWidth, this.imgHeight, null);
        } catch (Exception e) {
        }

        // The border is drawn only when linewidth is positive, in the colour resolved in
        // resolveImage.
        if (this.linewidth > 0.0F) {
            g.setColor(this.lineColor);
            g.drawRect(this.x, this.y, this.imgWidth, this.imgHeight);
        }

    }

    @Override
    public int getMaxX() {
        return this.x + this.width;
    }

    @Override
    public int getMaxY() {
        return this.y + this.height;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public void setWidth(int w) {
        this.width = w;
        // Before validation, an explicit width is also written back as the spec, so the next
        // sizing pass uses it.
        if (!this.validated) {
            this.widthSpec = Integer.toString(this.width);
        }

    }

    @Override
    public void setHeight(int h) {
        this.height = h;
    }
}
