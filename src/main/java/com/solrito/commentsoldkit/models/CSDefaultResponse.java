package com.solrito.commentsoldkit.models;

/**
 * Body of the delete calls; callers only need the call to succeed.
 */
public class CSDefaultResponse
{
	private String message;

	public String getMessage()
	{
		return message;
	}
}
