/*
 * Yields a CSFeedPresenter by handing a Context from contextProvider to
 * PresenterModule.provideFeedPresenter. Because that module method has no scope, each get() call
 * hands out a separate presenter instance.
 */
package com.solrito.commentsoldkit.dagger;

import android.content.Context;

import com.solrito.commentsoldkit.ui.feed.CSFeedPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ProvideFeedPresenterFactory implements Factory<CSFeedPresenter> {
  private final PresenterModule module;
  private final Provider<Context> contextProvider;
  public PresenterModule_ProvideFeedPresenterFactory(PresenterModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CSFeedPresenter get() {
    // Fetches a Context per call. A null from the module ends in a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideFeedPresenter(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CSFeedPresenter> create(PresenterModule module,
      Provider<Context> contextProvider) {
    return new PresenterModule_ProvideFeedPresenterFactory(module, contextProvider);
  }

  /**
   * Same construction as get(), but the Context comes from the caller and the result is not
   * null-checked.
   */
  public static CSFeedPresenter proxyProvideFeedPresenter(PresenterModule instance,
      Context context) {
    return instance.provideFeedPresenter(context);
  }
}
