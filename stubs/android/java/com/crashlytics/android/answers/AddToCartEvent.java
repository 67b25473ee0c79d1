// Stand-in for Answers' AddToCartEvent (com.crashlytics.android.answers), which is not served here.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * The price is kept as the BigDecimal given, where Answers stores it in micros.
 */
public class AddToCartEvent extends AnswersEvent {

    public AddToCartEvent putItemPrice(BigDecimal itemPrice) {
        attributes.put("itemPrice", itemPrice);
        return this;
    }

    public AddToCartEvent putCurrency(Currency currency) {
        attributes.put("currency", currency);
        return this;
    }

    public AddToCartEvent putItemName(String itemName) {
        attributes.put("itemName", itemName);
        return this;
    }

    public AddToCartEvent putItemId(String itemId) {
        attributes.put("itemId", itemId);
        return this;
    }
}
