/*
 * Runs the payment step of checkout: a list of saved cards backed by an adapter, a button that
 * finishes checkout and a button for account credit. The fragment is the passive view of an
 * injected presenter. onCreateView injects the presenter, registers the fragment with setView,
 * then asks for the cart, the credit and the cards, and the presenter answers through the view
 * methods below. setControlsEnabled locks or unlocks the buttons, the list and the adapter's input
 * together. The PayPal path uses it to restore input when Braintree reports an error or a cancel.
 */
package com.solrito.commentsoldkit.ui.checkout.payment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSApplication;
import com.solrito.commentsoldkit.models.CSCard;
import com.solrito.commentsoldkit.models.CSCart;
import com.solrito.commentsoldkit.ui.CSFont;
import com.solrito.commentsoldkit.ui.checkout.CSCheckoutActivity;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import javax.inject.Inject;

public class CSCheckoutPaymentFragment extends Fragment implements CSCheckoutPaymentView {

    /**
     * Assigned by the injection in onCreateView and null before that, which is why
     * setUserVisibleHint checks it, since a pager can call that method before the view exists.
     */
    @Inject
    CSCheckoutPaymentPresenter presenter;
    private Button proceedButton;
    private ProgressBar spinKit;
    private ListView listOfCards;
    private CSCheckoutPaymentAdapter adapter;
    private Button applyCreditButton;

    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view =  inflater.inflate(R.layout.activity_payment, container, false);

        // The presenter exists only after this injection, so it has to run before setView and
        // every other presenter call below.
        if(getActivity()!= null){
            CSApplication moranApplication = (CSApplication) getActivity().getApplication();
            if(moranApplication != null){
                moranApplication.getCSAppComponent().inject(this);
            }
        }

        listOfCards = (ListView) view.findViewById(R.id.list_card);

