/*
 * Declares the Retrofit endpoint contract for the shop backend, from PayPal token and sign-in
 * through feed, product, cart, waitlist, balance, email, orders, coupon, card, checkout, address
 * and delivery calls. Each method returns an unstarted Call that the caller must run, usually
 * through CSServiceWrapper.makeRequest. Every path carries the same hard-coded app_version query
 * parameter next to any @Query values. @Path values are put into the URL, and @Body objects are
 * serialized by the converter the Retrofit instance was built with.
 */
package com.solrito.commentsoldkit.network;

import com.solrito.commentsoldkit.models.CSAddress;
import com.solrito.commentsoldkit.models.CSBalance;
import com.solrito.commentsoldkit.models.CSCard;
import com.solrito.commentsoldkit.models.CSCardStatus;
import com.solrito.commentsoldkit.models.CSCart;
import com.solrito.commentsoldkit.models.CSDefaultResponse;
import com.solrito.commentsoldkit.models.CSFeedProduct;
import com.solrito.commentsoldkit.models.CSPastCart;
import com.solrito.commentsoldkit.models.CSPayPalToken;
import com.solrito.commentsoldkit.models.CSPostAddress;
import com.solrito.commentsoldkit.models.CSPostCard;
import com.solrito.commentsoldkit.models.CSPostCoupon;
import com.solrito.commentsoldkit.models.CSPostDefault;
import com.solrito.commentsoldkit.models.CSPostDeliveryMethod;
import com.solrito.commentsoldkit.models.CSPostItem;
import com.solrito.commentsoldkit.models.CSPostPayPal;
import com.solrito.commentsoldkit.models.CSProduct;
import com.solrito.commentsoldkit.models.CSSignIn;
import com.solrito.commentsoldkit.models.CSStatus;
import com.solrito.commentsoldkit.models.CSWaitlistOrder;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CSServiceInterface {

    @GET("paypal?app_version=1.4.28")
    Call<CSPayPalToken> getPayPalClientToken();

    /**
     * The access token goes in the query string rather than a body; CSServiceWrapper.login calls
     * this to obtain the JWT it stores.
     */
    @POST("signin?app_version=1.4.28")
    Call<CSSignIn> postLogin(@Query("accessToken") String accessToken);

    @POST("user/device-token?app_version=1.4.28")
    Call<CSStatus> postFCMToken(@Query("device_token") String deviceToken);

    /**
     * Paging is by offset: skip counts feed items already loaded within the chosen category.
     */
    @GET("products/feed?app_version=1.4.28")
    Call<List<CSFeedProduct>> getFeed(@Query("category") int category,
                                      @Query("skip") int skip);

    /**
     * Combines a size filter and an in-stock flag with the same skip-offset paging as getFeed.
     */
    @GET("products/search?app_version=1.4.28")
    Call<List<CSFeedProduct>> search(@Query("size") String size,
                                     @Query("in_stock") boolean inStock,
                                     @Query("skip") int skip);

    /**
     * The id is substituted into the path, yet the reply is parsed as a list of products.
     */
    @GET("products/{product_id}?app_version=1.4.28")
    Call<List<CSProduct>> getProductDetails(@Path("product_id") String product_id);

    @POST("user/cart/products?app_version=1.4.28")
    Call<CSStatus> addItemToCart(@Body CSPostItem body);

    @GET("user/cart?app_version=1.4.28")
    Call<CSCart> getCart();

    /**
     * The cart entry id in the path picks which line is deleted from the current user's cart.
     */
    @DELETE("user/cart/products/{cart_id}?app_version=1.4.28")
    Call<CSDefaultResponse> removeItemFromCart(@Path("cart_id") String cart_id);

    @GET("user/waitlist?app_version=1.4.28")
    Call<List<CSWaitlistOrder>> getWaitlist();

    @DELETE("user/waitlist/{waitlist_id}?app_version=1.4.28")
    Call<CSDefaultResponse> removeItemFromWaitlist(@Path("waitlist_id") String waitlist_id);

    @GET("user/balance?app_version=1.4.28")
    Call<CSBalance> getCredit();

    /**
     * Neither call sends a body, so the server decides how much balance to apply or clear.
     */
    @POST("user/balance?app_version=1.4.28")
    Call<CSStatus> applyBalance();

    @POST("user/balance/clear?app_version=1.4.28")
    Call<CSStatus> clearBalance();

    /**
     * Returns the raw body unparsed, so the caller must read and decode it.
     */
    @GET("user/email?app_version=1.4.28")
    Call<ResponseBody> getEmail();

    @PUT("user/email?app_version=1.4.28")
    Call<CSStatus> changeEmail(@Query("email") String email);

    @GET("user/orders?app_version=1.4.28")
    Call<List<CSPastCart>> getPastOrders();

    @POST("user/cart/coupon?app_version=1.4.28")
    Call<CSStatus> addCoupon(@Body CSPostCoupon body);

    /**
     * Sends no body or id, since the cart holds at most the coupon this path refers to.
     */
    @DELETE("user/cart/coupon?app_version=1.4.28")
    Call<ResponseBody> removeCoupon();

    @GET("user/cards?app_version=1.4.28")
    Call<List<CSCard>> stripeListCards();

    @POST("user/cards?app_version=1.4.28")
    Call<CSCardStatus> stripeAddCard(@Body CSPostCard body);

    @DELETE("user/cards/{card_id}?app_version=1.4.28")
    Call<CSStatus> stripeDeleteCard(@Path("card_id") String card_id);

    /**
     * Sends the card id in the path and the default flag as a CSPostDefault body.
     */
    @PUT("user/cards/{card_id}?app_version=1.4.28")
    Call<CSStatus> stripeDefaultSource(@Path("card_id") String card_id, @Body CSPostDefault body);

    /**
     * Reuses the card body type for checkout, and both checkouts return the raw response body.
     */
    @POST("checkout/stripe?app_version=1.4.28")
    Call<ResponseBody> stripeCheckout(@Body CSPostCard body);

    @POST("checkout/paypal?app_version=1.4.28")
    Call<ResponseBody> paypalCheckout(@Body CSPostPayPal body);

    @GET("user/address?app_version=1.4.28")
    Call<CSAddress> getAddress();

    @POST("user/address?app_version=1.4.28")
    Call<CSStatus> setAddress(@Body CSPostAddress body);

    /**
     * Both setters answer with CSStatus rather than the updated address or method.
     */
    @POST("user/delivery-method?app_version=1.4.28")
    Call<CSStatus> setDeliveryMethod(@Body CSPostDeliveryMethod body);

}
