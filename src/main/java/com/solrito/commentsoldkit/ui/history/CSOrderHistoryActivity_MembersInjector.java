/*
 * Fills the two @Inject fields of CSOrderHistoryActivity from Dagger providers. injectMembers sets
 * both, and the static injectServiceWrapper and injectServiceInterface each set one. The fields
 * are package-private, which lets this class in the same package assign them directly.
 */
package com.solrito.commentsoldkit.ui.history;

import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSOrderHistoryActivity_MembersInjector implements MembersInjector<CSOrderHistoryActivity> {
  private final Provider<CSServiceWrapper> serviceWrapperProvider;

  private final Provider<CSServiceInterface> serviceInterfaceProvider;

  public CSOrderHistoryActivity_MembersInjector(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {

    this.serviceWrapperProvider = serviceWrapperProvider;
    this.serviceInterfaceProvider = serviceInterfaceProvider;
  }

  public static MembersInjector<CSOrderHistoryActivity> create(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {

    return new CSOrderHistoryActivity_MembersInjector(
        serviceWrapperProvider, serviceInterfaceProvider);
  }

  @Override
  public void injectMembers(CSOrderHistoryActivity instance) {
    // A null target fails at once with a NullPointerException, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on both providers; whether the same instance comes back each time
    // depends on how the providers are scoped.
    instance.serviceWrapper = serviceWrapperProvider.get();
    instance.serviceInterface = serviceInterfaceProvider.get();
  }

  public static void injectServiceWrapper(
      CSOrderHistoryActivity instance, Provider<CSServiceWrapper> serviceWrapperProvider) {
    instance.serviceWrapper = serviceWrapperProvider.get();
  }

  public static void injectServiceInterface(
      CSOrderHistoryActivity instance, Provider<CSServiceInterface> serviceInterfaceProvider) {
    instance.serviceInterface = serviceInterfaceProvider.get();
  }
}
