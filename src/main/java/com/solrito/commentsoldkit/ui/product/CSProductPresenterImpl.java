/*
 * Drives the product screen shown by CSProductActivity. setView and setProduct must run before the
 * other calls: setProduct stores the product and picks the orderID that the remove calls send, and
 * the buy, load and remove callbacks all use the view field. Buying matches a color and size
 * against the product's inventory to find a variant ID, then posts it through
 * serviceWrapper.makeRequest, which reports back to a NetworkServiceCallback. Both remove calls
 * return to the previous screen whether the server call succeeds or fails. startActivityFromPush
 * needs no view and uses only the application context.
 */
package com.solrito.commentsoldkit.ui.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSApplication;
import com.solrito.commentsoldkit.app.CSCartSingleton;
import com.solrito.commentsoldkit.app.CSTransitionHolderSingleton;
import com.solrito.commentsoldkit.app.CSTransitionSource;
import com.solrito.commentsoldkit.models.CSCart;
import com.solrito.commentsoldkit.models.CSDefaultResponse;
import com.solrito.commentsoldkit.models.CSPostItem;
import com.solrito.commentsoldkit.models.CSProduct;
import com.solrito.commentsoldkit.models.CSStatus;
import com.solrito.commentsoldkit.models.CSVariant;
import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import javax.inject.Inject;

public class CSProductPresenterImpl implements CSProductPresenter {

    /**
     * The screen this presenter drives. It is null until setView runs, and every callback except
     * the push one dereferences it.
     */
    private CSProductActivity view;
    /**
     * The product on screen. Only a non-null argument to setProduct sets it; buyProduct reads it
     * without a null check, and getProductDetails does nothing while it is null.
     */
    private CSProduct product;
    /**
     * The ID that removeProduct and removeProductFromWaitlist send; which kind of ID it holds
     * depends on the source given to setProduct.
     */
    private String orderID;

    /**
     * The application context, used for toasts, the cart singleton and starting the activity from
     * a push.
     */
    private Context context;

    @Inject
    public CSServiceWrapper serviceWrapper;
    @Inject
    CSServiceInterface serviceInterface;

    /**
     * The context must be the CSApplication object or the cast throws ClassCastException;
     * injection fills serviceWrapper and serviceInterface here, before any method can use them.
     */
    protected CSProductPresenterImpl(Context context) {
        ((CSApplication) context).getCSAppComponent().inject(this);
        this.context = context;
    }

    @Override
    public void startActivityFromPush(String productID) {
        // Loads the product named in a push and opens its screen. Only the first list element is
        // used, and an empty list (a product the server no longer returns) opens nothing.
        CSServiceWrapper.NetworkServiceCallback<List<CSProduct>> callback = new CSServiceWrapper.NetworkServiceCallback<List<CSProduct>>() {
            @Override
            public void onSuccess(List<CSProduct> list) {
                if (list.isEmpty()) return;
                CSProduct product = list.get(0);
                // The product and its flags go into the transition holder because the intent is
                // built from the product ID alone; an item opened from a push cannot be removed
                // and opens in edit mode.
                CSTransitionHolderSingleton.getInstance().setProduct(product);
                CSTransitionHolderSingleton.getInstance().setRemovable(false);
                CSTransitionHolderSingleton.getInstance().setEditMode(true);
                CSTransitionHolderSingleton.getInstance().setSource(CSTransitionSource.PUSH);

                Intent i = CSProductActivity.newInstance(context, String.valueOf(product.getProductID()));
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

            @Override
            public void onError(Throwable t) {
                // Failures are only logged, and no screen opens.
                Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());
            }
        };

        // The push's product ID is passed through unchanged; the callback never touches the view,
        // so this can run before setView.
        serviceWrapper.makeRequest(serviceInterface.getProductDetails(productID), callback);
    }

    @Override
    public void setView(CSProductActivity view) {
        this.view = view;
    }

    @Override
    public void setProduct(CSTransitionSource source, CSProduct product) {
        // A null product leaves product and orderID unchanged and asks for the details of the
        // product already held.
        if (product != null) {
            this.product = product;

            // orderID must match the list the item came from: a waitlist entry uses waitlistID, a
            // cart entry uses cartID, and anything else uses the product ID. For example, source
            // CART with cartID 42 gives "42", which removeProduct then sends.
            if (source == CSTransitionSource.WAITLIST) {
                this.orderID = String.valueOf(product.getWaitlistID());
            } else if (source == CSTransitionSource.CART) {
                this.orderID = String.valueOf(product.getCartID());
            } else {
                this.orderID = String.valueOf(product.getProductID());
            }

        } else {
            getProductDetails();
        }
    }

    @Override
    public void buyProduct(String color, String size) {

        // Without an inventory list nothing can be matched, so no request is sent and the spinner
        // is never shown.
        if (product.getInventoryArray() != null) {
            // hasNoSizes sorts the inventory in place, so it runs once, before the walk by index
            boolean noSizes = product.hasNoSizes();
            for (int i = 0; i < product.getInventoryArray().size(); i++) {
                CSVariant variant = product.getInventoryArray().get(i);

                // A variant matches when both its color and size equal the arguments, when its
                // color equals and the product has no sizes, or when its size equals and the
                // product has no colors. Only the variant's values are lowercased, so callers must
                // pass lowercase text; for example, color "red" with size "m" matches a variant
                // Red/M, but "Red" matches nothing.
                if ((variant.getColor().toLowerCase().equals(color) && variant.getSize().toLowerCase().equals(size)) ||

                        variant.getColor().toLowerCase().equals(color) && noSizes ||

                        product.hasNoColors() && variant.getSize().toLowerCase().equals(size)) {


                    sendBuyProductRequest(product.getProductID(), String.valueOf(variant.getID()));
                    // Only the first matching variant is bought; when nothing matches, nothing is
                    // sent.
                    break;
                }
            }
        } else {
            return;
        }
    }

