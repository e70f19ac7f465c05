/*
 * Holds one colour from template XML attributes (an id, an optional display name and a hex string)
 * and turns the hex into an AWT colour on first request. In a DataTree a colour is a single
 * id-to-hex entry. save writes that entry, and delete removes it. load builds a Color only when
 * the entry exists, and copies the display name from a base colour.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.datatree.DataTree;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Transient;

public class Color {
    @Attribute(required = true)
    public String id;
    @Attribute(required = false)
    public String name;
    @Attribute(required = false)
    public String hex;

    @Transient
    private java.awt.Color color;

    public Color() {
    }

    public Color(String id, String hex) {
        this.id = id;
        this.hex = hex;
    }


    public java.awt.Color getColor() {
        if (color == null) {
            // The hex is read as a plain base-16 number, so "FF0000" gives 0xFF0000, pure red. A
            // null hex, a leading "#" or any non-hex text fails and gives black instead.
            try {
                color = new java.awt.Color(Integer.parseInt(hex.toUpperCase(), 16));
            }
            catch (Exception x) {
                color = java.awt.Color.black;
            }
        }
        return color;
    }

    public void save(DataTree colorsRoot) {
        colorsRoot.put(id, hex);
    }

    private Color(String colorid, DataTree colorsRoot) {
        this.id = colorid;
        this.hex = colorsRoot.getString(colorid, hex);
    }

    public static Color load(String colorid, DataTree colorsRoot, Color basedOn) {
        if (colorsRoot == null) return null;
        if (colorsRoot.get(colorid) != null) {
            Color result = new Color(colorid, colorsRoot);
            if (basedOn != null) result.name = basedOn.name;
            return result;
        } else {
            return null;
        }
    }

    public static void delete(String colorid, DataTree colorsRoot) {
        colorsRoot.remove(colorid);
    }

    public String getFriendlyName() {
        if (name != null) return name;
        else return id;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Color color = (Color) o;

        if (hex != null ? !hex.equals(color.hex) : color.hex != null) return false;
        if (id != null ? !id.equals(color.id) : color.id != null) return false;

        return true;
    }

    public String toString() {
        return getFriendlyName()+": "+hex;
    }
}
