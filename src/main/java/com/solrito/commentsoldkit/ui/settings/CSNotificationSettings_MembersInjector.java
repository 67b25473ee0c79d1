/*
 * Sets CSNotificationSettings.mPresenter from a Dagger provider. injectMembers rejects a null
 * fragment with NullPointerException; injectMPresenter sets the same field without that check;
 * create wraps the provider in a new injector.
 */
package com.solrito.commentsoldkit.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSNotificationSettings_MembersInjector implements MembersInjector<CSNotificationSettings> {
  private final Provider<CSNotificationSettingsPresenter> mPresenterProvider;

  public CSNotificationSettings_MembersInjector(
      Provider<CSNotificationSettingsPresenter> mPresenterProvider) {  
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CSNotificationSettings> create(
      Provider<CSNotificationSettingsPresenter> mPresenterProvider) {  
      return new CSNotificationSettings_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CSNotificationSettings instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      CSNotificationSettings instance, Provider<CSNotificationSettingsPresenter> mPresenterProvider) {  
    instance.mPresenter = mPresenterProvider.get();
  }
}
