/*
 * Request body naming a delivery method and, optionally, a location ID. The one-argument
 * constructor leaves location_id null, and Gson omits null fields by default.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

public class CSPostDeliveryMethod
{
	@SerializedName ("method")
	private String method;
	@SerializedName ("location_id")
	private String locationID;


	public CSPostDeliveryMethod(String method)
	{
		this.method = method;
	}

	public CSPostDeliveryMethod(String method, String locationID)
	{
		this.method = method;
		this.locationID = locationID;
	}
}
