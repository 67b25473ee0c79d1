/*
 * Holds cart totals, shipping address, contact details, pickup locations and ordered products,
 * parsed from JSON through the SerializedName keys. Setters let the address and email be
 * overwritten. The two list getters return copies. getFinalAmount combines the money fields into
 * the amount to charge, which getFormattedCurrency can turn into a dollar string.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// Represents an active shopping cart for the user
public class CSCart {
    @SerializedName("subtotal")
    private Double subTotal;
    @SerializedName("ship_charged")
    private Double shippingCharged;
    @SerializedName("county_tax")
    private Double countyTax;
    @SerializedName("state_tax")
    private Double stateTax;
    @SerializedName("municipal_tax")
    private Double municipalTax;
    @SerializedName("tax_total")
    private Double taxTotal;
    private String coupon;
    @SerializedName("coupon_discount")
    private Double couponDiscount;
    @SerializedName("deduced_balance")
    private Double deducedBalance;
    private String street;
    @SerializedName("apt")
    private String apartment;
    private String city;
    private String state;
    private String zip;
    private String email;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("location_id")
    private String locationID;
    @SerializedName("facebook_id")
    private String facebookID;
    @SerializedName("is_local")
    private boolean isLocal;
    @SerializedName("prompt_for_email")
    private boolean promptForEmail;
    /**
     * Both lists stay null unless the JSON supplies them. In that case getProducts and
     * getLocations throw, because an ArrayList cannot be copied from null.
     */
    private List<CSOrder> products = null;
    private List<CSLocation> locations = null;

    public boolean getIsLocal() {
        return isLocal;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getEmail() {
        return email;
    }

    public Double getShippingCharged() {
        return shippingCharged;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public Double getTaxTotal() {
        return taxTotal;
    }

    public String getCouponString() {
        return coupon;
    }

    public Double getCouponDiscount() {
        return couponDiscount;
    }

    public Double getDeducedBalance() {
        return deducedBalance;
    }

    public String getStreet() {
        return street;
    }

    public String getLocationID() {
        return locationID;
    }

    public boolean getPromptForEmail() {
        return promptForEmail;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns a fresh list, so adding or removing items on the result leaves the cart untouched.
     * The CSOrder objects themselves are shared.
     */
    public ArrayList<CSOrder> getProducts() {
        return new ArrayList<>(products);
    }

    public ArrayList<CSLocation> getLocations() {
        return new ArrayList<>(locations);
    }

    /**
     * Adds subtotal, tax and shipping, then subtracts coupon discount and deduced balance, e.g. 50
     * + 4 + 6 - 10 - 5 = 45. Each Double is unboxed, so all five must be non-null or a
     * NullPointerException is thrown.
     */
    public Double getFinalAmount() {
        return subTotal + taxTotal + shippingCharged - couponDiscount - deducedBalance;
    }

    /**
     * Uses US formatting with two decimals, e.g. 45.0 gives "$45.00", 3.456 rounds to "$3.46" and
     * -5.0 gives "$-5.00". The amount must not be null, since the zero test unboxes it.
     */
    public String getFormattedCurrency(Double amount) {
        if (amount == 0.0) {
            return ("$0.00");
        } else {
            return ("$" + String.format(Locale.US, "%.2f", amount));
        }
    }
}
