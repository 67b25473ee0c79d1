/*
 * Fills CSSignInActivity's three @Inject fields from providers. injectMembers throws
 * NullPointerException for a null activity, then calls get once on each provider, in field order.
 * Each static inject method sets a single field from the provider it is given. CSSignInActivity
 * asks its app component for injection in onCreate, before it uses csService, csServiceWrapper or
 * productPresenter.
 */
package com.solrito.commentsoldkit.ui;

import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;
import com.solrito.commentsoldkit.ui.product.CSProductPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSSignInActivity_MembersInjector implements MembersInjector<CSSignInActivity> {
  private final Provider<CSServiceInterface> csServiceProvider;

  private final Provider<CSServiceWrapper> csServiceWrapperProvider;

  private final Provider<CSProductPresenter> productPresenterProvider;

  public CSSignInActivity_MembersInjector(
      Provider<CSServiceInterface> csServiceProvider,
      Provider<CSServiceWrapper> csServiceWrapperProvider,
      Provider<CSProductPresenter> productPresenterProvider) {
    this.csServiceProvider = csServiceProvider;
    this.csServiceWrapperProvider = csServiceWrapperProvider;
    this.productPresenterProvider = productPresenterProvider;
  }

  /**
   * Does the same as the constructor; the providers are stored and not called until injectMembers
   * runs.
   */
  public static MembersInjector<CSSignInActivity> create(
      Provider<CSServiceInterface> csServiceProvider,
      Provider<CSServiceWrapper> csServiceWrapperProvider,
      Provider<CSProductPresenter> productPresenterProvider) {
    return new CSSignInActivity_MembersInjector(
        csServiceProvider, csServiceWrapperProvider, productPresenterProvider);
  }

  @Override
  public void injectMembers(CSSignInActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each get returns a new or a shared instance depends on how that provider is scoped.
    instance.csService = csServiceProvider.get();
    instance.csServiceWrapper = csServiceWrapperProvider.get();
    instance.productPresenter = productPresenterProvider.get();
  }

  /**
   * Sets only csService and leaves the other two fields as they are.
   */
  public static void injectCsService(
      CSSignInActivity instance, Provider<CSServiceInterface> csServiceProvider) {
    instance.csService = csServiceProvider.get();
  }

  public static void injectCsServiceWrapper(
      CSSignInActivity instance, Provider<CSServiceWrapper> csServiceWrapperProvider) {
    instance.csServiceWrapper = csServiceWrapperProvider.get();
  }

  public static void injectProductPresenter(
      CSSignInActivity instance, Provider<CSProductPresenter> productPresenterProvider) {
    instance.productPresenter = productPresenterProvider.get();
  }
}
