/*
 * Declares the single shared dependency graph, built from AppModule, PresenterModule and
 * NetworkModule, and lists every type whose fields it can fill. Each inject overload takes an
 * object the caller has already created (an activity, fragment, presenter, service or the cart
 * singleton) and populates its injected members in place, so inject must run before any of those
 * members are read. Because the component is @Singleton-scoped, scoped bindings are created once
 * per component instance and shared by every target injected through it. The overload is chosen by
 * the argument's static type, so a subclass passed through a parent-typed reference receives only
 * the parent's members.
 */
package com.solrito.commentsoldkit.dagger;

import com.solrito.commentsoldkit.app.CSCartSingleton;
import com.solrito.commentsoldkit.app.CSFirebaseInstanceIDService;
import com.solrito.commentsoldkit.app.CSFirebaseMessagingService;
import com.solrito.commentsoldkit.ui.CSDetailPageActivity;
import com.solrito.commentsoldkit.ui.CSMajorActivity;
import com.solrito.commentsoldkit.ui.CSMockMajorActivity;
import com.solrito.commentsoldkit.ui.CSSignInActivity;
import com.solrito.commentsoldkit.ui.cart.CSCartActivity;
import com.solrito.commentsoldkit.ui.cart.CSCartPresenterImpl;
import com.solrito.commentsoldkit.ui.checkout.payment.CSCheckoutPaymentFragment;
import com.solrito.commentsoldkit.ui.checkout.payment.CSCheckoutPaymentPresenterImpl;
import com.solrito.commentsoldkit.ui.checkout.user.CSCheckoutAddressFragment;
import com.solrito.commentsoldkit.ui.checkout.user.CSCheckoutEmailFragment;
import com.solrito.commentsoldkit.ui.feed.CSFeedFragment;
import com.solrito.commentsoldkit.ui.feed.CSFeedMainActivity;
import com.solrito.commentsoldkit.ui.feed.CSFeedPresenterImpl;
import com.solrito.commentsoldkit.ui.history.CSOrderHistoryActivity;
import com.solrito.commentsoldkit.ui.history.CSOrderHistoryDetailsActivity;
import com.solrito.commentsoldkit.ui.product.CSProductActivity;
import com.solrito.commentsoldkit.ui.product.CSProductPresenterImpl;
import com.solrito.commentsoldkit.ui.settings.CSNotificationSettings;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, PresenterModule.class, NetworkModule.class})
public interface AppComponent {

    // DaggerAppComponent injects nothing for this type; the call only passes it to a no-op
    // injector, as it does for CSMockMajorActivity and CSDetailPageActivity.
    void inject(CSFeedMainActivity feedMainActivity );

    // Presenters are injected through the component directly, so a presenter obtained from a
    // PresenterModule provider still needs this call before its network members are usable.
    void inject(CSCheckoutPaymentPresenterImpl presenter);

    void inject(CSCartPresenterImpl cartPresenter);

    void inject(CSCartSingleton cartSingleton);

    void inject(CSCheckoutPaymentFragment checkoutPaymentFragment);

    void inject(CSSignInActivity signInActivity);

    void inject(CSCheckoutAddressFragment address);

    void inject(CSCheckoutEmailFragment checkoutEmailFragment);

    void inject(CSMajorActivity majorActivity);

    void inject(CSMockMajorActivity activity);

    void inject(CSOrderHistoryActivity historyActivity);

    void inject(CSOrderHistoryDetailsActivity cSOrderHistoryDetailsActivity);

    void inject(CSFeedFragment cSFeedFragment);

    void inject(CSFeedPresenterImpl feedPresenter);

    void inject(CSProductActivity cSProductActivity);

    void inject(CSProductPresenterImpl cSProductPresenterImpl);

    void inject(CSCartActivity cSCartActivity);

    void inject(CSNotificationSettings cSNotificationSettings);

    void inject(CSFirebaseInstanceIDService cSFirebaseInstanceIDService);

    void inject(CSFirebaseMessagingService cSFirebaseMessagingService);

    void inject(CSDetailPageActivity cSDetailPageActivity);
}
