/*
 * Expands a loop element into a flat list of resolved primitives. The `in` expression is resolved
 * to an array, a collection or an integer n, and an integer becomes the sequence 1..n. For each
 * element, a fresh copy of the body is resolved in a child Resolver that binds `item`, and
 * `counter` if set, to that element and its 1-based position. The copies are concatenated into one
 * PrimitiveList, and an unusable expression yields an error Text instead.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.util.CancelledException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.simpleframework.xml.Attribute;

/**
 * iterator primitive set
 */
public class For extends PrimitiveSet {
    //变量名
    @Attribute(required = true)
    public String item;
    //集合表达式或者数字
    @Attribute(required = true)
    public String in;
    //计数器
    @Attribute(required = false)
    public String counter;
    //是否有最大限制
    @Attribute(required = false)
    public Integer limit;

    @Override
    public Primitive resolve(LayoutTemplate template, Resolver resolver) throws CancelledException {
        super.resolve(template, resolver);
        Object obj = resolver.resolveObject(in);
        if (obj != null && (obj instanceof Object[] || obj instanceof Collection
            || obj instanceof Integer)) {
            if (obj instanceof Object[]) {
                // Arrays are wrapped as a list and integers turned into a count list, so the
                // single Collection loop below handles all three accepted kinds.
                obj = Arrays.asList((Object[])obj);
            } else if (obj instanceof Integer) {
                obj = makeCountList((Integer)obj);
            }
            // Capacity is body size times element count, e.g. 3 body primitives over 4 elements
            // reserves 12.
            java.util.List<Primitive> result = new ArrayList<>(this.primitives.size() * ((Collection)obj).size());
            int count = 0;

            for (Object o : (Collection)obj) {
                // Incremented before use, so the counter bound below starts at 1.
                ++count;
                // A separate Resolver built from the parent per iteration carries this iteration's
                // item and counter bindings.
                Resolver inner = new Resolver(resolver);
                inner.put(this.item, o);
                if (this.counter != null) {
                    inner.put(this.counter, Integer.valueOf(count));
                }

                // Each iteration resolves its own copy, so the template body in this.primitives
                // stays unresolved for the next iteration.
                java.util.List<Primitive> body = this.createBodyCopy();
                resolvePrimitives(body, template, inner);
                result.addAll(body);
                // Checked after the body is added, so limit 2 emits exactly two iterations; limit
                // 0 or less never equals count and so caps nothing.
                if (this.limit != null && count == this.limit) {
                    break;
                }
            }

            return new PrimitiveList(result);
        } else {
            // Uses the "text" font when the template has one, otherwise the id of the first
            // declared font.
            Text error = new Text("&lt;for&gt;: cannot resolve " + this.in, 0, 0,
                template.getFont("text", resolver) != null ? "text" : (template.fonts.get(0)).id);
            return error.resolve(template, resolver);
        }
    }

    //构建数字序列
    private Object makeCountList(int n) {
        java.util.List<Integer> list = new ArrayList<>(n);

        // 1-based, e.g. n = 3 gives [1, 2, 3].
        for (int i = 1; i <= n; ++i) {
            list.add(i);
        }

        return list;
    }

    /**
     * 复制primitive
     */
    private java.util.List<Primitive> createBodyCopy() {
        java.util.List<Primitive> result = new ArrayList<>(this.primitives.size());
        for (Primitive p : this.primitives) {
            result.add(p.copy());
        }
        return result;
    }

    /**
     * 重写resolvePrimitives方法
     */
    @Override
    protected PrimitiveSet resolvePrimitives(LayoutTemplate layoutTemplate, Resolver resolver) {
        // Returns itself untouched, so children are resolved only per iteration in resolve, never
        // once for the whole set.
        return this;
    }
}
