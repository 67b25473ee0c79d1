/*
 * Maps snake_case JSON keys onto card fields and offers a masked display label.
 */
package com.solrito.commentsoldkit.models;

import com.google.gson.annotations.SerializedName;

// Stores information about saved cards
public class CSCard {
    @SerializedName("user_id")
    private int userID;
    @SerializedName("card_id")
    private String cardID;
    @SerializedName("last_four")
    private String lastFour;
    @SerializedName("exp_month")
    private String expirationMonth;
    @SerializedName("exp_year")
    private String expirationYear;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("default")
    private boolean isDefault;
    private String id;
    private String brand;

    public String getId() {
        return id;
    }

    /**
     * Joins brand and last four digits, e.g. brand "Debit" and "1234" give "Debit **** 1234". A
     * missing field shows as the text "null".
     */
    public String getFormattedCard() {
        return brand + " **** " + lastFour;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * id and cardID are separate fields, read from the "id" and "card_id" keys. Only id can be
     * changed after parsing.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCardID() {
        return cardID;
    }
}
