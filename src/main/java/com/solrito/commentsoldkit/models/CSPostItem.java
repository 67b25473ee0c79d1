/*
 * Request body that identifies one product and its inventory variant by string IDs under
 * product_id and inventory_id.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

public class CSPostItem
{
	@SerializedName("product_id")
	private String productID;
	@SerializedName("inventory_id")
	private String inventoryID;

	public CSPostItem(String productID, String inventoryID)
	{
		this.productID = productID;
		this.inventoryID = inventoryID;
	}
}
