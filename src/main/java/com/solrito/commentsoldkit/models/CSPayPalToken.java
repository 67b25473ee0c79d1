/*
 * Client-token reply parsed from JSON: a success flag plus the token read from the client_token
 * key.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

public class CSPayPalToken {
    private boolean success;
    @SerializedName("client_token")
    private String clientToken;

    public String getClientToken() {
        return clientToken;
    }

    public boolean isSuccessful() {
        return success;
    }
}
