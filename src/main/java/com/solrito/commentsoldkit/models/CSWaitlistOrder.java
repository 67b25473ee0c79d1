/*
 * Waitlist entry parsed by Gson, with snake_case keys for the ID, creation time, product name,
 * product ID and image size. CSVariant's constructor reads the product ID, price, color and size
 * from it. Missing JSON keys leave the int and long fields at 0 and the strings and price null,
 * since Gson assigns only the keys that are present.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

public class CSWaitlistOrder
{
	@SerializedName("waitlist_id")
	private int waitlistID;
	@SerializedName("created_at")
	private long createdAt;
	@SerializedName("product_name")
	private String productName;
	@SerializedName("product_id")
	private int productID;
	private Double price;
	private String color;
	private String size;
	private String filename;
	private String thumbnail;
	@SerializedName("image_width")
	private int imageWidth;
	@SerializedName("image_height")
	private int imageHeight;

	public int getWaitlistID()
	{
		return waitlistID;
	}

	public String getProductName()
	{
		return productName;
	}

	public int getProductID()
	{
		return productID;
	}

	public Double getPrice()
	{
		return price;
	}

	public String getColor()
	{
		return color;
	}

	public String getSize()
	{
		return size;
	}

	public String getFilename()
	{
		return filename;
	}

	public String getThumbnail()
	{
		return thumbnail;
	}
}
