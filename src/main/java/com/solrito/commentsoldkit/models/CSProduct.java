/*
 * Holds one product and its variant list, either filled by Gson from JSON or copied from a feed
 * product. From the variants it derives the distinct colors, the distinct sizes, a formatted base
 * price and stock labels. Listing sizes sorts the inventory list in place by descending inventory
 * ID, so the order that getInventoryArray returns changes after getAllSizes or hasNoSizes runs.
 * Stock labels read the show-inventory-counts flag from the settings manager singleton.
 */
package com.solrito.commentsoldkit.models;

import android.app.Activity;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.utils.CSSettingsManager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CSProduct
{
	/**
	 * Stays null when the JSON has no inventory. The color and size lists then come back empty,
	 * but getBaseRetail and both quantity methods need it to be non-null.
	 */
	private ArrayList<CSVariant> inventory = null;
	/**
	 * Gson goes through the no-arg constructor, so this field and cartID keep -1 unless the JSON
	 * or the feed product supplies a value.
	 */
	private int waitlistID = -1;
	private int cartID = -1;
	private String description;
	private String filename;
	private String thumbnail;
	@SerializedName("image_width")
	private int imageWidth;
	@SerializedName("image_height")
	private int imageHeight;
	@SerializedName("product_id")
	private int productID;
	@SerializedName("product_name")
	private String productName;
	private int quantity;
	private String style;

	public CSProduct()
	{
	}

	/**
	 * Copies only these eight fields, so the image size, quantity and style stay at 0 or null.
	 */
	public CSProduct(CSFeedProduct feedProduct)
	{
		description = feedProduct.getDescription();
		filename = feedProduct.getFilename();
		thumbnail = feedProduct.getThumbnail();
		productID = feedProduct.getProductID();
		productName = feedProduct.getProductName();
		waitlistID = feedProduct.getWaitlistID();
		cartID = feedProduct.getCartID();
		inventory = feedProduct.getInventory();
	}

	public int getWaitlistID()
	{
		return waitlistID;
	}

	public int getCartID()
	{
		return cartID;
	}

	public String getFilename()
	{
		return filename;
	}

	public ArrayList<CSVariant> getInventoryArray()
	{
		return inventory;
	}

	public int getProductID()
	{
		return productID;
	}

	public String getProductName()
	{
		return productName;
	}

	public String getDescription()
	{
		return description;
	}

	public String getStyle()
	{
		return style;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setStyle(String style)
	{
		this.style = style;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	/**
	 * Uses the first variant's price with two decimals, so 12.5 gives "12.50". The fixed US locale
	 * keeps the separator a dot, and the inventory must hold at least one variant.
	 */
	public String getBaseRetail()
	{
		return String.format(Locale.US, "%.2f", inventory.get(0).getPrice());
	}

	// sort the inventory by inventory id, highest first
	private void sortInventory()
	{
		// The comparator returns -1 when the first ID is larger, so IDs 3, 9, 5 end up as 9, 5, 3.
		Collections.sort(inventory, new Comparator<CSVariant>()
		{
			@Override
			public int compare(CSVariant csVariant1, CSVariant csVariant2)
			{
				int inventoryID1 = csVariant1.getID();
				int inventoryID2 = csVariant2.getID();
				if (inventoryID1 > inventoryID2)
				{
					return -1;
				} else if (inventoryID1 < inventoryID2)
				{
					return 1;
				} else
					return 0;
			}
		});
	}

	public ArrayList<String> getAllColors()
	{
		// The HashSet drops duplicates but gives no fixed order, unlike getAllSizes, which keeps
		// the first-seen order.
		Set<String> colorSet = new HashSet<>();
		if (inventory != null)
		{
			for (int i = 0; i < inventory.size(); i++)
			{
				// Skips empty colors. The check is case-sensitive, so "Red" and "red" are both
				// kept.
				if (!inventory.get(i).getColor().equals(""))
				{
					colorSet.add(inventory.get(i).getColor());
				}
			}
		}

		return new ArrayList<>(colorSet);
	}

	public ArrayList<String> getAllSizes()
	{
		ArrayList<String> sizes = new ArrayList<>();
		if (inventory != null)
		{
			// The sort changes the shared inventory list itself, not a copy.
			sortInventory();

			for (int i = 0; i < inventory.size(); i++)
			{
				if (!inventory.get(i).getSize().equals(""))
				{
					// Keeps the first occurrence in sorted order: IDs 9:S, 5:M, 3:S give [S, M].
					if (!sizes.contains(inventory.get(i).getSize()))
					{
						sizes.add(inventory.get(i).getSize());
					}
				}
			}
		}
		return sizes;
	}

	public boolean hasNoColors()
	{
		return getAllColors().size() == 0;
	}

	public boolean hasNoSizes()
	{
		// getAllSizes also re-sorts the inventory as a side effect.
		return getAllSizes().size() == 0;
	}

	/**
	 * Sums the stock of variants whose color matches ignoring case. When sizeForColor is
	 * non-empty, the size must also match exactly. Example: Red/S 2 and red/M 1 with "RED" and ""
	 * give 3; with "S" they give 2.
	 */
	public String getQtyForColor(Activity activity, String selectedColor, String sizeForColor)
	{
		int quantity = 0;
		CSVariant thisInventory;
		for (int i = 0; i < inventory.size(); i++)
		{
			thisInventory = inventory.get(i);
			if (thisInventory.getColor().toLowerCase().equals(selectedColor.toLowerCase()))
			{
				// has size
				if (sizeForColor.length() != 0)
				{
					if (thisInventory.getSize().equals(sizeForColor))
					{
						quantity += thisInventory.getQuantity();
					}
				} else
				{
					quantity += thisInventory.getQuantity();
				}
			}
		}

		// Zero stock always yields the waitlist string. A non-zero count is shown as items_left
		// only when the setting is on, and as an empty string otherwise.
		if (CSSettingsManager.getInstance(activity.getBaseContext()).settings.isShowInventoryCounts())
		{
			return quantity == 0 ?
					activity.getString(R.string.waitlist)
					: activity.getString(R.string.items_left, quantity);
		} else
		{
			return quantity == 0 ? activity.getString(R.string.waitlist) : "";
		}
	}

	/**
	 * Mirrors getQtyForColor with the roles swapped: size is compared ignoring case, while color
	 * must match exactly when colorForSize is non-empty.
	 */
	public String getQtyForSize(Activity activity, String colorForSize, String selectedSize)
	{
		int quantity = 0;
		CSVariant thisInventory;
		for (int i = 0; i < inventory.size(); i++)
		{
			thisInventory = inventory.get(i);
			if (thisInventory.getSize().toLowerCase().equals(selectedSize.toLowerCase()))
			{
				// has color
				if (colorForSize.length() != 0)
				{
					if (thisInventory.getColor().equals(colorForSize))
					{
						quantity += thisInventory.getQuantity();
					}
				} else
				{
					quantity += thisInventory.getQuantity();
				}
			}
		}
		if (CSSettingsManager.getInstance(activity.getBaseContext()).settings.isShowInventoryCounts())
		{
			return quantity == 0 ?
					activity.getString(R.string.waitlist)
					: activity.getString(R.string.items_left, quantity);
		} else
		{
			return quantity == 0 ? activity.getString(R.string.waitlist) : "";
		}

	}
}
