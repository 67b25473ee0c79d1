/*
 * Fills the two injected fields of CSProductPresenterImpl, serviceWrapper and serviceInterface,
 * from Dagger providers. create wraps a pair of providers in a new injector. injectMembers calls
 * each provider once per injection and rejects a null instance.
 */
package com.solrito.commentsoldkit.ui.product;

import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSProductPresenterImpl_MembersInjector implements MembersInjector<CSProductPresenterImpl> {
  private final Provider<CSServiceWrapper> serviceWrapperProvider;

  private final Provider<CSServiceInterface> serviceInterfaceProvider;

  public CSProductPresenterImpl_MembersInjector(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {  
    this.serviceWrapperProvider = serviceWrapperProvider;
    this.serviceInterfaceProvider = serviceInterfaceProvider;
  }

  public static MembersInjector<CSProductPresenterImpl> create(
      Provider<CSServiceWrapper> serviceWrapperProvider,
      Provider<CSServiceInterface> serviceInterfaceProvider) {  
      return new CSProductPresenterImpl_MembersInjector(serviceWrapperProvider, serviceInterfaceProvider);
  }

  @Override
  public void injectMembers(CSProductPresenterImpl instance) {  
    // Failing here gives a clear message instead of a bare NullPointerException at the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.serviceWrapper = serviceWrapperProvider.get();
    instance.serviceInterface = serviceInterfaceProvider.get();
  }

  /**
   * Sets only serviceInterface and leaves serviceWrapper as it is.
   */
  public static void injectServiceInterface(
      CSProductPresenterImpl instance, Provider<CSServiceInterface> serviceInterfaceProvider) {  
    instance.serviceInterface = serviceInterfaceProvider.get();
  }
}
