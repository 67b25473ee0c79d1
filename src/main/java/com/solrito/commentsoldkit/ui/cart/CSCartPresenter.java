/*
 * Operations the cart screen asks of its presenter: attach the view, load the cart, remove items,
 * and apply or remove coupons.
 */
package com.solrito.commentsoldkit.ui.cart;

public interface CSCartPresenter {
    void setView(CSCartActivity activity);
    void requestCart(boolean updateFromServer);
    void deleteVariant(String variantId);
    void addCoupon(String couponCode);
    void removeCoupon();
}
