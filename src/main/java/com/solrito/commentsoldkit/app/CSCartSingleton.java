/*
 * Keeps one shared cart for the app: getInstance builds the holder lazily and has the
 * application's component fill its two network fields. getNewCart fetches a cart, stores it, saves
 * whether its deduced balance is positive, then passes the cart and its product count to the
 * caller's listener. getCartSize and getCurrentCart read the stored cart, so they see null and
 * zero until a fetch succeeds, unless the public field is set directly.
 */
package com.solrito.commentsoldkit.app;

import android.content.Context;
import android.util.Log;

import com.solrito.commentsoldkit.models.CSCart;
import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;
import com.crashlytics.android.Crashlytics;

import javax.inject.Inject;

import static com.solrito.commentsoldkit.app.CSConstants.LOG_TAG;
import static com.solrito.commentsoldkit.app.CSConstants.PREFERENCE_BALANCE_APPLIED;

public class CSCartSingleton {
    public CSCart currentCart;
    private static CSCartSingleton instance;

    @Inject CSServiceWrapper serviceWrapper;
    @Inject CSServiceInterface serviceInterface;

    public static CSCartSingleton getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used, and the constructor casts it to
            // CSApplication, so it must be the application object.
            instance = new CSCartSingleton(context);
        }

        return instance;
    }

    private CSCartSingleton(Context context) {
        ((CSApplication)context).getCSAppComponent().inject(this);
    }

    public void getNewCart(final CartListener listener) {
        serviceWrapper.makeRequest(serviceInterface.getCart(), new CSServiceWrapper.NetworkServiceCallback<CSCart>() {
            @Override
            public void onSuccess(CSCart cart) {
                currentCart = cart;
                // A deduced balance of 0 or less stores false; for example 5 stores true.
                CSPreferencesSingleton.getInstance().putBoolean(PREFERENCE_BALANCE_APPLIED, (currentCart.getDeducedBalance() > 0));
                listener.onCart(currentCart, getCartSize());
            }

            @Override
            public void onError(Throwable t) {
                // On failure the listener is never called and currentCart keeps its earlier value.
                Crashlytics.log(Log.ERROR, LOG_TAG, t.getLocalizedMessage());
            }
        });
    }

    public interface CartListener {
        void onCart(CSCart cart, int count);
    }

    public int getCartSize() {
        // With no cart yet this returns 0 instead of throwing.
        return (currentCart != null) ? currentCart.getProducts().size() : 0;
    }


    public CSCart getCurrentCart() {
        return currentCart;
    }
}
