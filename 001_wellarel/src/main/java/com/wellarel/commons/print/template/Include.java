/*
 * Stands in for a fragment while templates resolve. resolve looks up the fragment by `id` in the
 * current template, or in the template named by the resolved `file`, and returns that fragment
 * resolved against the current template and resolver. The element itself cannot be laid out:
 * validateImpl always throws CancelledException and render asserts false, so only what resolve
 * returns reaches the page.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.util.CancelledException;

import java.awt.Graphics2D;

import org.simpleframework.xml.Attribute;

public class Include extends Primitive {
    @Attribute(required = false)
    public String file;
    @Attribute(required = false)
    public String id;

    @Override
    public int getMaxX() {
        // Zero extent, since the element never occupies space.
        return 0;
    }

    @Override
    public void render(Graphics2D g, LayoutTemplate template, int containerWidth) {
        assert false;

    }

    @Override
    public int getMaxY() {
        return 0;
    }

    @Override
    protected void validateImpl(LayoutTemplate template, Resolver resolver, int containerWidth) throws CancelledException {
        throw new CancelledException("<include /> isn't supported in this rendering model");
    }

    @Override
    public Primitive resolve(LayoutTemplate template, Resolver resolver) throws CancelledException {
        super.resolve(template, resolver);
        // The current template must be a RootedTemplate; a file reference replaces it with the
        // named template.
        RootedTemplate scope = (RootedTemplate) template;
        if (this.file != null) {
            this.file = resolver.resolveText(this.file);
            scope = (RootedTemplate) template.getTemplateManager().getLayoutTemplate(this.file, template);
        }

        Fragment fragment = scope.getFragmentById(this.id);
        if (fragment == null) {
            // A missing fragment cancels the include instead of returning null.
            throw new CancelledException("Couldn't locate fragment '" + this.id + "'");
        } else {
            // Resolved with the including template and resolver, not the template it came from.
            return fragment.resolve(template, resolver);
        }
    }
}
