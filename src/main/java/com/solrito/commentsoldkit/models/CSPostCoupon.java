/*
 * Request body that carries one coupon ID, serialized by Gson under the camelCase key couponId.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

public class CSPostCoupon
{
	@SerializedName ("couponId")
	private String couponID;

	public CSPostCoupon(String couponID)
	{
		this.couponID = couponID;
	}
}
