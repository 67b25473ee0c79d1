/*
 * Yields a CSCheckoutPaymentPresenter by handing a Context from contextProvider to
 * PresenterModule.provideCheckoutPaymentPresenter. Construction only stores references, and each
 * get() call runs the module method again.
 */
package com.solrito.commentsoldkit.dagger;

import android.content.Context;

import com.solrito.commentsoldkit.ui.checkout.payment.CSCheckoutPaymentPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ProvideCheckoutPaymentPresenterFactory implements Factory<CSCheckoutPaymentPresenter> {
  private final PresenterModule module;
  private final Provider<Context> contextProvider;
  public PresenterModule_ProvideCheckoutPaymentPresenterFactory(PresenterModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CSCheckoutPaymentPresenter get() {
    // The Context is fetched fresh on every call. A null result is turned into a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideCheckoutPaymentPresenter(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CSCheckoutPaymentPresenter> create(PresenterModule module,
      Provider<Context> contextProvider) {
    // Equivalent to the constructor. The provider is not touched until get().
    return new PresenterModule_ProvideCheckoutPaymentPresenterFactory(module, contextProvider);
  }

  /**
   * Lets a caller with a Context in hand build through the module directly, without the null
   * check.
   */
  public static CSCheckoutPaymentPresenter proxyProvideCheckoutPaymentPresenter(
      PresenterModule instance, Context context) {
    return instance.provideCheckoutPaymentPresenter(context);
  }
}
