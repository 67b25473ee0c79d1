// Stand-in for Stripe's CardInputWidget (com.stripe.android.view), a payment service that is not
// rebuilt here. A row of three fields, its children 0, 1 and 2: card number, expiry (MM/YY) and
// CVC. The listener hears of focus moves and of each field becoming complete; getCard() is null
// until the whole card is complete and valid.
package com.stripe.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

/**
 * Unlike Stripe's widget, what is typed is never reformatted: the number gets no spaces and the
 * expiry gets no slash added. Completing a field does not move focus to the next one, and the
 * three fields are plain EditTexts with no error colouring. The expiry is read as MMYY once any
 * slash is dropped, so 12/30 gives month 12 of 2030.
 */
public class CardInputWidget extends LinearLayout {
    private static final String FOCUS_CARD = "focus_card";
    private static final String FOCUS_EXPIRY = "focus_expiry";
    private static final String FOCUS_CVC = "focus_cvc";

    public interface CardInputListener {
        void onFocusChange(String focusField);

        void onCardComplete();

        void onExpirationComplete();

        void onCvcComplete();
    }

    private final EditText numberField;
    private final EditText expiryField;
    private final EditText cvcField;
    private CardInputListener cardInputListener;

    public CardInputWidget(Context context) {
        this(context, null);
    }

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        numberField = addField("Card number", InputType.TYPE_CLASS_NUMBER, 3, FOCUS_CARD);
        expiryField = addField("MM/YY", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, 1, FOCUS_EXPIRY);
        cvcField = addField("CVC", InputType.TYPE_CLASS_NUMBER, 1, FOCUS_CVC);
    }

    public void setCardInputListener(CardInputListener listener) {
        cardInputListener = listener;
    }

    public Card getCard() {
        Card card = enteredCard();
        return card.validateCard() ? card : null;
    }

    private Card enteredCard() {
        Integer month = null;
        Integer year = null;
        String expiry = expiryField.getText().toString().replace("/", "").trim();
        if (expiry.matches("[0-9]{4}")) {
            month = Integer.valueOf(expiry.substring(0, 2));
            year = 2000 + Integer.parseInt(expiry.substring(2));
        }
        return new Card(numberField.getText().toString(), month, year, cvcField.getText().toString());
    }

    private EditText addField(String hint, int inputType, float weight, final String focusField) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        field.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && cardInputListener != null) {
                    cardInputListener.onFocusChange(focusField);
                }
            }
        });
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fieldChanged(focusField);
            }
        });
        return field;
    }

    /** A number is complete at 16 valid digits (15 for American Express), a CVC at 3 (4). */
    private void fieldChanged(String focusField) {
        if (cardInputListener == null) {
            return;
        }
        Card card = enteredCard();
        boolean amex = "American Express".equals(card.getBrand());
        if (FOCUS_CARD.equals(focusField)) {
            int length = numberField.getText().toString().replaceAll("[\\s-]", "").length();
            if (card.validateNumber() && length >= (amex ? 15 : 16)) {
                cardInputListener.onCardComplete();
            }
        } else if (FOCUS_EXPIRY.equals(focusField)) {
            if (card.validateExpiryDate()) {
                cardInputListener.onExpirationComplete();
            }
        } else if (card.validateCVC() && cvcField.getText().toString().trim().length() == (amex ? 4 : 3)) {
            cardInputListener.onCvcComplete();
        }
    }
}
