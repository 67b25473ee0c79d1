/*
 * Dagger members injector for the feed presenter. It holds one provider per injected field, and
 * injectMembers takes a fresh value from each provider and assigns it to the presenter's
 * package-visible fields. The static inject methods set a single field in the same way.
 */
package com.solrito.commentsoldkit.ui.feed;

import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSFeedPresenterImpl_MembersInjector implements MembersInjector<CSFeedPresenterImpl> {
  private final Provider<CSServiceInterface> serviceInterfaceProvider;
  private final Provider<CSServiceWrapper> serviceWrapperProvider;

  public CSFeedPresenterImpl_MembersInjector(
      Provider<CSServiceInterface> serviceInterfaceProvider,
      Provider<CSServiceWrapper> serviceWrapperProvider) {
    this.serviceInterfaceProvider = serviceInterfaceProvider;
    this.serviceWrapperProvider = serviceWrapperProvider;
  }

  public static MembersInjector<CSFeedPresenterImpl> create(
      Provider<CSServiceInterface> serviceInterfaceProvider,
      Provider<CSServiceWrapper> serviceWrapperProvider) {
    return new CSFeedPresenterImpl_MembersInjector(
        serviceInterfaceProvider, serviceWrapperProvider);
  }

  @Override
  public void injectMembers(CSFeedPresenterImpl instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called once per field on every injection, so whatever each provider returns is stored
    // directly.
    instance.serviceInterface = serviceInterfaceProvider.get();
    instance.serviceWrapper = serviceWrapperProvider.get();
  }

  public static void injectServiceInterface(
      CSFeedPresenterImpl instance, Provider<CSServiceInterface> serviceInterfaceProvider) {
    instance.serviceInterface = serviceInterfaceProvider.get();
  }

  public static void injectServiceWrapper(
      CSFeedPresenterImpl instance, Provider<CSServiceWrapper> serviceWrapperProvider) {
    instance.serviceWrapper = serviceWrapperProvider.get();
  }
}
