/*
 * Request body holding a copy of an address's seven fields, which Gson serializes with snake_case
 * keys for country code and phone number. Values are read once in the constructor, so later
 * changes to the source address are not carried over.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

public class CSPostAddress
{
	private String apartment;
	private String street;
	private String city;
	private String state;
	private String zip;
	@SerializedName ("country_code")
	private String countryCode;
	@SerializedName ("phone_number")
	private String phoneNumber;

	public CSPostAddress(CSAddress thisAddress)
	{
		apartment = thisAddress.getApartment();
		street = thisAddress.getStreet();
		city = thisAddress.getCity();
		state = thisAddress.getState();
		zip = thisAddress.getZip();
		countryCode = thisAddress.getCountryCode();
		phoneNumber = thisAddress.getPhoneNumber();
	}
}
