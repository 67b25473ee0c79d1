// Stand-in for Stripe's TokenCallback (com.stripe.android), a payment service that is not rebuilt
// here.
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {

    void onError(Exception error);

    void onSuccess(Token token);
}
