// Stand-in for Braintree's PaymentMethodNonceCreatedListener (com.braintreepayments.api.interfaces),
// a payment service that is not rebuilt here.
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.PaymentMethodNonce;

public interface PaymentMethodNonceCreatedListener {

    void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce);
}
