/*
 * Settings flags and static content parsed by Gson from snake_case JSON keys, exposed through
 * getters only. Boolean fields become false when the JSON omits them, while the lists and the
 * contact page stay null, so those getters can return null. CSProduct reads isShowInventoryCounts
 * to decide whether stock labels include counts.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CSSettings
{
	@SerializedName("shop_contact_override")
	private boolean shopContactOverride;

	@SerializedName("no_size_search")
	private boolean noSizeSearch;

	@SerializedName("show_inventory_counts")
	private boolean showInventoryCounts;

	@SerializedName("include_search")
	private boolean includeSearch;

	@SerializedName("search_sizes")
	private List<String> searchSizes;

	@SerializedName("static_pages")
	private List<CSStaticPage> staticPages;

	@SerializedName("contact_static_page")
	private CSStaticPage contactStaticPage;

	@SerializedName("static_links")
	private List<CSStaticLink> staticLinks;

	public boolean shopContactOverrideEnabled()
	{
		return shopContactOverride;
	}

	public boolean noSizeSearchEnabled()
	{
		return noSizeSearch;
	}

	public boolean isShowInventoryCounts()
	{
		return showInventoryCounts;
	}

	public boolean isIncludeSearch()
	{
		return includeSearch;
	}

	public List<String> getSearchSizes()
	{
		return searchSizes;
	}


	public List<CSStaticPage> getStaticPages()
	{
		return staticPages;
	}

	public CSStaticPage getContactStaticPage()
	{
		return contactStaticPage;
	}

	public List<CSStaticLink> getStaticLinks()
	{
		return staticLinks;
	}
}
