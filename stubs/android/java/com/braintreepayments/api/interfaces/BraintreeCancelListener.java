// Stand-in for Braintree's BraintreeCancelListener (com.braintreepayments.api.interfaces), a payment
// service that is not rebuilt here.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener {

    void onCancel(int requestCode);
}
