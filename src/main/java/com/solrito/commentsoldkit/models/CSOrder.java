/*
 * Cart line item parsed from JSON, holding product display fields, a price kept as text and a
 * creation time. timeLeftToPay reports how much of the payment window is left. The window length,
 * in hours, comes from the cart_expire_time string resource and is counted from createdAt.
 */
package com.solrito.commentsoldkit.models;

import android.content.Context;
import android.text.format.DateUtils;

import com.solrito.commentsoldkit.R;
import com.google.gson.annotations.SerializedName;

public class CSOrder {
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("cart_id")
    private int cartID;
    @SerializedName("product_id")
    private int productID;
    @SerializedName("inventory_id")
    private int inventoryID;
    @SerializedName("com_id")
    private int comID;
    @SerializedName("product_name")
    private String productName;
    private String price;
    private String style;
    private String color;
    private String size;
    @SerializedName("image_width")
    private int imageWidth;
    @SerializedName("image_height")
    private int imageHeight;
    @SerializedName("order_source")
    private int orderSource;
    private int waitlist;
    private String thumbnail;
    private String filename;

    public String getProductName() {
        return productName;
    }

    public int getCartID() {
        return cartID;
    }

    public int getProductID() {
        return productID;
    }

    public String getPrice() {
        return price;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    public String getFilename() {
        return filename;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getStyle() {
        return style;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setProductName(String name) {
        this.productName = name;
    }

    /**
     * Time left is the resource value times 3600, minus the seconds elapsed since createdAt. For
     * example, a value of 2 and an order 1800 seconds old give 7200 - 1800 = 5400 seconds, shown
     * as "1:30:00". The resource text must parse as a long, or NumberFormatException is thrown.
     */
    public String timeLeftToPay(Context context) {
        long seconds = System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS;
        long difference = (seconds - createdAt);
        long maxSeconds = Long.parseLong(context.getString(R.string.cart_expire_time)) * 60 * 60;
        long timeLeft = (maxSeconds - difference);
        StringBuilder stringBuilder = new StringBuilder("H:MM");
        return DateUtils.formatElapsedTime(stringBuilder, timeLeft);
    }
}
