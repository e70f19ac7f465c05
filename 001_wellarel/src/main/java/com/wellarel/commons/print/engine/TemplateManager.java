package com.wellarel.commons.print.engine;

import com.wellarel.commons.print.template.LayoutTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Loads and manages templates from different sources, such as files
 * or elsewhere.  Supports getting layout templates as well as raw
 * resources like pictures, readme files, audio, and video.
 *
 */
public interface TemplateManager
{
	public enum ResourceType {TEMPLATE,IMAGE,FONT,VIDEO}

	/**
	 * Loads a resource from a location relative to its parent, which is defined
	 * in the source of where the template manager get its resources.  It could be a file structure
	 * or from a cache or directly from a download.
	 */
	public InputStream getResource(String name, ResourceType type, LayoutTemplate parent) throws IOException;

	/**
	 * Loads a layout template relative to its parent, which is defined
	 * in the source of where the template manager get its resources.  It could be a file structure
	 * or from a cache or directly from a download.
	 */
	public LayoutTemplate getLayoutTemplate(String name, LayoutTemplate parent);

	/**
	 * Calling this function will find the templates for this template manager.
	 */
	public Vector<Template> loadTemplates();
}
