/*
 * Request body whose only field, default, is always true when serialized.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

public class CSPostDefault
{
	@SerializedName("default")
	private boolean setDefault;

	public CSPostDefault()
	{
		setDefault = true;
	}
}
