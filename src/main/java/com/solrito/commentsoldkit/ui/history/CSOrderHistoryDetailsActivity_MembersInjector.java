/*
 * Fills the two @Inject fields of CSOrderHistoryDetailsActivity from Dagger providers, the same
 * way the history fragment's injector does. injectMembers sets both, and the two static methods
 * set one each. Direct assignment works because the fields are package-private and this class
 * shares their package.
 */
package com.solrito.commentsoldkit.ui.history;

import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSOrderHistoryDetailsActivity_MembersInjector implements MembersInjector<CSOrderHistoryDetailsActivity> {
  private final Provider<CSServiceWrapper> serviceWrapperProvider;

  private final Provider<CSServiceInterface> serviceInterfaceProvider;

  public CSOrderHistoryDetailsActivity_MembersInjector(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {

    this.serviceWrapperProvider = serviceWrapperProvider;
    this.serviceInterfaceProvider = serviceInterfaceProvider;
  }

  public static MembersInjector<CSOrderHistoryDetailsActivity> create(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {

    return new CSOrderHistoryDetailsActivity_MembersInjector(
        serviceWrapperProvider, serviceInterfaceProvider);
  }

  @Override
  public void injectMembers(CSOrderHistoryDetailsActivity instance) {
    // A null activity fails with a NullPointerException before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are assigned together, and the activity's onCreate relies on this having run
    // before it calls makeRequest.
    instance.serviceWrapper = serviceWrapperProvider.get();
    instance.serviceInterface = serviceInterfaceProvider.get();
  }

  public static void injectServiceWrapper(
      CSOrderHistoryDetailsActivity instance, Provider<CSServiceWrapper> serviceWrapperProvider) {
    instance.serviceWrapper = serviceWrapperProvider.get();
  }

  public static void injectServiceInterface(
      CSOrderHistoryDetailsActivity instance, Provider<CSServiceInterface> serviceInterfaceProvider) {
    instance.serviceInterface = serviceInterfaceProvider.get();
  }
}
