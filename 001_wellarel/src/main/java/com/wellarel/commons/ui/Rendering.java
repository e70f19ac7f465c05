package com.wellarel.commons.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

public class Rendering
{
    /**
     * Settings with antialiasing and quality rendering, including fractional metrics. Intended for printing.
     */
    public static RenderingHints printingRenderingHints = new RenderingHints(null);
    /**
     * Settings with antialiasing and quality rendering, without fractional metrics.
     */
    public static RenderingHints normalRenderingHints = new RenderingHints(null);

    /**
     * Settings with antialiasing and quality rendering, including fractional metrics.
     */
    public static RenderingHints fractionalRenderingHints = new RenderingHints(null);


    /**
     * A yellow background color for tooltips.
     */
    public static Color tooltipbackground = new Color(249, 248, 193);

    static
    {
        // Populate printing rendering hints.
        printingRenderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        printingRenderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        printingRenderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        printingRenderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        try
        {
            // If the Batik library is available, optimize for that too. It is looked up by reflection since it
            // may not be on the classpath.
            printingRenderingHints.put(
                    Class.forName("org.apache.batik.ext.awt.RenderingHintsKeyExt").getField("KEY_TRANSCODING")
                            .get(null),
                    Class.forName("org.apache.batik.ext.awt.RenderingHintsKeyExt").getField("VALUE_TRANSCODING_PRINTING")
                            .get(null));
        }
        catch (Exception ignored)
        {
            // Do not worry if this does not work, this is optional.
        }

        //Populated the normal rendering hints with default settings.
        normalRenderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        normalRenderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        normalRenderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        try
        {
            normalRenderingHints.put(
                    Class.forName("org.apache.batik.ext.awt.RenderingHintsKeyExt").getField("KEY_TRANSCODING").get(null),
                    Class.forName("org.apache.batik.ext.awt.RenderingHintsKeyExt").getField("VALUE_TRANSCODING_PRINTING")
                            .get(null));
        }
        catch (Exception ignored)
        {
        }

        //Populated the fractional rendering hints with default settings.
        fractionalRenderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        fractionalRenderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        fractionalRenderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        fractionalRenderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        try
        {
            fractionalRenderingHints.put(
                    Class.forName("org.apache.batik.ext.awt.RenderingHintsKeyExt").getField("KEY_TRANSCODING").get(null),
                    Class.forName("org.apache.batik.ext.awt.RenderingHintsKeyExt").getField("VALUE_TRANSCODING_PRINTING")
                            .get(null));
        }
        catch (Exception ignored)
        {
        }

        UIManager.put("ToolTip.foreground", Color.black);
        UIManager.put("ToolTip.background", tooltipbackground);
        UIManager.put("ToolTip.border", BorderFactory
                .createCompoundBorder(new LineBorder(Color.black, 1), new LineBorder(tooltipbackground, 3)));
    }

    private static Stack<RenderingHints> rhStack = new Stack<RenderingHints>();

    public static void push(Graphics g, RenderingHints rh)
    {
        rhStack.push(((Graphics2D)g).getRenderingHints());
        ((Graphics2D)g).setRenderingHints(rh);
    }

    public static void pop(Graphics g)
    {
        ((Graphics2D)g).setRenderingHints(rhStack.pop());
    }

}
