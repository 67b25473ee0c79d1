/*
 * Sets CSFirebaseMessagingService's product presenter field from a provider. injectMembers checks
 * the target for null, and the static helper assigns the field without that check.
 */
package com.solrito.commentsoldkit.app;

import com.solrito.commentsoldkit.ui.product.CSProductPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSFirebaseMessagingService_MembersInjector
    implements MembersInjector<CSFirebaseMessagingService> {
  private final Provider<CSProductPresenter> presenterProvider;

  public CSFirebaseMessagingService_MembersInjector(Provider<CSProductPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CSFirebaseMessagingService> create(
      Provider<CSProductPresenter> presenterProvider) {
    return new CSFirebaseMessagingService_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CSFirebaseMessagingService instance) {
    // Failing early here means a null service never reaches the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * Unlike injectMembers, this helper does not check the instance, so a null instance fails on the
   * field assignment.
   */
  public static void injectPresenter(
      CSFirebaseMessagingService instance, Provider<CSProductPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
