/*
 * Balance reply parsed from JSON: a success flag and a boxed amount that is null when absent.
 */
package com.solrito.commentsoldkit.models;

public class CSBalance {

    private boolean success;
    private Double balance;

    public boolean isSuccess() {
        return success;
    }

    public Double getBalance() {
        return balance;
    }
}
