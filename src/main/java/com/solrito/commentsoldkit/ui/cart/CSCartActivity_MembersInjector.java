/*
 * Sets the presenter field of a CSCartActivity from a Provider as a Dagger MembersInjector. create
 * builds an injector, injectMembers does the work, and injectPresenter does the same for a given
 * provider.
 */
package com.solrito.commentsoldkit.ui.cart;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSCartActivity_MembersInjector implements MembersInjector<CSCartActivity> {
  private final Provider<CSCartPresenter> presenterProvider;

  public CSCartActivity_MembersInjector(Provider<CSCartPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CSCartActivity> create(Provider<CSCartPresenter> presenterProvider) {
    return new CSCartActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CSCartActivity instance) {
    // A null activity is rejected with NullPointerException before the field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(CSCartActivity instance, Provider<CSCartPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
