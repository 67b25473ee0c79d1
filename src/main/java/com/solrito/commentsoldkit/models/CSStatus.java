/*
 * Outcome of a request: a success flag and a message, where the message can be overwritten after
 * parsing.
 */
package com.solrito.commentsoldkit.models;

public class CSStatus
{
	private boolean success;
	private String message;

	public String getMessage()
	{
		return message;
	}

	public boolean isSuccessful()
	{
		return success;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
