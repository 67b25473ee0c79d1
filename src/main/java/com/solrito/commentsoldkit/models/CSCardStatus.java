/*
 * Reply to a card request parsed from JSON; only its success flag is exposed.
 */
package com.solrito.commentsoldkit.models;

public class CSCardStatus {
    private boolean success;
    private int id;

    public boolean isSuccessful() {
        return success;
    }
}
