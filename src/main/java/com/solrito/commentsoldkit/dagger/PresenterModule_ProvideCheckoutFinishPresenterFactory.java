/*
 * Yields a CSCartPresenter by handing a Context from contextProvider to
 * PresenterModule.provideCheckoutFinishPresenter. get() itself caches nothing: every call fetches
 * a Context and runs the module method, which constructs a new presenter.
 */
package com.solrito.commentsoldkit.dagger;

import android.content.Context;

import com.solrito.commentsoldkit.ui.cart.CSCartPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ProvideCheckoutFinishPresenterFactory implements Factory<CSCartPresenter> {
  private final PresenterModule module;
  private final Provider<Context> contextProvider;
  public PresenterModule_ProvideCheckoutFinishPresenterFactory(PresenterModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CSCartPresenter get() {
    // If the module returned null, a NullPointerException carrying this message is thrown rather
    // than handing back a null presenter.
    return Preconditions.checkNotNull(
        module.provideCheckoutFinishPresenter(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CSCartPresenter> create(PresenterModule module,
      Provider<Context> contextProvider) {
    return new PresenterModule_ProvideCheckoutFinishPresenterFactory(module, contextProvider);
  }

  /**
   * Calls the module with a caller-supplied Context, skipping the provider and the null check.
   */
  public static CSCartPresenter proxyProvideCheckoutFinishPresenter(PresenterModule instance,
      Context context) {
    return instance.provideCheckoutFinishPresenter(context);
  }
}
