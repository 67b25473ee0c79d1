/*
 * Navigation title and URL for one link, parsed from JSON; CSSettings holds a list of these.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

public class CSStaticLink
{
	@SerializedName("navigation_title")
	private String navigationTitle;
	private String url;

	public String getNavigationTitle()
	{
		return navigationTitle;
	}

	public String getURL()
	{
		return url;
	}
}
