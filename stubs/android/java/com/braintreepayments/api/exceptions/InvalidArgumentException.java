// Stand-in for Braintree's InvalidArgumentException (com.braintreepayments.api.exceptions), a
// payment service that is not rebuilt here.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
