/*
 * Drives the cart screen: each user action shows progress, sends one request through the service
 * wrapper and, on success, reloads the cart from the server so the screen shows the new state.
 * Reloading goes through CSCartSingleton, and updateCartData then hides progress and shows either
 * the empty state or the cart. On failure, progress is hidden, an error is shown and the failure
 * is logged to Crashlytics. setView must be called before any other method, since every path uses
 * the view.
 */
package com.solrito.commentsoldkit.ui.cart;

import android.content.Context;
import android.util.Log;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSApplication;
import com.solrito.commentsoldkit.app.CSCartSingleton;
import com.solrito.commentsoldkit.models.CSCart;
import com.solrito.commentsoldkit.models.CSDefaultResponse;
import com.solrito.commentsoldkit.models.CSPostCoupon;
import com.solrito.commentsoldkit.models.CSStatus;
import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;
import com.crashlytics.android.Crashlytics;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class CSCartPresenterImpl implements CSCartPresenter {

    private Context context;
    private CSCartActivity cartView;

    @Inject
    CSServiceInterface serviceInterface;
    @Inject
    CSServiceWrapper serviceWrapper;

    /**
     * The context must be the CSApplication, whose component injects the service interface and
     * wrapper into this object before use.
     */
    protected CSCartPresenterImpl(Context c){
        this.context = c;
        ((CSApplication)context).getCSAppComponent().inject(this);
    }

    public void setView(CSCartActivity view) { cartView = view; }

    public void addCoupon(String couponCode){
        cartView.showProgress();
        serviceWrapper.makeRequest(serviceInterface.addCoupon(new CSPostCoupon(couponCode)), new CSServiceWrapper.NetworkServiceCallback<CSStatus>() {
            @Override
            public void onSuccess(CSStatus statusObject) {
                // A successful coupon request is followed by a full server reload, which keeps
                // progress showing until the new cart arrives.
                requestCart(true);
            }

            @Override
            public void onError(Throwable t) {
                cartView.hideProgress();
                cartView.showError(context.getString(R.string.invalid_coupon_code));
                Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());
            }
        });
    }

    public void removeCoupon(){
        cartView.showProgress();
        serviceWrapper.makeRequest(serviceInterface.removeCoupon(), new CSServiceWrapper.NetworkServiceCallback<okhttp3.ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody statusObject) {
                requestCart(true);
            }

            @Override
            public void onError(Throwable t) {
                cartView.hideProgress();
                cartView.showError(context.getString(R.string.unable_to_remove_coupon));
                Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());
            }
        });
    }

    /**
     * With updateFromServer true, a new cart is fetched and shown when the listener fires. With
     * false, the singleton's cached cart and size are shown at once, without a request.
     */
    public void requestCart(boolean updateFromServer) {
        if (updateFromServer){
            cartView.showProgress();
            CSCartSingleton.getInstance(context).getNewCart(new CSCartSingleton.CartListener() {
                @Override
                public void onCart(CSCart cart, int cartSize) {
                    updateCartData(cart, cartSize);
                }
            });
        }else{
            updateCartData(CSCartSingleton.getInstance(context).currentCart, CSCartSingleton.getInstance(context).getCartSize());
        }
    }

    /**
     * Hides progress first in both outcomes. A size of 0 shows the empty state and leaves the
     * view's cart as it was; any other size passes the cart to the view.
     */
    private void updateCartData(CSCart cart, int cartSize){
        cartView.hideProgress();
        if (cartSize == 0){
            cartView.showEmpty();
        }else {
            cartView.setCart(cart);
            cartView.showNotEmpty();
        }
    }

    /**
     * The adapter passes the order's cart ID here as the variant ID.
     */
    public void deleteVariant(String variantId) {
        cartView.showProgress();
        serviceWrapper.makeRequest(serviceInterface.removeItemFromCart(variantId), new CSServiceWrapper.NetworkServiceCallback<CSDefaultResponse>() {
            @Override
            public void onSuccess(CSDefaultResponse statusObject) {
                requestCart(true);
            }

            @Override
            public void onError(Throwable t) {
                cartView.hideProgress();
                // Like the coupon failures, a failed delete shows an error message.
                Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());
                // Unlike the coupon paths, the message shown is the throwable's own text rather
                // than a string resource.
                cartView.showError(t.getLocalizedMessage());
            }
        });
    }
}
