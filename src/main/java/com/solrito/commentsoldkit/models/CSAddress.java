package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

/**
 * The user's saved shipping address, under the same keys CSPostAddress sends back.
 */
public class CSAddress
{
	private String street;
	private String apartment;
	private String city;
	private String state;
	private String zip;
	@SerializedName("country_code")
	private String countryCode;
	@SerializedName("phone_number")
	private String phoneNumber;

	public String getStreet()
	{
		return street;
	}

	public String getApartment()
	{
		return apartment;
	}

	public String getCity()
	{
		return city;
	}

	public String getState()
	{
		return state;
	}

	public String getZip()
	{
		return zip;
	}

	public String getCountryCode()
	{
		return countryCode;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public void setStreet(String street)
	{
		this.street = street;
	}

	public void setApartment(String apartment)
	{
		this.apartment = apartment;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public void setZip(String zip)
	{
		this.zip = zip;
	}

	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}
}
