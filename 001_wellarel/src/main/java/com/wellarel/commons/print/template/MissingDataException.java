/*
 * Checked exception for a template reference that cannot be found, keeping the item type and name
 * separately from the message built from both.
 */
package com.wellarel.commons.print.template;

public class MissingDataException extends Exception
	{
	private String dataItem;
	private String itemType;
	
	public MissingDataException(String itemType, String dataItem)
		{
		super(itemType + " '" + dataItem + "' referenced in template cannot be found");
		this.dataItem = dataItem;
		this.itemType = itemType;
		}
	
	public String getDataItem()
		{
		return dataItem;
		}
	
	public String getItemType()
		{
		return itemType;
		}
	}
