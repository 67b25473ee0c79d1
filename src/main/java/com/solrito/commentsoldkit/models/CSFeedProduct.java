/*
 * Represents a product in the feed, either parsed from JSON or built from a cart order or a
 * waitlist order. Identity rests on productID alone: equals, hashCode and compareTo all use it, so
 * two entries for the same product with different size or color are equal and sort together.
 * waitlistID stays -1 unless the product comes from a waitlist order. The first inventory variant
 * supplies the displayed price.
 */
package com.solrito.commentsoldkit.models;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Locale;

public class CSFeedProduct implements Comparable<CSFeedProduct> {
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("product_id")
    private int productID;
    @SerializedName("post_id")
    private int postID;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("image_width")
    private int imageWidth;
    @SerializedName("image_height")
    private int imageHeight;
    private String thumbnail;
    private String filename;
    private String style;
    private String color;
    private String size;
    private ArrayList<CSVariant> inventory;
    private String description;
    private int quantity;
    private int waitlistID;
    private int cartID;

    /**
     * Gson calls this no-argument constructor when one exists, so waitlistID remains -1 whenever
     * the JSON gives no value for it.
     */
    public CSFeedProduct() {
        waitlistID = -1;
    }

    /**
     * Copies display fields from a cart order. The order's cart id fills both postID and cartID,
     * and inventory stays null.
     */
    public CSFeedProduct(CSOrder order) {
        this.productName = order.getProductName();
        this.thumbnail = order.getThumbnail();
        this.filename = order.getFilename();
        this.productID = order.getProductID();
        this.postID = order.getCartID();
        this.size = order.getSize();
        this.color = order.getColor();
        this.waitlistID = -1;
        this.cartID = order.getCartID();
    }

    /**
     * Copies display fields and the waitlist id, and wraps the order as the single inventory
     * variant so getBaseRetail has a price to read. cartID keeps its default of 0.
     */
    public CSFeedProduct(CSWaitlistOrder order) {
        this.productName = order.getProductName();
        this.thumbnail = order.getThumbnail();
        this.filename = order.getFilename();
        this.productID = order.getProductID();
        this.waitlistID = order.getWaitlistID();
        this.size = order.getSize();
        this.color = order.getColor();
        inventory = new ArrayList<>();
        inventory.add(new CSVariant(order));
    }

    public int getWaitlistID() {
        return waitlistID;
    }

    public int getCartID() {
        return cartID;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Formats the first variant's price with two decimals, e.g. 19.5 becomes "19.50". inventory
     * must be non-null and non-empty, otherwise this throws.
     */
    public String getBaseRetail() {
        return String.format(Locale.US, "%.2f", inventory.get(0).getPrice());
    }

    public String getFilename() {
        return filename;
    }

    public int getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getColor() {
        return this.color;
    }

    public String getSize() {
        return this.size;
    }

    public String getDescription() {
        return this.description;
    }

    public String getStyle() {
        return this.style;
    }

    /**
     * Hands out the internal list itself, so a caller's changes alter this product.
     */
    public ArrayList<CSVariant> getInventory() {
        return this.inventory;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setProductName(String name) {
        this.productName = name;
    }


    @Override
    public int hashCode() {
        return this.productID;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CSFeedProduct other = (CSFeedProduct) obj;
        return this.productID == other.productID;
    }

    /**
     * Compares instead of subtracting, so ids far apart cannot overflow. The ordering agrees with
     * equals.
     */
    @Override
    public int compareTo(@NonNull CSFeedProduct o) {
        if (this.productID > o.productID) {
            return 1;
        } else if (this.productID < o.productID) {
            return -1;
        } else {
            return 0;
        }
    }
}
