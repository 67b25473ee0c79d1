/*
 * Yields a CSProductPresenter by handing a Context from contextProvider to
 * PresenterModule.provideProductPresenter. The factory holds no instance of its own, so every
 * get() call builds through the module again.
 */
package com.solrito.commentsoldkit.dagger;

import android.content.Context;

import com.solrito.commentsoldkit.ui.product.CSProductPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ProvideProductPresenterFactory implements Factory<CSProductPresenter> {
  private final PresenterModule module;
  private final Provider<Context> contextProvider;
  public PresenterModule_ProvideProductPresenterFactory(PresenterModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CSProductPresenter get() {
    // The provider is queried on each call. A null from the module is reported as a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideProductPresenter(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CSProductPresenter> create(PresenterModule module,
      Provider<Context> contextProvider) {
    return new PresenterModule_ProvideProductPresenterFactory(module, contextProvider);
  }

  /**
   * Builds with a Context passed in by the caller, leaving out the provider and the null check.
   */
  public static CSProductPresenter proxyProvideProductPresenter(PresenterModule instance,
      Context context) {
    return instance.provideProductPresenter(context);
  }
}
