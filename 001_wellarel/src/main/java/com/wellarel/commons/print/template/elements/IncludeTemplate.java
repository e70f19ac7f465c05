/*
 * Resolves an include element's required file attribute to a layout template through the including
 * layout's template manager, returning null when no file is set.
 */
package com.wellarel.commons.print.template.elements;

import com.wellarel.commons.print.template.LayoutTemplate;

import org.simpleframework.xml.Attribute;

public class IncludeTemplate
{
	@Attribute(required=true)
	public String file;
	
	public LayoutTemplate resolve(LayoutTemplate layout)
	{
		if (file == null)
			return null;
		return layout.getTemplateManager().getLayoutTemplate(file, layout);
	}
}