    /**
     * Uses the product passed in, not the field. Its inventory list must hold at least one entry,
     * because an empty list throws IndexOutOfBoundsException.
     */
    @Override
    public void buyProductWithoutVariants(CSProduct product) {
        //if there are not variants, there is no need to look through them, use the first one

        sendBuyProductRequest(product.getProductID(), String.valueOf(product.getInventoryArray().get(0).getID()));
    }

    /**
     * Shows the spinner, then posts the product and variant IDs as a CSPostItem to addItemToCart.
     * Whatever the outcome, the spinner is hidden and the controls are enabled again.
     */
    private void sendBuyProductRequest(final int productID, String variantID) {
        view.setSpinKitMode(View.VISIBLE);

        CSServiceWrapper.NetworkServiceCallback<CSStatus> callback = new CSServiceWrapper.NetworkServiceCallback<CSStatus>() {
            @Override
            public void onSuccess(CSStatus status) {
                view.setSpinKitMode(View.GONE);
                view.setControlsEnabled(true);

                // A status that is not successful shows the user nothing. The server's message
                // picks the toast: the exact text "Added to Cart" counts as a cart order, and any
                // other text counts as a waitlist entry.
                if (status.isSuccessful()) {
                    Bundle parameters = new Bundle();
                    parameters.putString("fb_currency", "USD");
                    parameters.putString("fb_content_type", "Feed");
                    parameters.putString("fb_content_id", String.valueOf(product.getProductID()));

                    // if the product is added to the cart
                    if (status.getMessage().equals("Added to Cart")) {

                        //logging add to cart for Answers
                        Answers.getInstance().logAddToCart(new AddToCartEvent()
                                .putItemPrice(BigDecimal.valueOf(Double.valueOf(product.getBaseRetail())))
                                .putCurrency(Currency.getInstance("USD"))
                                .putItemName(product.getProductName())
                                .putItemId(String.valueOf(product.getProductID())));

                        Toast.makeText(context, R.string.new_order, Toast.LENGTH_LONG).show();

                        // The cart count is refreshed only after an item is added to the cart, not
                        // after a waitlist entry.
                        view.countCartItems();
                    } else {

                        Toast.makeText(context, R.string.new_waitlist, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // The failure path hides the spinner and enables the controls too, so the screen
                // is not left locked.
                view.setSpinKitMode(View.GONE);
                view.setControlsEnabled(true);

                Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());
            }
        };

        // The product ID is sent as text; variantID is already a string.
        CSPostItem item = new CSPostItem(String.valueOf(productID), variantID);

        serviceWrapper.makeRequest(serviceInterface.addItemToCart(item), callback);
    }

    @Override
    public void getProduct() {
        // Reloads the details of the product set earlier, and does nothing if none was set.
        getProductDetails();
    }

    private void getProductDetails() {
        // Fetches by product ID and fills the views from the first result. The spinner is hidden
        // on success and on error, although this method does not show it.
        if (product != null) {
            CSServiceWrapper.NetworkServiceCallback<List<CSProduct>> callback = new CSServiceWrapper.NetworkServiceCallback<List<CSProduct>>() {
                @Override
                public void onSuccess(List<CSProduct> list) {
                    // An empty list (a product the server no longer returns) fills nothing.
                    if (!list.isEmpty()) view.fillViews(list.get(0));
                    view.setSpinKitMode(View.GONE);
                }

                @Override
                public void onError(Throwable t) {
                    view.setSpinKitMode(View.GONE);
                }
            };

            serviceWrapper.makeRequest(serviceInterface.getProductDetails(String.valueOf(product.getProductID())), callback);
        }
    }

    @Override
    public void removeProduct() {
        view.setSpinKitMode(View.VISIBLE);

        CSServiceWrapper.NetworkServiceCallback<CSDefaultResponse> callback = new CSServiceWrapper.NetworkServiceCallback<CSDefaultResponse>() {
            @Override
            public void onSuccess(CSDefaultResponse response) {
                // need to update the cart before we go back after removing
                CSCartSingleton.getInstance(context).getNewCart(new CSCartSingleton.CartListener() {
                    @Override
                    public void onCart(CSCart cart, int count) {
                        view.setSpinKitMode(View.GONE);
                        view.goBack();
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                // The item was not removed: the error is logged and shown as the screen goes back.
                view.setSpinKitMode(View.GONE);
                Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());
                Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                view.goBack();
            }
        };


        // orderID holds the cart ID only when setProduct was given source CART; other sources send
        // a waitlist ID or a product ID here.
        serviceWrapper.makeRequest(serviceInterface.removeItemFromCart(this.orderID), callback);
    }

    @Override
    public void removeProductFromWaitlist() {
        view.setSpinKitMode(View.VISIBLE);

        CSServiceWrapper.NetworkServiceCallback<CSDefaultResponse> callback = new CSServiceWrapper.NetworkServiceCallback<CSDefaultResponse>() {
            @Override
            public void onSuccess(CSDefaultResponse status) {
                // Unlike removeProduct, success goes back at once without reloading the cart.
                view.setSpinKitMode(View.GONE);
                view.goBack();
            }

            @Override
            public void onError(Throwable t) {
                // The item was not removed: the error is logged and shown as the screen goes back.
                view.setSpinKitMode(View.GONE);
                Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());
                Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                view.goBack();
            }
        };

        // Sends orderID, which is the waitlist ID when setProduct was given source WAITLIST.
        serviceWrapper.makeRequest(serviceInterface.removeItemFromWaitlist(this.orderID), callback);
    }
}
