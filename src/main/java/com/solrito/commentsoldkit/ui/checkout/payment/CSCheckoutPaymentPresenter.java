/*
 * Presenter contract for the payment step: setView first, then card choice by id or PayPal,
 * deletion, cart, credit, Stripe card tokens and both checkout endings.
 */
package com.solrito.commentsoldkit.ui.checkout.payment;

import com.solrito.commentsoldkit.models.CSCart;
import com.stripe.android.model.Card;

public interface CSCheckoutPaymentPresenter {
    void setView(CSCheckoutPaymentView view);

    void requestCards();

    void selectCard(String id);

    void selectPayPal();

    void deleteCard(String id);

    void checkProceedButton();

    void requestCart();

    void createToken(Card card);

    void finishCheckout(CSCart cart);

    void toggleBalance();

    void checkCredit();

    void finishPayPalCheckout(String nonce);
}
