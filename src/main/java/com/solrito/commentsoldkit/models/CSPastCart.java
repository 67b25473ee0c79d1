/*
 * Completed order parsed from JSON, with delivery address, status, money fields, pickup location
 * and purchased items. Display helpers turn the raw data into text: a normalized status label, a
 * final amount that counts missing money fields as zero, a dollar string, a date string from epoch
 * seconds and a one-line address.
 */
package com.solrito.commentsoldkit.models;

import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CSPastCart {
    @SerializedName("order_id")
    private int orderID;
    private long date;
    private String street;
    private String apartment;
    private String city;
    private String state;
    private String zip;
    @SerializedName("country_code")
    private String countryCode;
    private String email;
    @SerializedName("phone_number")
    private String phoneNumber;
    private String status;
    @SerializedName("local_pickup")
    private boolean localPickup;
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
    @SerializedName("apply_balance")
    private Double appliedBalance;
    private CSLocation location;
    private List<CSOrder> products = null;

    /**
     * Matching ignores case, e.g. "Paid" gives "PAID" and "Fulfilled" gives "FULFILLED". Any other
     * value, such as "shipped", becomes "PROCESSING". status must be non-null, because toLowerCase
     * is called on it.
     */
    public String getStatus() {
        if (status.toLowerCase().equals("paid")) {
            return "PAID";
        } else if (status.toLowerCase().equals("fulfilled")) {
            return "FULFILLED";
        } else {
            return "PROCESSING";
        }
    }

    public long getDate() {
        return date;
    }

    public String getStreet() {
        return street;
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

    public boolean usedLocalPickup() {
        return localPickup;
    }

    /**
     * Returns the parsed list itself, or null when the JSON has no products.
     */
    public List<CSOrder> getProducts() {
        return products;
    }

    public int getOrderID() {
        return orderID;
    }

    public CSLocation getLocation() {
        return location;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDate(long date) {
        this.date = date;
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
     * For example, subtotal 50, tax 4, shipping null, coupon 10 and balance 5 give 50 + 4 + 0 - 10
     * - 5 = 39.
     */
    public Double getFinalAmount() {
        // Missing amounts count as zero
        double subTotalValue = null == subTotal ? 0.0 : subTotal;
        double taxTotalValue = null == taxTotal ? 0.0 : taxTotal;
        double shippingValue = null == shippingCharged ? 0.0 : shippingCharged;
        double couponValue = null == couponDiscount ? 0.0 : couponDiscount;
        double balanceValue = null == appliedBalance ? 0.0 : appliedBalance;
        return subTotalValue + taxTotalValue + shippingValue - couponValue - balanceValue;
    }

    /**
     * Only zero is shortened; other values keep two decimals, e.g. 39.0 gives "$39.00". -0.0 also
     * equals 0.0 here, and a null amount throws when unboxed.
     */
    public String getFormattedCurrency(Double amount) {
        // Removes unnecessary ".00" from currency
        if (amount == 0.0) {
            return ("$0");
        } else {
            return ("$" + String.format(Locale.US, "%.2f", amount));
        }
    }

    /**
     * The pattern gives two-digit month, day and year with 12-hour time and an AM/PM marker. The
     * formatter has no time zone set, so the result uses the device default. A new formatter is
     * built per call, as SimpleDateFormat is not thread-safe.
     */
    public String dateString() {
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("MM/dd/yy hh:mm aaa", Locale.US);
        Date orderDate = new Date(date * DateUtils.SECOND_IN_MILLIS); // orders' dates are stored as epoch seconds
        return formatter.format(orderDate);
    }

    /**
     * When an apartment is present it goes ahead of the street, e.g. apartment "4B", street S,
     * city C and state T give "4B S, C, T". Otherwise the text starts with the street. Zip and
     * country code are left out.
     */
    public String getAddress() {
        if (apartment != null) {
            return apartment + " " + street + ", " + city + ", " + state;
        } else {
            return street + ", " + city + ", " + state;
        }
    }
}
