/*
 * Request body that sends one card ID under the JSON key card_id.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

public class CSPostCard
{
	@SerializedName("card_id")
	private String cardID;

	public CSPostCard(String cardID)
	{
		this.cardID = cardID;
	}
}
