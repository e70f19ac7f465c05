package com.wellarel.commons.print.template;

/**
 *
 *  Interface to mark a primitive as alignable
 *
 */
public interface Alignable {
    /** No alignment */
    String ALIGN_NONE = "none";
    /** Justified alignment */
    String ALIGN_FILL = "fill";
    /** Top alignment */
    String ALIGN_TOP = "top";
    /** Bottom alignment */
    String ALIGN_BOTTOM = "bottom";
    /** Vertical center alignment */
    String ALIGN_MIDDLE = "middle";
    /** Centered alignment */
    String ALIGN_CENTER = "center";
    /** Right alignment */
    String ALIGN_RIGHT = "right";
    /** Left alignment */
    String ALIGN_LEFT = "left";
}
