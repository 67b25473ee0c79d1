/*
 * Fills the two injected service fields of the payment presenter from Dagger providers.
 * injectMembers calls get on each provider once per call and assigns both fields, rejecting a null
 * target. The static inject methods each set one field from the given provider.
 */
package com.solrito.commentsoldkit.ui.checkout.payment;

import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSCheckoutPaymentPresenterImpl_MembersInjector
    implements MembersInjector<CSCheckoutPaymentPresenterImpl> {
  private final Provider<CSServiceWrapper> serviceWrapperProvider;

  private final Provider<CSServiceInterface> serviceInterfaceProvider;

  public CSCheckoutPaymentPresenterImpl_MembersInjector(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {
    this.serviceWrapperProvider = serviceWrapperProvider;
    this.serviceInterfaceProvider = serviceInterfaceProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the same two providers.
   */
  public static MembersInjector<CSCheckoutPaymentPresenterImpl> create(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {
    return new CSCheckoutPaymentPresenterImpl_MembersInjector(
        serviceWrapperProvider, serviceInterfaceProvider);
  }

  @Override
  public void injectMembers(CSCheckoutPaymentPresenterImpl instance) {
    // A null target fails at once, before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get returns a new or a shared instance depends on the scope of the binding behind
    // each provider.
    instance.serviceWrapper = serviceWrapperProvider.get();
    instance.serviceInterface = serviceInterfaceProvider.get();
  }

  public static void injectServiceWrapper(
      CSCheckoutPaymentPresenterImpl instance,
      Provider<CSServiceWrapper> serviceWrapperProvider) {
    instance.serviceWrapper = serviceWrapperProvider.get();
  }

  public static void injectServiceInterface(
      CSCheckoutPaymentPresenterImpl instance,
      Provider<CSServiceInterface> serviceInterfaceProvider) {
    instance.serviceInterface = serviceInterfaceProvider.get();
  }
}
