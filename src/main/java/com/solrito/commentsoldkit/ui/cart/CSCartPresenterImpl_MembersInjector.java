/*
 * Injects the two service fields of CSCartPresenterImpl from Providers as a Dagger
 * MembersInjector. injectMembers sets both fields on one instance after a null check, while the
 * static injectServiceWrapper and injectServiceInterface set one field each, and create is a
 * factory for the injector. The fields are written directly, so they must stay non-private.
 */
package com.solrito.commentsoldkit.ui.cart;

import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSCartPresenterImpl_MembersInjector implements MembersInjector<CSCartPresenterImpl> {
  private final Provider<CSServiceWrapper> serviceWrapperProvider;

  private final Provider<CSServiceInterface> serviceInterfaceProvider;

  public CSCartPresenterImpl_MembersInjector(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {
    this.serviceWrapperProvider = serviceWrapperProvider;
    this.serviceInterfaceProvider = serviceInterfaceProvider;
  }

  public static MembersInjector<CSCartPresenterImpl> create(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {
    return new CSCartPresenterImpl_MembersInjector(
        serviceWrapperProvider, serviceInterfaceProvider);
  }

  @Override
  public void injectMembers(CSCartPresenterImpl instance) {
    // Null is rejected before either field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes its own get from its provider; whether that yields a shared object depends
    // on the provider's binding.
    instance.serviceWrapper = serviceWrapperProvider.get();
    instance.serviceInterface = serviceInterfaceProvider.get();
  }

  public static void injectServiceWrapper(
      CSCartPresenterImpl instance, Provider<CSServiceWrapper> serviceWrapperProvider) {
    instance.serviceWrapper = serviceWrapperProvider.get();
  }

  public static void injectServiceInterface(
      CSCartPresenterImpl instance, Provider<CSServiceInterface> serviceInterfaceProvider) {
    instance.serviceInterface = serviceInterfaceProvider.get();
  }
}
