/*
 * Presenter for a checkout payment screen. It loads the user's saved Stripe cards and the cart,
 * tracks which payment source is chosen, and runs the charge. The chosen source is kept in the
 * shared preference DEFAULT_SOURCE as a card ID, the marker PAYPAL, or notSet. requestCards and
 * selectPayPal write it, checkProceedButton reads it to enable proceeding, and finishCheckout
 * reads it to choose the Stripe or PayPal path. Store credit is applied or cleared according to
 * the balanceApplied preference, which is only read here; requestCart and checkCredit then refresh
 * the cart and the credit button.
 */
package com.solrito.commentsoldkit.ui.checkout.payment;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSApplication;
import com.solrito.commentsoldkit.app.CSCartSingleton;
import com.solrito.commentsoldkit.app.CSPreferencesSingleton;
import com.solrito.commentsoldkit.models.CSAddress;
import com.solrito.commentsoldkit.models.CSBalance;
import com.solrito.commentsoldkit.models.CSCard;
import com.solrito.commentsoldkit.models.CSCardStatus;
import com.solrito.commentsoldkit.models.CSCart;
import com.solrito.commentsoldkit.models.CSPayPalToken;
import com.solrito.commentsoldkit.models.CSPostCard;
import com.solrito.commentsoldkit.models.CSPostDefault;
import com.solrito.commentsoldkit.models.CSPostPayPal;
import com.solrito.commentsoldkit.models.CSStatus;
import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CSCheckoutPaymentPresenterImpl implements CSCheckoutPaymentPresenter {

    /**
     * Filled during construction by the app component, together with serviceWrapper. makeRequest
     * runs each call built from this interface and reports to a NetworkServiceCallback.
     */
    @Inject
    CSServiceInterface serviceInterface;

    @Inject
    CSServiceWrapper serviceWrapper;

    /**
     * Set through setView. Almost every method and callback calls into it without a null check, so
     * setView must come first.
     */
    private CSCheckoutPaymentView view;

    private Context context;

    /**
     * The context must be the CSApplication instance, because the cast fails on any other Context.
     * Injection happens here, so both service fields are ready before any method runs. The context
     * is kept for resources and toasts.
     */
    protected CSCheckoutPaymentPresenterImpl(Context context) {
        ((CSApplication) context).getCSAppComponent().inject(this);

        this.context = context;
    }

    @Override
    public void setView(CSCheckoutPaymentView view) {
        this.view = view;
    }

    @Override
    public void deleteCard(String id) {
        // The reply status is not inspected: any successful response reloads the list, and
        // requestCards hides the progress shown here.
        view.showProgress();

        serviceWrapper.makeRequest(serviceInterface.stripeDeleteCard(id), new CSServiceWrapper.NetworkServiceCallback<CSStatus>() {
            @Override
            public void onSuccess(CSStatus data) {
                requestCards();
            }

            @Override
            public void onError(Throwable t) {
                view.hideProgress();

                Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());
            }
        });
    }

    @Override
    public void selectCard(final String id) {

        // No progress is shown for this call. The row is highlighted only after the server
        // confirms the new default, and the server's message is logged when it refuses.
        serviceWrapper.makeRequest(serviceInterface.stripeDefaultSource(id, new CSPostDefault()), new CSServiceWrapper.NetworkServiceCallback<CSStatus>() {
            @Override
            public void onSuccess(CSStatus data) {

                if (data.isSuccessful()) {

                    view.setSelected(id);

                    view.notifyDataSetChanged();

                    // Reloading the cards stores the new default's card ID as DEFAULT_SOURCE.
                    requestCards();

                } else {
                    Crashlytics.log(Log.ERROR, "CS_KIT__", data.getMessage());
                }
            }

            @Override
            public void onError(Throwable t) {
                Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());
            }
        });
    }

    @Override
    public void selectPayPal() {
        // Local only, with no network call. Choosing PayPal never depends on the server's card
        // list.
        view.setSelected("PAYPAL");

        CSPreferencesSingleton.getInstance().putString("DEFAULT_SOURCE", "PAYPAL");

        view.notifyDataSetChanged();
    }

    /**
     * A network call that gets saved cards for current user
     */
    @Override
    public void requestCards() {
        // The progress shown here is hidden in either callback before DEFAULT_SOURCE is
        // recomputed.
        view.showProgress();

        final CSPreferencesSingleton preferences = CSPreferencesSingleton.getInstance();

        serviceWrapper.makeRequest(serviceInterface.stripeListCards(), new CSServiceWrapper.NetworkServiceCallback<List<CSCard>>() {
            @Override
            public void onSuccess(List<CSCard> data) {
                view.hideProgress();

                // The view keeps the list it is given; on error it gets an empty list rather than
                // the previous one.
                view.setCards((ArrayList<CSCard>) data);

                String defaultCard = preferences.getString("DEFAULT_SOURCE");

                boolean supportsPayPal = context.getResources().getBoolean(R.bool.supports_paypal);

                // A stored PAYPAL survives only when there are no cards and this build supports
                // PayPal. With no cards and any other stored value, the else branch below still
                // falls back to PAYPAL if it is supported, or to notSet if not.
                if (defaultCard.equals("PAYPAL") && data.size() == 0 && supportsPayPal) {

                    view.setSelected("PAYPAL");

                    preferences.putString("DEFAULT_SOURCE", "PAYPAL");

                } else if (data.size() == 1) {
                    // A single card is chosen whether or not it is flagged default. The view is
                    // keyed by getId, while the preference stores getCardID, the value later sent
                    // to stripeCheckout.
                    view.setSelected(data.get(0).getId());

                    preferences.putString("DEFAULT_SOURCE", data.get(0).getCardID());
                } else {
                    // These hold the result when no card is flagged default and PayPal is
                    // unsupported: an empty selection and notSet, which turns proceeding off.
                    String selectedId = "";
                    String cardID = "notSet";

                    // The first card flagged default wins, and later flags are ignored.
                    for (CSCard card : data) {
                        if (card.isDefault()) {
                            selectedId = card.getId();
                            cardID = card.getCardID();
                            break;
                        }
                    }

                    // If no card is flagged as default, PayPal becomes the fallback when the build
                    // supports it; otherwise nothing is chosen and proceeding stays off.
                    if (cardID.equals("notSet") && supportsPayPal) {
                        cardID = "PAYPAL";
                        selectedId = "PAYPAL";
                    }

                    view.setSelected(selectedId);

                    preferences.putString("DEFAULT_SOURCE", cardID);
                }

                // Runs last so the button reflects the value just stored.
                checkProceedButton();
            }

            @Override
            public void onError(Throwable t) {
                view.hideProgress();
                view.setCards(new ArrayList<CSCard>());

                String defaultCard = preferences.getString("DEFAULT_SOURCE");

                // A stored PAYPAL is kept, but a stored card ID becomes notSet. For example, a
                // stored card ID followed by a failed load leaves proceeding turned off.
                if (!defaultCard.equals("PAYPAL")) {
                    preferences.putString("DEFAULT_SOURCE", "notSet");
                }

                checkProceedButton();
            }
        });
    }

    @Override
    public void checkProceedButton() {
        CSPreferencesSingleton preferences = CSPreferencesSingleton.getInstance();

        String defaultCard = preferences.getString("DEFAULT_SOURCE");

        // Only the exact value notSet disables proceeding; PAYPAL or any stored card ID enables
        // it.
        if (defaultCard.equals("notSet")) {
            view.deactivateProceedButton();
        } else {
            view.activateProceedButton();
        }
    }

    @Override
    public void createToken(Card card) {
        view.showProgress();

        // Stripe turns the card details into a token on the device using the publishable key from
        // resources. Only the token ID is posted to stripeAddCard.
        String publishableKey = context.getResources().getString(R.string.stripe_key);

        Stripe stripe = new Stripe(context, publishableKey);
        stripe.createToken(
                card,
                new TokenCallback() {
                    @Override
                    public void onSuccess(Token token) {
                        serviceWrapper.makeRequest(serviceInterface.stripeAddCard(new CSPostCard(token.getId())), new CSServiceWrapper.NetworkServiceCallback<CSCardStatus>() {
                            @Override
                            public void onSuccess(CSCardStatus data) {
                                // Progress is hidden before requestCards shows it again for the
                                // reload.
                                view.hideProgress();

                                if (data.isSuccessful()) {
                                    requestCards();
                                } else {
                                    Toast.makeText(context, R.string.purchase_failed, Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                view.hideProgress();
                            }
                        });
                    }

                    @Override
                    public void onError(Exception error) {
                        view.hideProgress();

                        Toast.makeText(context, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();

                        Crashlytics.log(Log.ERROR, "CS_KIT__", error.getLocalizedMessage());
                    }
                }
        );
    }

    @Override
    public void finishCheckout(final CSCart cart) {
        // Controls stay disabled until one of the paths below finishes or fails. On success the
        // PayPal path leaves them to the view.
        view.setControlsEnabled(false);

        // Local carts skip the address check and go straight to payment.
        if (cart.getIsLocal()) {
            String defaultCard = CSPreferencesSingleton.getInstance().getString("DEFAULT_SOURCE");

            if (defaultCard.equals("PAYPAL")) {
                startPayPalCheckout(cart.getFinalAmount());
            } else {
                stripeCheckout(defaultCard);
            }
        } else {
            serviceWrapper.makeRequest(serviceInterface.getAddress(), new CSServiceWrapper.NetworkServiceCallback<CSAddress>() {
                @Override
                public void onSuccess(CSAddress data) {
                    // Street, city, state and zip must all be non-empty. If any one is blank, the
                    // user is asked for an address and the controls come back.
                    if (data.getStreet().length() > 0 &&
                            data.getCity().length() > 0 &&
                            data.getState().length() > 0 &&
                            data.getZip().length() > 0) {

                        String defaultCard = CSPreferencesSingleton.getInstance().getString("DEFAULT_SOURCE");

                        if (defaultCard.equals("PAYPAL")) {
                            startPayPalCheckout(cart.getFinalAmount());
                        } else {
                            stripeCheckout(defaultCard);
                        }

                    } else {
                        Toast.makeText(context, R.string.add_an_address, Toast.LENGTH_LONG).show();
                        view.setControlsEnabled(true);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());
                    view.setControlsEnabled(true);
                }
            });
        }
    }

    /**
     * defaultCard is the stored card ID sent to the server. The cart is fetched first, so its
     * final amount is still available for logging after the charge.
     */
    private void stripeCheckout(final String defaultCard) {
        view.showProgress();

        CSCartSingleton cartSingleton = CSCartSingleton.getInstance(context);

        cartSingleton.getNewCart(new CSCartSingleton.CartListener() {
            @Override
            public void onCart(CSCart cart, int itemCount) {
                serviceWrapper.makeRequest(serviceInterface.stripeCheckout(new CSPostCard(defaultCard)), new CSServiceWrapper.NetworkServiceCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody data) {
                        // success stays false unless the body reads and parses, and its success
                        // field is true. A read or parse error is logged and treated as a failed
                        // charge.
                        boolean success = false;

                        try {
                            // string() consumes the whole response body, so it can be read only
                            // once.
                            String bodyString = data.string();

                            JSONObject json = new JSONObject(bodyString);

                            success = json.optBoolean("success", false);

                        } catch (IOException | JSONException e) {
                            Crashlytics.log(Log.ERROR, "CS_KIT__", e.getLocalizedMessage());
                        }

                        view.hideProgress();

                        if (success) {
                            view.goBack();

                            // The cart is fetched again after the charge. The logged price comes
                            // from the cart fetched before it, as the charge empties the cart.
                            CSCartSingleton.getInstance(context).getNewCart(new CSCartSingleton.CartListener() {
                                @Override
                                public void onCart(CSCart newCart, int itemCount) {
                                    Toast.makeText(context, R.string.purchase_succeeded, Toast.LENGTH_LONG).show();

                                    Answers.getInstance().logPurchase(new PurchaseEvent()
                                            .putItemPrice(BigDecimal.valueOf(cart.getFinalAmount()))
                                            .putCurrency(Currency.getInstance("USD"))
                                            .putSuccess(true));
                                }
                            });
                        }

                        // Controls come back on both outcomes. Only the network error path shows a
                        // toast on failure.
                        view.setControlsEnabled(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_LONG).show();

                        view.hideProgress();

                        view.setControlsEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * On success, progress and the disabled controls are left in place while the view runs PayPal
     * with the client token and amount.
     */
    private void startPayPalCheckout(final Double amount) {
        view.showProgress();

        serviceWrapper.makeRequest(serviceInterface.getPayPalClientToken(), new CSServiceWrapper.NetworkServiceCallback<CSPayPalToken>() {
            @Override
            public void onSuccess(CSPayPalToken data) {
                if (data.isSuccessful()) {
                    view.doPayPalCheckout(data.getClientToken(), amount);
                } else {
                    view.hideProgress();
                    Toast.makeText(context, R.string.purchase_failed, Toast.LENGTH_LONG).show();
                    view.setControlsEnabled(true);
                }
            }

            @Override
            public void onError(Throwable t) {
                view.hideProgress();
                Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());
                view.setControlsEnabled(true);
            }
        });
    }

    @Override
    public void finishPayPalCheckout(final String paymentNonce) {
        // Unlike stripeCheckout, no progress is shown here, and the purchase is logged with the
        // cart fetched before the charge, without a second fetch.
        CSCartSingleton cartSingleton = CSCartSingleton.getInstance(context);

        cartSingleton.getNewCart(new CSCartSingleton.CartListener() {
            @Override
            public void onCart(CSCart cart, int itemCount) {
                serviceWrapper.makeRequest(serviceInterface.paypalCheckout(new CSPostPayPal(paymentNonce)), new CSServiceWrapper.NetworkServiceCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody data) {

                        // Parsed the same way as in stripeCheckout: a missing, unreadable or false
                        // success field counts as failure.
                        boolean success = false;

                        try {
                            String bodyString = data.string();

                            JSONObject json = new JSONObject(bodyString);

                            success = json.optBoolean("success", false);

                        } catch (IOException | JSONException e) {
                            Crashlytics.log(Log.ERROR, "CS_KIT__", e.getLocalizedMessage());
                        }

                        view.hideProgress();

                        if (success) {
                            view.goBack();

                            Toast.makeText(context, R.string.purchase_succeeded, Toast.LENGTH_LONG).show();

                            Answers.getInstance().logPurchase(new PurchaseEvent()
                                    .putItemPrice(BigDecimal.valueOf(cart.getFinalAmount()))
                                    .putCurrency(Currency.getInstance("USD"))
                                    .putSuccess(true));
                        }

                        view.setControlsEnabled(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.hideProgress();

                        Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());

                        view.setControlsEnabled(true);
                    }
                });
            }
        });
    }

    @Override
    public void checkCredit() {
        serviceWrapper.makeRequest(serviceInterface.getCredit(), new CSServiceWrapper.NetworkServiceCallback<CSBalance>() {
            @Override
            public void onSuccess(CSBalance data) {
                // After a successful toggleBalance, this is the point where the controls it disabled
                // are re-enabled, via requestCart.
                view.setControlsEnabled(true);

                // A null or unsuccessful reply leaves the credit button as it was.
                if (data != null && data.isSuccess()) {
                    // Balances of 0.1 or less count as no credit. For example, 0.10 hides the
                    // button, while 0.11 shows it with "0.11".
                    if (data.getBalance() <= 0.1) {
                        view.hideApplyCreditButton();
                    } else {
                        if (CSPreferencesSingleton.getInstance().getBoolean("balanceApplied")) {
                            view.showCreditButton(context.getString(R.string.remove_credit_from_cart));
                        } else {
                            // The default locale of the device formats the amount to two decimals.
                            view.showApplyCreditButton(String.format("%.2f", data.getBalance()));
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                view.setControlsEnabled(true);

                Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());
            }
        });
    }

    @Override
    public void toggleBalance() {
        // The flag read below decides the direction. On success, the cart reload and checkCredit
        // refresh the button and re-enable controls; on failure they are re-enabled at once.
        view.setControlsEnabled(false);

        if (CSPreferencesSingleton.getInstance().getBoolean("balanceApplied")) {
            clearBalance();
        } else {
            applyBalance();
        }
    }

    /**
     * Mirrors applyBalance. On success, requestCart reloads the cart and its checkCredit call
     * re-enables the controls.
     */
    private void clearBalance() {
        view.showProgress();

        serviceWrapper.makeRequest(serviceInterface.clearBalance(), new CSServiceWrapper.NetworkServiceCallback<CSStatus>() {
            @Override
            public void onSuccess(CSStatus data) {
                view.hideProgress();

                if (data.isSuccessful()) {
                    requestCart();
                } else {
                    // A fixed resource message is logged, not the server's reply.
                    Crashlytics.log(Log.ERROR, "CS_KIT__", context.getString(R.string.cannot_clear_balance));
                    view.setControlsEnabled(true);
                }
            }

            @Override
            public void onError(Throwable t) {
                view.hideProgress();

                Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());
                view.setControlsEnabled(true);
            }
        });
    }

    /**
     * On success the server has applied the credit, and requestCart shows the new totals. The
     * balanceApplied flag is not changed here.
     */
    private void applyBalance() {
        view.showProgress();

        serviceWrapper.makeRequest(serviceInterface.applyBalance(), new CSServiceWrapper.NetworkServiceCallback<CSStatus>() {
            @Override
            public void onSuccess(CSStatus data) {
                view.hideProgress();

                if (data.isSuccessful()) {
                    requestCart();
                } else {
                    // A fixed resource message is logged, not the server's reply.
                    Crashlytics.log(Log.ERROR, "CS_KIT__", context.getString(R.string.cannot_apply_balance));
                    view.setControlsEnabled(true);
                }
            }

            @Override
            public void onError(Throwable t) {
                view.hideProgress();

                Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());
                view.setControlsEnabled(true);
            }
        });
    }

    @Override
    public void requestCart() {
        view.showProgress();

        final CSCartSingleton singleton = CSCartSingleton.getInstance(context);

        singleton.getNewCart(new CSCartSingleton.CartListener() {
            @Override
            public void onCart(CSCart cart, int itemCount) {
                view.hideProgress();

                // An empty cart closes the screen, but checkCredit still runs afterwards and
                // re-enables the controls.
                if (itemCount == 0) {
                    view.hideProgress();

                    view.goBack();
                } else {
                    view.setCart(cart);
                }

                checkCredit();
            }
        });
    }
}
