// Stand-in for Braintree's PayPal (com.braintreepayments.api), a payment service that is not
// rebuilt here. The payer approves at once: on the main looper the fragment's nonce listeners get
// a nonce made from the fragment's authorization, "nonce-" + authorization.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class PayPal {

    public static void requestOneTimePayment(final BraintreeFragment fragment, PayPalRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.postNonce(new PaymentMethodNonce("nonce-" + fragment.getAuthorization()));
            }
        });
    }
}
