/*
 * Fills the email fragment's two @Inject fields from Dagger providers, either both through
 * injectMembers or one at a time through the static helpers. Direct assignment works because the
 * fields are package-private and this class sits in the same package.
 */
package com.solrito.commentsoldkit.ui.checkout.user;

import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSCheckoutEmailFragment_MembersInjector
    implements MembersInjector<CSCheckoutEmailFragment> {
  private final Provider<CSServiceWrapper> serviceWrapperProvider;

  private final Provider<CSServiceInterface> serviceInterfaceProvider;

  public CSCheckoutEmailFragment_MembersInjector(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {
    this.serviceWrapperProvider = serviceWrapperProvider;
    this.serviceInterfaceProvider = serviceInterfaceProvider;
  }

  @Override
  public void injectMembers(CSCheckoutEmailFragment instance) {
    // A null instance fails at once with NullPointerException, before either provider is asked for
    // a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked anew on every call, so sharing of the returned objects follows the
    // provider's own scope.
    instance.serviceWrapper = serviceWrapperProvider.get();
    instance.serviceInterface = serviceInterfaceProvider.get();
  }

  /**
   * Factory that keeps both providers so injectMembers can be called later.
   */
  public static MembersInjector<CSCheckoutEmailFragment> create(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {
    return new CSCheckoutEmailFragment_MembersInjector(
        serviceWrapperProvider, serviceInterfaceProvider);
  }

  public static void injectServiceWrapper(
      CSCheckoutEmailFragment instance, Provider<CSServiceWrapper> serviceWrapperProvider) {
    instance.serviceWrapper = serviceWrapperProvider.get();
  }

  public static void injectServiceInterface(
      CSCheckoutEmailFragment instance, Provider<CSServiceInterface> serviceInterfaceProvider) {
    instance.serviceInterface = serviceInterfaceProvider.get();
  }
}
