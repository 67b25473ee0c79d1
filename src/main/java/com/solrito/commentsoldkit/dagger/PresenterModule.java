/*
 * Tells Dagger how to build the five UI presenters, each from its implementation class, four of
 * them from an injected Context. Methods marked @Singleton give one shared presenter per
 * component. The feed presenter has no scope, so a new one is made for every injection.
 */
package com.solrito.commentsoldkit.dagger;

import android.content.Context;

import com.solrito.commentsoldkit.ui.cart.CSCartPresenter;
import com.solrito.commentsoldkit.ui.cart.CSCartPresenterImpl;
import com.solrito.commentsoldkit.ui.checkout.payment.CSCheckoutPaymentPresenter;
import com.solrito.commentsoldkit.ui.checkout.payment.CSCheckoutPaymentPresenterImpl;
import com.solrito.commentsoldkit.ui.feed.CSFeedPresenter;
import com.solrito.commentsoldkit.ui.feed.CSFeedPresenterImpl;
import com.solrito.commentsoldkit.ui.product.CSProductPresenter;
import com.solrito.commentsoldkit.ui.product.CSProductPresenterImpl;
import com.solrito.commentsoldkit.ui.settings.CSNotificationSettingsPresenter;
import com.solrito.commentsoldkit.ui.settings.CSNotificationSettingsPresenterImpl;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PresenterModule {
    @Provides
    CSFeedPresenter provideFeedPresenter(final Context context) {
        // The trailing braces make the result an empty anonymous subclass of the implementation
        // class; every method in this module builds its presenter the same way.
        return new CSFeedPresenterImpl(context) {};
    }

    @Provides
    @Singleton
    CSProductPresenter provideProductPresenter(final Context context) {
        return new CSProductPresenterImpl(context) {};
    }

    @Provides
    @Singleton
    CSCartPresenter provideCheckoutFinishPresenter(final Context context) {
        return new CSCartPresenterImpl(context) {};
    }

    @Provides
    @Singleton
    CSCheckoutPaymentPresenter provideCheckoutPaymentPresenter(Context context) {
        return new CSCheckoutPaymentPresenterImpl(context) {};
    }

    @Provides
    @Singleton
    CSNotificationSettingsPresenter provideNotificationSettingsPresenter() {
        return new CSNotificationSettingsPresenterImpl() {};
    }
}
