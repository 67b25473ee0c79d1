// Stand-in for Braintree's ErrorWithResponse (com.braintreepayments.api.exceptions), a payment
// service that is not rebuilt here: a refused request, with the errors of its fields.
package com.braintreepayments.api.exceptions;

import java.util.List;

public class ErrorWithResponse extends Exception {
    private final List<BraintreeError> fieldErrors;

    public ErrorWithResponse(String message, List<BraintreeError> fieldErrors) {
        super(message);
        this.fieldErrors = fieldErrors;
    }

    public BraintreeError errorFor(String field) {
        return BraintreeError.find(fieldErrors, field);
    }
}
