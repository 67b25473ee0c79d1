// Stand-in for Answers' PurchaseEvent (com.crashlytics.android.answers), which is not served here.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * The price stays a BigDecimal here; Answers converts it to micros.
 */
public class PurchaseEvent extends AnswersEvent {

    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        attributes.put("itemPrice", itemPrice);
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        attributes.put("currency", currency);
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        attributes.put("success", success);
        return this;
    }
}
