package com.wellarel.commons.print.engine;

import java.util.ArrayList;

/**
 * A named template, holding the styles found in its sub-folders.
 *
 */
public class Template extends ArrayList<Style>
{
	private String name;

	public Template(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
