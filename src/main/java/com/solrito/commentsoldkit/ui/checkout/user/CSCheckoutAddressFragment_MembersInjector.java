/*
 * Fills the address fragment's two @Inject fields from Dagger providers: injectMembers sets both
 * at once, while the static helpers each set one. The fields are package-private, so this class in
 * the same package can assign them directly.
 */
package com.solrito.commentsoldkit.ui.checkout.user;

import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSCheckoutAddressFragment_MembersInjector
    implements MembersInjector<CSCheckoutAddressFragment> {
  private final Provider<CSServiceWrapper> serviceWrapperProvider;

  private final Provider<CSServiceInterface> serviceInterfaceProvider;

  public CSCheckoutAddressFragment_MembersInjector(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {
    this.serviceWrapperProvider = serviceWrapperProvider;
    this.serviceInterfaceProvider = serviceInterfaceProvider;
  }

  @Override
  public void injectMembers(CSCheckoutAddressFragment instance) {
    // A null instance fails at once with NullPointerException, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider anew, so whether the fragment gets a shared object depends on
    // the provider's scope.
    instance.serviceWrapper = serviceWrapperProvider.get();
    instance.serviceInterface = serviceInterfaceProvider.get();
  }

  /**
   * Factory that keeps both providers for later injectMembers calls.
   */
  public static MembersInjector<CSCheckoutAddressFragment> create(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {
    return new CSCheckoutAddressFragment_MembersInjector(
        serviceWrapperProvider, serviceInterfaceProvider);
  }

  public static void injectServiceWrapper(
      CSCheckoutAddressFragment instance, Provider<CSServiceWrapper> serviceWrapperProvider) {
    instance.serviceWrapper = serviceWrapperProvider.get();
  }

  public static void injectServiceInterface(
      CSCheckoutAddressFragment instance, Provider<CSServiceInterface> serviceInterfaceProvider) {
    instance.serviceInterface = serviceInterfaceProvider.get();
  }
}
