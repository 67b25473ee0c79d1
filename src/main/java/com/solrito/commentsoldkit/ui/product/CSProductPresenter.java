/*
 * Declares the product screen's presenter: it takes the screen and the product, loads product
 * details from the server, adds a chosen variant to the cart, and removes cart or waitlist
 * entries.
 */
package com.solrito.commentsoldkit.ui.product;

import com.solrito.commentsoldkit.app.CSTransitionSource;
import com.solrito.commentsoldkit.models.CSProduct;

public interface CSProductPresenter {
    void setView(CSProductActivity view);

    void startActivityFromPush(String productID);

    void setProduct(CSTransitionSource source, CSProduct product);
    void getProduct();

    void buyProduct(String color, String size);
    void buyProductWithoutVariants(CSProduct product);
    void removeProduct();
    void removeProductFromWaitlist();
}
