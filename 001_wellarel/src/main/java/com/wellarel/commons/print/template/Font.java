/*
 * Describes a text style read from XML attributes or a DataTree entry: family id, point size,
 * bold, italic, underline, spacing and an optional colour. Family and colour are bound through a
 * LayoutTemplate. resolveFont looks up the colour, and getFont picks the family variant that
 * matches bold and italic and sizes it. Both are cached until invalidate. In a DataTree a font is
 * one child node named by its id; delete only flags the node hidden, so load then skips it.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.datatree.DataTree;
import com.wellarel.commons.util.ErrorCollectionUtil;

import java.text.DecimalFormat;
import java.util.ResourceBundle;

import org.simpleframework.xml.Attribute;

/**
 * Simple font-spec for contents rendering.
 *
 *
 */
public class Font implements Cloneable {

    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.print.Print");
    /**
     * Parallel to sizeSizes: the label at each index names the point size at the same index.
     */
    public static final String[] sizeLabels = {
            resourceBundle.getString("extra.small"),
            resourceBundle.getString("small"),
            resourceBundle.getString("medium"),
            resourceBundle.getString("large"),
            resourceBundle.getString("extra.large") };
    public static final int[] sizeSizes = {
            6, 10, 14, 24, 36 };

    public Font() {
    }

    @Attribute(required = true)
    public String id;

    @Attribute(required = true)
    public String family;

    @Attribute(required = true)
    public float size;

    @Attribute(required = false)
    public String name;

    /**
     * Multiplier on letter spacing; 1 is normal, and toString shows it as a percentage.
     */
    @Attribute(required = false)
    public float characterspacing = 1f;

    @Attribute(required = false)
    public float linespacing = 0f;

    @Attribute(required = false)
    public float wordspacing = 0f;

    @Attribute(required = false)
    public boolean bold = false;

    @Attribute(required = false)
    public boolean italic = false;

    @Attribute(required = false)
    public boolean underline = false;

    @Attribute(required = false)
    public boolean scalable = false;

    /**
     * Colour reference from XML, either a template colour id or a hex number, turned into
     * fontColor by resolveFont.
     */
    @Attribute(required = false)
    public String color = null;
    private transient java.awt.Color fontColor = null;

    private transient Fontfamily fontFamily;

    public Font(String id, String family, float size) {
        this.id = id;
        this.family = family;
        this.size = size;
    }

    /**
     * Reads a saved node. The node name becomes the id, missing values keep the field defaults,
     * and the colour comes back as a packed RGB integer.
     */
    private Font(DataTree data) {
        id = data.getName();
        family = data.getString("family");
        size = data.getFloat("size", size);
        bold = data.getBoolean("bold", bold);
        italic = data.getBoolean("italic", italic);
        underline = data.getBoolean("underline", underline);
        characterspacing = data.getFloat("characterspacing", characterspacing);
        wordspacing = data.getFloat("wordspacing", wordspacing);
        linespacing = data.getFloat("linespacing", linespacing);
        scalable = data.getBoolean("scalable", scalable);

        Integer color = data.getInteger("color", null);
        if(color != null)
            fontColor = new java.awt.Color(color);
    }

    public void save(DataTree fontRoot) {
        DataTree data = fontRoot.putDataTree(id);
        data.put("family", family);
        data.put("size", size);
        data.put("bold", bold);
        data.put("italic", italic);
        data.put("underline", underline);
        data.put("characterspacing", characterspacing);
        data.put("wordspacing", wordspacing);
        data.put("linespacing", linespacing);
        data.put("scalable", scalable);
        // Saving clears any earlier hidden flag, so a deleted font that is saved again becomes
        // visible to load.
        data.put("hidden", false);
        if(fontColor != null)
            data.put("color", fontColor.getRGB() & 0xffffff);
        else
            data.remove("color");
    }

    /**
     * Returns null when the root is null, no node exists for the id, or the node is flagged
     * hidden. The display name is taken from basedOn.
     */
    public static Font load(String font, DataTree fontRoot, Font basedOn) {
        DataTree fontData = getFontData(font, fontRoot);
        if (fontData == null) return null;
        if (fontData.getBoolean("hidden", false)) return null;
        Font result = new Font(fontData);
        if(basedOn != null) result.name = basedOn.name;
        return result;
    }

    private static DataTree getFontData(String font, DataTree fontRoot){
        if (fontRoot == null) return null;
        return fontRoot.getDataTree(font);
    }

    public static void delete(String font, DataTree fontRoot){
        DataTree fontData = getFontData(font, fontRoot);
        if(fontData != null)
            fontData.put("hidden", true);            
    }

