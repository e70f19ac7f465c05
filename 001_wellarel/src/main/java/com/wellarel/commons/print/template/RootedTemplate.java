package com.wellarel.commons.print.template;

import com.wellarel.commons.print.template.elements.IncludeTemplate;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Base class for templates that have contents, data sections, included
 * templates and fragments.
 */
public class RootedTemplate extends LayoutTemplate {

	/**
	 * Contents of this Template.
	 * 
	 * @see Contents
	 */
	@Element(name = "contents", required = false)
	public Contents contents;

	/**
	 * Default data resources. Used when resolving names in template contents.
	 */
	@ElementList(name = "data", required = false, inline = true)
	public List<Data> dataSections = new ArrayList<Data>();

	/**
	 * List of templates to be included in this Template when this Template is
	 * rendered.
	 * 
	 * @see IncludeTemplate
	 */
	@ElementList(entry = "include", required = false, inline = true, type = IncludeTemplate.class)
	public List<IncludeTemplate> includes = new ArrayList<IncludeTemplate>();

	@ElementList(entry = "fragment", required = false, inline = true)
	public List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void addTo(LayoutTemplate result) {
		super.addTo(result);
		if (contents != null && result instanceof RootedTemplate) {
			RootedTemplate ft2 = (RootedTemplate) result;
			if (ft2.contents != null) {
				ft2.contents.addAll(contents);
			} else {
				ft2.contents = (Contents) contents.autoCopyFields(false);
				ft2.contents.addAll(contents);
			}
		}
		// Data sections append in merge order, so the including template's sections are processed
		// before the included ones.
		if (dataSections.size() > 0 && result instanceof RootedTemplate)
			((RootedTemplate) result).dataSections.addAll(dataSections);
		if (includes.size() > 0 && result instanceof RootedTemplate)
			((RootedTemplate) result).includes.addAll(0, includes);
		if (fragments.size() > 0 && result instanceof RootedTemplate)
			((RootedTemplate) result).fragments.addAll(fragments);
		// The first template manager set on the result is kept, and later merges do not replace
		// it.
		if( result.getTemplateManager() == null)
			result.setTemplateManager(getTemplateManager());
	}

	/**
	 * merges all included templates into a new template of the same class.
	 * 
	 * @return the template with all includes merged in, or this template if it
	 *         has no includes
	 * @throws MissingDataException
	 *             if any included template cannot be processed
	 */
	public RootedTemplate processIncludes() throws MissingDataException {
		if (includes.size() == 0) {
			return this;
		}

		String filename = "";
		try {
			// The subclass needs an accessible no-arg constructor. Any failure, including a failed
			// include, is reported as a MissingDataException naming the last include file tried,
			// or an empty name if none was tried yet.
			RootedTemplate result = getClass().newInstance();
			this.addTo(result);
	
		while (result.includes.size() > 0) {
			IncludeTemplate s = result.includes.remove(0);
			filename = s.file;
			LayoutTemplate subs = s.resolve(result);
			// An include that resolves to null is dropped without error.
			if (subs == null)
				continue;

			subs.addTo(result);
		}
		
		return result;
		
		}catch (Exception e) {
			throw new MissingDataException("Included template", filename);
		}
	}

	/**
	 * processes the data sections for a Template.
	 * 
	 * @param resolver
	 *            the Resolver for the Template
	 */
	public void processData(Resolver resolver) throws MissingDataException {
		for (Data data : dataSections) {
			data.process(resolver);
		}

	}

	/**
	 * sets this Template up to show an error message.
	 * 
	 * @param errMsg
	 *            the error message
	 * @return this Template, set up for an error
	 */
	@Override
	public RootedTemplate initErrorTemplate(String errMsg) {
		super.initErrorTemplate(errMsg);
		// The error text replaces any existing contents.
		contents = new Contents();
		contents.add(new Text(errMsg, 0, 0, "plain"));
		return this;
	}
	

	/**
	 * A null id matches a fragment without an id. With duplicate ids, the first one in the list
	 * wins.
	 */
	public Fragment getFragmentById(String id) {
		for (Fragment f : fragments) {
			if (id == null && f.id == null)
				return f;
			if (id != null && id.equals(f.id))
				return f;
		}
		return null;
	}
}
