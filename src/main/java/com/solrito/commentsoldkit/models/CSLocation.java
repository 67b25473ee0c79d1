/*
 * Saved address from JSON, offering two display strings and a default flag.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

public class CSLocation {
    private String address;
    private String location;
    private String state;
    @SerializedName("zip_code")
    private String zipCode;
    @SerializedName("default_address")
    private boolean defaultAddress;
    private String id;

    /**
     * Includes the street address as well, e.g. address A, location L, state S and zip Z give "A,
     * L, S Z". getAddress gives the same text without the zip.
     */
    public String getStateCityZip() {
        return address + ", " + location + ", " + state + " " + zipCode;
    }

    public String getAddress() {
        return address + ", " + location + ", " + state;
    }

    public boolean isDefault() {
        return defaultAddress;
    }

    public String getID() {
        return id;
    }
}
