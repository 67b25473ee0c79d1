/*
 * Contract the payment presenter drives: the card list and its selection, progress, proceed button
 * state, leaving the screen, handing PayPal a client token and total, showing the cart, enabling
 * controls, and the store-credit button.
 */
package com.solrito.commentsoldkit.ui.checkout.payment;

import com.solrito.commentsoldkit.models.CSCard;
import com.solrito.commentsoldkit.models.CSCart;

import java.util.ArrayList;

public interface CSCheckoutPaymentView {

    void setCards(ArrayList<CSCard> cards);

    void notifyDataSetChanged();

    void showProgress();

    void hideProgress();

    /**
     * Receives a card's id, the marker PAYPAL, or an empty id when no source is chosen.
     */
    void setSelected(String selected);

    void activateProceedButton();

    void deactivateProceedButton();

    void goBack();

    void doPayPalCheckout(String clientToken, Double total);

    void setCart(CSCart cart);

    void setControlsEnabled(boolean enable);

    void hideApplyCreditButton();

    void showCreditButton(String title);

    void showApplyCreditButton(String amount);
}
