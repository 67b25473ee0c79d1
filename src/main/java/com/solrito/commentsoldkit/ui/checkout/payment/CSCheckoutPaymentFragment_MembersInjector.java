/*
 * Fills the fragment's presenter field from a Provider. injectMembers rejects a null fragment and
 * then assigns presenterProvider.get(). The static injectPresenter makes the same assignment for a
 * given provider without the null check. The field has package visibility, so this class can write
 * it directly.
 */
package com.solrito.commentsoldkit.ui.checkout.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSCheckoutPaymentFragment_MembersInjector implements MembersInjector<CSCheckoutPaymentFragment> {
  private final Provider<CSCheckoutPaymentPresenter> presenterProvider;

  public CSCheckoutPaymentFragment_MembersInjector(Provider<CSCheckoutPaymentPresenter> presenterProvider) {  
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CSCheckoutPaymentFragment> create(Provider<CSCheckoutPaymentPresenter> presenterProvider) {  
      return new CSCheckoutPaymentFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CSCheckoutPaymentFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(CSCheckoutPaymentFragment instance, Provider<CSCheckoutPaymentPresenter> presenterProvider) {  
    instance.presenter = presenterProvider.get();
  }
}
