// Stand-in for Stripe's Stripe client (com.stripe.android), a payment service that is not rebuilt
// here. It turns a complete card into a token on the device, with the id
// tok_<brand>_<last4>_<expMonth>_<expYear> (e.g. tok_Visa_4242_12_2030), and reports an
// incomplete card as an error; the callback runs on the main looper.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class Stripe {

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(final Card card, final TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (card.validateCard()) {
                    callback.onSuccess(new Token("tok_" + card.getBrand() + "_" + card.getLast4()
                            + "_" + card.getExpMonth() + "_" + card.getExpYear()));
                } else {
                    callback.onError(new Exception("Your card's details are incomplete or invalid."));
                }
            }
        });
    }
}
