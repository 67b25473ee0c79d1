/*
 * Sets CSFirebaseInstanceIDService's service wrapper field from a provider when injectMembers is
 * called on a service instance.
 */
package com.solrito.commentsoldkit.app;

import com.solrito.commentsoldkit.network.CSServiceWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSFirebaseInstanceIDService_MembersInjector
    implements MembersInjector<CSFirebaseInstanceIDService> {
  private final Provider<CSServiceWrapper> serviceWrapperProvider;

  public CSFirebaseInstanceIDService_MembersInjector(
      Provider<CSServiceWrapper> serviceWrapperProvider) {
    this.serviceWrapperProvider = serviceWrapperProvider;
  }

  public static MembersInjector<CSFirebaseInstanceIDService> create(
      Provider<CSServiceWrapper> serviceWrapperProvider) {
    return new CSFirebaseInstanceIDService_MembersInjector(serviceWrapperProvider);
  }

  @Override
  public void injectMembers(CSFirebaseInstanceIDService instance) {
    // A null target throws before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.serviceWrapper = serviceWrapperProvider.get();
  }
}
