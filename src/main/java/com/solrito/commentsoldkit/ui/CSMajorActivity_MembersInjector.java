/*
 * Sets CSMajorActivity's serviceInterface and serviceWrapper fields from two Dagger providers.
 * injectMembers sets both at once and fails fast on a null target. The static helpers set just one
 * field each, taking a provider as an argument. Each assignment calls get() on its provider, so
 * whether an instance is shared depends on how those providers are scoped.
 */
package com.solrito.commentsoldkit.ui;

import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSMajorActivity_MembersInjector implements MembersInjector<CSMajorActivity> {
  private final Provider<CSServiceInterface> serviceInterfaceProvider;

  private final Provider<CSServiceWrapper> serviceWrapperProvider;

  public CSMajorActivity_MembersInjector(
      Provider<CSServiceInterface> serviceInterfaceProvider,
      Provider<CSServiceWrapper> serviceWrapperProvider) {
    this.serviceInterfaceProvider = serviceInterfaceProvider;
    this.serviceWrapperProvider = serviceWrapperProvider;
  }

  public static MembersInjector<CSMajorActivity> create(
      Provider<CSServiceInterface> serviceInterfaceProvider,
      Provider<CSServiceWrapper> serviceWrapperProvider) {
    return new CSMajorActivity_MembersInjector(serviceInterfaceProvider, serviceWrapperProvider);
  }

  @Override
  public void injectMembers(CSMajorActivity instance) {
    // Rejects a null target up front rather than failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.serviceInterface = serviceInterfaceProvider.get();
    instance.serviceWrapper = serviceWrapperProvider.get();
  }

  /**
   * These helpers skip the null check and write only the field they name.
   */
  public static void injectServiceInterface(
      CSMajorActivity instance, Provider<CSServiceInterface> serviceInterfaceProvider) {
    instance.serviceInterface = serviceInterfaceProvider.get();
  }

  public static void injectServiceWrapper(
      CSMajorActivity instance, Provider<CSServiceWrapper> serviceWrapperProvider) {
    instance.serviceWrapper = serviceWrapperProvider.get();
  }
}
