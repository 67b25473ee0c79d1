/*
 * Request body that sends a payment nonce under the JSON key payment_method_nonce.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

public class CSPostPayPal
{
	@SerializedName("payment_method_nonce")
	private String paymentMethodNonce;

	public CSPostPayPal(String nonce)
	{
		paymentMethodNonce = nonce;
	}
}
