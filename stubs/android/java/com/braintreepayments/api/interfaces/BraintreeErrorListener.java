// Stand-in for Braintree's BraintreeErrorListener (com.braintreepayments.api.interfaces), a payment
// service that is not rebuilt here.
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener {

    void onError(Exception error);
}
