/*
 * Fills CSCartSingleton's service wrapper and service interface fields from two providers.
 * injectMembers sets both at once, and the static helpers set one field each. Each value comes
 * from a provider's get() at injection time, so the fields hold whatever the providers return at
 * that moment.
 */
package com.solrito.commentsoldkit.app;

import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSCartSingleton_MembersInjector implements MembersInjector<CSCartSingleton> {
  private final Provider<CSServiceWrapper> serviceWrapperProvider;

  private final Provider<CSServiceInterface> serviceInterfaceProvider;

  public CSCartSingleton_MembersInjector(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {
    this.serviceWrapperProvider = serviceWrapperProvider;
    this.serviceInterfaceProvider = serviceInterfaceProvider;
  }

  public static MembersInjector<CSCartSingleton> create(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {
    return new CSCartSingleton_MembersInjector(serviceWrapperProvider, serviceInterfaceProvider);
  }

  @Override
  public void injectMembers(CSCartSingleton instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.serviceWrapper = serviceWrapperProvider.get();
    instance.serviceInterface = serviceInterfaceProvider.get();
  }

  public static void injectServiceWrapper(
      CSCartSingleton instance, Provider<CSServiceWrapper> serviceWrapperProvider) {
    instance.serviceWrapper = serviceWrapperProvider.get();
  }

  public static void injectServiceInterface(
      CSCartSingleton instance, Provider<CSServiceInterface> serviceInterfaceProvider) {
    instance.serviceInterface = serviceInterfaceProvider.get();
  }
}
