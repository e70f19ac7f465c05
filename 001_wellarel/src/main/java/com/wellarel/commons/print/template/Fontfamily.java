/*
 * Loads the TrueType files of a font family, one optional file per style, through the template's
 * font resources, and caches each loaded AWT font. Only the regular style is required. A missing
 * or unloadable bold or italic file falls back to a style derived from regular, and bold-italic
 * falls back to a style derived from the italic font. Families are equal when their ids match.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.print.engine.TemplateManager;
import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.Attribute;

/**
 *
 * Describes a font family, optionally with bold, italic, and bold-italic
 * variations.
 *
 */
public class Fontfamily {

    public Fontfamily() {
    }

    /**
     * The display name defaults to the id.
     */
    public Fontfamily(String id, String regular) {
        this.id = id;
        this.name = id;
        this.regular = regular;
    }

    @Attribute(required = true)
    public String id;

    @Attribute(required = true)
    public String regular;

    @Attribute(required = false)
    public String bold;

    @Attribute(required = false)
    public String italic;

    @Attribute(required = false)
    public String bolditalic;

    @Attribute(required = false)
    public String name;

    @Attribute(required = false)
    public String fallback;

    private java.awt.Font regularFont;
    private java.awt.Font boldFont;
    private java.awt.Font italicFont;
    private java.awt.Font boldItalicFont;

    public java.awt.Font getRegularFont(LayoutTemplate template) {
        if (regularFont != null) return regularFont;
        // Loaded with force set, so a font comes back even when the resource cannot be read.
        regularFont = resolveFont(template, regular, true);
        return regularFont;
    }

    public java.awt.Font getBoldFont(LayoutTemplate template) {
        if (boldFont != null) return boldFont;
        if (bold != null) {
            boldFont = resolveFont(template, bold, false);
        }
        if (boldFont == null) {
            // With no usable bold file, the regular font is given a synthetic bold style.
            boldFont = getRegularFont(template).deriveFont(java.awt.Font.BOLD);
        }

        return boldFont;
    }

    public java.awt.Font getItalicFont(LayoutTemplate template) {
        if (italicFont != null) return italicFont;
        if (italic != null) {
            italicFont = resolveFont(template, italic, false);
        }
        if (italicFont == null) {
            italicFont = getRegularFont(template).deriveFont(java.awt.Font.ITALIC);
        }
        return italicFont;
    }

    public java.awt.Font getBoldItalicFont(LayoutTemplate template) {
        if (boldItalicFont != null) return boldItalicFont;
        if (bolditalic != null) {
            boldItalicFont = resolveFont(template, bolditalic, false);
        }
        if (boldItalicFont == null) {
            // Derived from the italic font, which may itself be derived from regular. BOLD+ITALIC
            // equals BOLD|ITALIC because the two flags are distinct bits.
            boldItalicFont = getItalicFont(template).deriveFont(java.awt.Font.BOLD+java.awt.Font.ITALIC);
        }
        return boldItalicFont;
    }

    /**
     * Reads ttfName as a TrueType resource; a font created this way is 1 point in size, and
     * callers resize it with deriveFont. When loading fails, a non-forced call gets null. A forced
     * call gets a system font of that name at 12 points, or Dialog if that construction throws.
     * The stream is closed on every path, and close errors go to the unhandled-exception handler.
     */
    private java.awt.Font resolveFont(LayoutTemplate template, String ttfName, boolean force) {
        java.awt.Font f = null;
        InputStream fis = null;
        try {
            fis = template.getResource(ttfName, TemplateManager.ResourceType.FONT);
            f = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, fis);
            if (f != null) {
                return f;
            }
        }
        catch(Exception x) {
            // font resource could not be loaded
        }
        finally {
            if(fis != null) {
                try {
                    fis.close();
                }
                catch(IOException e){
                    new UnhandledExceptionHandler().uncaughtException(e);
                }
            }
        }

        // otherwise fall back to a font looked up by name
        if (!force) return null;

        try {
            f = new java.awt.Font(ttfName, java.awt.Font.PLAIN, 12);
        } catch (Exception x) {
            f = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12);
        }

        return f;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Fontfamily that = (Fontfamily) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;

        return true;
    }

    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public String toString() {
        return id;
    }

    /**
     * Drops all four cached fonts, so the next getter loads them again from the template.
     */
    public void invalidate() {
        regularFont = null;
        boldFont = null;
        italicFont = null;
        boldItalicFont = null;
    }
}
