/*
 * Titled content page with text and an image reference, parsed from JSON. CSSettings holds a list
 * of these plus a separate contact page.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

public class CSStaticPage
{
	@SerializedName("navigation_title")
	private String navigationTitle;
	private String text;
	private String image;

	public String getNavigationTitle()
	{
		return navigationTitle;
	}

	public String getText()
	{
		return text;
	}

	public String getImage()
	{
		return image;
	}

}
