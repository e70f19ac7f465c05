/*
 * Holds a reusable group of primitives, optionally named by `id`, that other templates can pull
 * in. Resolving it resolves each child in place with the caller's Resolver and returns the same
 * fragment object.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.util.CancelledException;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * 给其他文本使用
 */
public class Fragment extends PrimitiveList {
    @ElementList(inline = true, required = false)
    public java.util.List<Primitive> primitives = this.getPrimitives();
    @Attribute(required = false)
    public String id;

    public Fragment() {
        super(new ArrayList<>());
    }

    /**
     * 进行数据解析
     */
    @Override
    public Primitive resolve(LayoutTemplate layoutTemplate, Resolver resolver) throws CancelledException {
        // The fragment itself is returned, so every resolve mutates and shares the same child
        // list.
        PrimitiveSet.resolvePrimitives(this.primitives, layoutTemplate, resolver);
        return this;
    }
}