    public Font resolveFont(LayoutTemplate template) {
        // A colour already set, from a DataTree or setFontColor, wins over the XML reference.
        // Otherwise the template's colour id is tried first and then the text as hex, so "0000FF"
        // gives blue. An unresolvable value is logged and fontColor stays null.
        if (color != null && fontColor == null) {
            fontColor = template.getColor(color, null);
            if (fontColor == null) {
                try {
                    int c = Integer.parseInt(color, 16);
                    fontColor = new java.awt.Color(c);
                } catch (Exception x) {
                    ErrorCollectionUtil.captureErrorDeveloper("Couldn't resolve color: " + color);
                }
            }
        }

        return this;
    }

    public Fontfamily getFontFamily(LayoutTemplate template){
        if (fontFamily == null) {
            fontFamily = template.getFontFamily(family);
        }
        return fontFamily;
    }

    private transient java.awt.Font font;

    public java.awt.Font getFont(LayoutTemplate template) {
        // The chosen variant is scaled with deriveFont(size) and cached; later changes to size or
        // style take effect only after invalidate.
        if (font == null) {
            if (bold && italic) {
                font = getFontFamily(template).getBoldItalicFont(template).deriveFont(size);
            } else if (bold) {
                font = getFontFamily(template).getBoldFont(template).deriveFont(size);
            } else if (italic) {
                font = getFontFamily(template).getItalicFont(template).deriveFont(size);
            } else {
                font = getFontFamily(template).getRegularFont(template).deriveFont(size);
            }
        }
        return font;
    }


    /**
     * Clears the cached family and AWT font but keeps fontColor.
     */
    public void invalidate() {
        font = null;
        fontFamily = null;
    }

    public boolean isUnderline() {
        return underline;
    }

    /**
     * Unlike getFont, these four build a freshly sized font on each call and ignore the bold and
     * italic flags.
     */
    public java.awt.Font getRegularFont(LayoutTemplate template) {
        return getFontFamily(template).getRegularFont(template).deriveFont(size);
    }

    public java.awt.Font getItalicFont(LayoutTemplate template) {
        return getFontFamily(template).getItalicFont(template).deriveFont(size);
    }

    public java.awt.Font getBoldFont(LayoutTemplate template) {
        return getFontFamily(template).getBoldFont(template).deriveFont(size);
    }

    public java.awt.Font getBoldItalicFont(LayoutTemplate template) {
        return getFontFamily(template).getBoldItalicFont(template).deriveFont(size);
    }

    public java.awt.Color getFontColor() {
        return fontColor;
    }

    public void setFontColor(java.awt.Color fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * Preset sizes map to their labels, so 14 gives the "medium" label. Other sizes print with at
     * most one decimal, so 12 gives "12pt". Scalable fonts report the "auto" label.
     */
    public String getSizeName() {
        if (scalable) {
            return resourceBundle.getString("auto");
        }
        else {
            for (int i = 0; i < sizeSizes.length; i++) {
                if (size == sizeSizes[i]) return sizeLabels[i];
            }

            return new DecimalFormat("##.#").format(size) + "pt";
        }
    }

    public String getFriendlyName() {
        if (name != null) return name;
        else return id;
    }

    /**
     * Compares the resolved fontColor rather than the colour reference, and ignores the display
     * name.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Font font = (Font) o;

        if (bold != font.bold) return false;
        if (Float.compare(font.characterspacing, characterspacing) != 0) return false;
        if (italic != font.italic) return false;
        if (Float.compare(font.linespacing, linespacing) != 0) return false;
        if (Float.compare(font.size, size) != 0) return false;
        if (underline != font.underline) return false;
        if (Float.compare(font.wordspacing, wordspacing) != 0) return false;
        if (family != null ? !family.equals(font.family) : font.family != null) return false;
        if (id != null ? !id.equals(font.id) : font.id != null) return false;
        if (scalable != font.scalable) return false;
        if(fontColor != null ? !fontColor.equals(font.fontColor) : font.fontColor != null) return false;

        return true;
    }


    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getFriendlyName()).append(": ").append(family).append(" ").append(getSizeName());
        if(bold) sb.append(",bold");
        if(italic) sb.append(",italic");
        if(underline) sb.append(",underline");
        // The spacing factor is printed as a percentage, so 1.5 shows as "spacing 150.0%".
        if(characterspacing != 1f) sb.append(",spacing ").append(characterspacing * 100f).append("%");
        if(wordspacing != 0f) sb.append(",word space ").append(wordspacing);
        if(linespacing != 0f) sb.append(",line space ").append(linespacing);
        return sb.toString();
    }

    /**
     * Object.clone makes a shallow copy, so the clone starts with the same cached family, AWT font
     * and colour objects.
     */
    public Font clone() {
        try {
            return (Font) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