        proceedButton = (Button) view.findViewById(R.id.proceed_button);
        // setView comes first because any later presenter call may report back through this
        // fragment's view methods.
        presenter.setView(this);
        presenter.checkProceedButton();
        proceedButton.setText(R.string.finish_checkout);

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart sent to finishCheckout is whatever the adapter holds, last set through
                // setCart.
                CSCart cart = adapter.getCart();
                presenter.finishCheckout(cart);
            }
        });

        spinKit = (ProgressBar) view.findViewById(R.id.spin_kit);

        Context context = getContext();

        if(context!=null){
            adapter = new CSCheckoutPaymentAdapter(presenter, context, this);
        }

        applyCreditButton = (Button) view.findViewById(R.id.apply_credit_button);

        // These requests come after the adapter is built, because setCart and setCards pass
        // straight to it.
        presenter.requestCart();
        presenter.checkCredit();

        CSFont.MUSEO_SANS_CYRL_300.apply(getContext(), proceedButton);
        CSFont.MUSEO_SANS_CYRL_300.apply(getContext(), applyCreditButton);

        applyCreditButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toggleBalance();
                    }
                }
        );

        // The adapter is attached before requestCards so that cards delivered through setCards
        // appear in the list.
        listOfCards.setAdapter(adapter);

        presenter.requestCards();

        return view;
    }

    /**
     * The shipping step may have changed the cart since this page was built, so it is fetched
     * again each time this step comes into view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && presenter != null) {
            presenter.requestCart();
        }
    }

    /**
     * Returns the injected presenter, which stays null until onCreateView has run.
     */
    public CSCheckoutPaymentPresenter getPresenter(){
        return this.presenter;
    }

    @Override
    public void setCards(ArrayList<CSCard> cards) {
        adapter.setCards(cards);
    }

    @Override
    public void setCart(CSCart cart) {
        adapter.setCart(cart);
    }

    @Override
    public void showProgress() {
        spinKit.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        spinKit.setVisibility(View.GONE);
    }

    @Override
    public void setSelected(String method) {
        adapter.setSelected(method);
    }

    @Override
    public void notifyDataSetChanged() {
        // Redraws the list after the presenter changes adapter state, such as the choice made
        // through setSelected.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void goBack() {
        // Assumes the host activity is CSCheckoutActivity; when there is no host, as during
        // detach, the call does nothing.
        CSCheckoutActivity activity = (CSCheckoutActivity) getActivity();
        if(activity !=null){
            activity.goBack();
        }
    }

    @Override
    public void showApplyCreditButton(String credit) {
        applyCreditButton.setVisibility(View.VISIBLE);
        FragmentActivity activity = getActivity();
        if(activity !=null){
            // The credit string is the format argument of the available_credit resource, so a
            // credit of "5.00" is placed wherever that resource puts its argument.
            String output = activity.getString(R.string.available_credit, credit);
            applyCreditButton.setText(output);
        }
    }

    @Override
    public void showCreditButton(String text) {
        applyCreditButton.setVisibility(View.VISIBLE);
        if(getActivity()!=null){
            applyCreditButton.setText(text);
        }
    }

    @Override
    public void hideApplyCreditButton() {
        applyCreditButton.setVisibility(View.GONE);
    }

    @Override
    public void activateProceedButton() {
        // isAdded guards getResources, which needs an attached fragment; a call that arrives after
        // detach leaves the button as it was.
        if(isAdded()){
            proceedButton.setEnabled(true);
            Drawable green = ResourcesCompat.getDrawable(getResources(), R.drawable.shape_button_on, null);
            proceedButton.setBackground(green);
        }
    }

    @Override
    public void deactivateProceedButton() {
        if(isAdded()){
            proceedButton.setEnabled(false);
            Drawable grey = ResourcesCompat.getDrawable(getResources(), R.drawable.shape_button_off, null);
            proceedButton.setBackground(grey);
        }
    }

    /**
     * false shows the spinner, disables both buttons and the list, greys both buttons and removes
     * the adapter's card input listener; true reverses each of those steps. It has no isAdded
     * check, so it expects an attached fragment with its views built.
     */
    @Override
    public void setControlsEnabled(boolean allowClicks) {
        spinKit.setVisibility(allowClicks ? View.GONE : View.VISIBLE);
        proceedButton.setEnabled(allowClicks);
        applyCreditButton.setEnabled(allowClicks);
        listOfCards.setEnabled(allowClicks);
        // The adapter keeps its own copy of the flag alongside the ListView's enabled state, for
        // its own click handling.
        adapter.allowClicks = allowClicks;
        if(!allowClicks){
            Drawable grey = ResourcesCompat.getDrawable(getResources(), R.drawable.shape_button_off, null);
            proceedButton.setBackground(grey);
            applyCreditButton.setBackground(grey);
            adapter.removeOnCardInputListener();
        }else{
            Drawable green = ResourcesCompat.getDrawable(getResources(), R.drawable.shape_button_on, null);
            proceedButton.setBackground(green);
            applyCreditButton.setBackground(green);
            adapter.setOnCardInputListener();
        }
    }


    /**
     * With an activity present, this either finishes at once for a zero total or starts a one-time
     * PayPal payment through Braintree. Each outcome then ends in presenter.finishPayPalCheckout
     * or in setControlsEnabled(true). With no activity, nothing happens.
     */
    @Override
    public void doPayPalCheckout(final String clientToken, Double total) {
        final FragmentActivity activity = getActivity();
        if(activity != null){

            try {
                if (total == 0) {
                    //a zero total finishes with a fixed nonce instead of launching PayPal
                    presenter.finishPayPalCheckout("nonce-amount-0");
                } else {
                    // Throws InvalidArgumentException when the client token is not valid
                    // authorization, which the catch below handles.
                    BraintreeFragment braintreeFragment = BraintreeFragment.newInstance(activity, clientToken);
                    // On a successful PayPal authorization, Braintree delivers the nonce here and
                    // its string goes to the presenter.
                    braintreeFragment.addListener(new PaymentMethodNonceCreatedListener() {
                        @Override
                        public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                            presenter.finishPayPalCheckout(paymentMethodNonce.getNonce());
                        }
                    });
                    braintreeFragment.addListener(new BraintreeErrorListener() {
                        @Override
                        public void onError(Exception error) {
                            // Only response errors with a creditCard expirationMonth entry are
                            // logged; every error, logged or not, ends by restoring the controls.
                            if (error instanceof ErrorWithResponse) {
                                ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
                                BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
                                if (cardErrors != null) {
                                    BraintreeError expirationMonthError = cardErrors.errorFor("expirationMonth");
                                    if (expirationMonthError != null) {
                                        Crashlytics.log(android.util.Log.ERROR, "CS_KIT__", expirationMonthError.getMessage());
                                    }
                                }
                            }
                            setControlsEnabled(true);
                        }
                    });
                    braintreeFragment.addListener(new BraintreeCancelListener() {
                        @Override
                        public void onCancel(int requestCode) {
                            // A user cancel re-enables input so the user can pick another payment
                            // method or try again.
                            setControlsEnabled(true);
                        }
                    });
                    // The amount is the decimal string of total, for example 12.5 becomes "12.5",
                    // in US dollars; the authorize intent asks for an authorization rather than an
                    // immediate capture.
                    PayPalRequest request = new PayPalRequest(Double.toString(total))
                            .currencyCode("USD")
                            .intent("authorize");
                    // Starts the PayPal flow, whose result reaches the listeners above, so they
                    // are added before this call.
                    PayPal.requestOneTimePayment(braintreeFragment, request);
                }
            } catch (InvalidArgumentException e) {
                // A bad client token is logged and the controls are restored, leaving the user on
                // this page.
                Crashlytics.log(android.util.Log.ERROR, "CS_KIT__", e.getLocalizedMessage());
                setControlsEnabled(true);
            }
        }
    }
}
