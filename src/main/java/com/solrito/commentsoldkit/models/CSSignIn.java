/*
 * Holds the email and token parsed from a sign-in response. setEmail lets the email be replaced
 * after parsing.
 */
package com.solrito.commentsoldkit.models;

public class CSSignIn
{
	private String email;
	private boolean vip;
	private String freeShipping;
	private String jwt;

	public String getEmail()
	{
		return email;
	}

	public String getJWT()
	{
		return jwt;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

}
