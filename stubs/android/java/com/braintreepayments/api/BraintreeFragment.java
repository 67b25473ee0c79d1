// Stand-in for Braintree's BraintreeFragment (com.braintreepayments.api), a payment service that is
// not rebuilt here. It keeps the authorization (client token) and the listeners added to it, and
// hands a created nonce to each nonce listener. The app uses it only through newInstance and
// addListener, so it is not an actual Fragment.
package com.braintreepayments.api;

import android.app.Activity;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.ArrayList;
import java.util.List;

public class BraintreeFragment {
    private final String authorization;
    private final List<PaymentMethodNonceCreatedListener> nonceListeners = new ArrayList<>();
    private final List<BraintreeErrorListener> errorListeners = new ArrayList<>();
    private final List<BraintreeCancelListener> cancelListeners = new ArrayList<>();

    private BraintreeFragment(String authorization) {
        this.authorization = authorization;
    }

    public static BraintreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException {
        if (activity == null) {
            throw new InvalidArgumentException("Activity is null");
        }
        if (authorization == null || authorization.trim().isEmpty()) {
            throw new InvalidArgumentException("Authorization provided is invalid: " + authorization);
        }
        return new BraintreeFragment(authorization);
    }

    public void addListener(PaymentMethodNonceCreatedListener listener) {
        nonceListeners.add(listener);
    }

    public void addListener(BraintreeErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addListener(BraintreeCancelListener listener) {
        cancelListeners.add(listener);
    }

    String getAuthorization() {
        return authorization;
    }

    void postNonce(PaymentMethodNonce nonce) {
        for (PaymentMethodNonceCreatedListener listener : new ArrayList<>(nonceListeners)) {
            listener.onPaymentMethodNonceCreated(nonce);
        }
    }
}
