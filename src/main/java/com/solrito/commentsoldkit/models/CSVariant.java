/*
 * One purchasable variant of a product with inventory ID, price, stock, color and size. Gson fills
 * it from JSON, or it is built from a waitlist order. CSProduct sums these quantities and collects
 * colors and sizes from a list of them.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

public class CSVariant
{
	@SerializedName("inventory_id")
	private int id;
	private Double price;
	private int quantity;
	private String color;
	private String size;

	/**
	 * Package-private, and always sets the stock to 1. The ID, price, color and size come from the
	 * waitlist order.
	 */
	CSVariant(CSWaitlistOrder waitlistOrder)
	{
		id = waitlistOrder.getProductID();
		price = waitlistOrder.getPrice();
		quantity = 1;
		color = waitlistOrder.getColor();
		size = waitlistOrder.getSize();
	}

	public int getID()
	{
		return id;
	}

	public Double getPrice()
	{
		return price;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public String getColor()
	{
		return color;
	}

	public String getSize()
	{
		return size;
	}
}
