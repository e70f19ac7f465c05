/*
 * Wraps a list of primitives that getPrimitives hands back for a caller to splice in; as an
 * element it reports zero bounds and refuses render and validateImpl.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.util.CancelledException;

import java.awt.Graphics2D;
import java.util.List;

/**
 * A list of primitives that can be substituted for a single primitive.
 */
public class PrimitiveList extends Primitive {
    /**
     * Kept by reference as given, so later changes to the list show through getPrimitives.
     */
    private List<Primitive> primitives;

    public PrimitiveList(List<Primitive> primitives) {
        this.primitives = primitives;
    }

    @Override
    public List<Primitive> getPrimitives() {
        return primitives;
    }

    @Override
    public int getMaxX() {
        return 0;
    }

    @Override
    public void render(Graphics2D g, LayoutTemplate layoutTemplate, int maxWidth) {
        throw new UnsupportedOperationException("PrimitiveList doesn't support being rendered");
    }

    @Override
    public int getMaxY() {
        return 0;
    }

    @Override
    protected void validateImpl(LayoutTemplate template, Resolver resolver, int containerWidth) throws CancelledException {
        throw new UnsupportedOperationException("PrimitiveList doesn't support validateImpl");
    }
}
