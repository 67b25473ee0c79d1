/*
 * Sets CSFeedFragment's presenter field from a Provider, following Dagger's MembersInjector
 * contract.
 */
package com.solrito.commentsoldkit.ui.feed;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSFeedFragment_MembersInjector implements MembersInjector<CSFeedFragment> {
  private final Provider<CSFeedPresenter> presenterProvider;

  public CSFeedFragment_MembersInjector(Provider<CSFeedPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CSFeedFragment> create(Provider<CSFeedPresenter> presenterProvider) {
    return new CSFeedFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CSFeedFragment instance) {
    // injectMembers rejects a null fragment with NullPointerException, while the static
    // injectPresenter skips that check; both take a value from the provider on each call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(CSFeedFragment instance, Provider<CSFeedPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
