/*
 * Yields a CSNotificationSettingsPresenter from
 * PresenterModule.provideNotificationSettingsPresenter. It needs no provider because that module
 * method takes no arguments.
 */
package com.solrito.commentsoldkit.dagger;

import com.solrito.commentsoldkit.ui.settings.CSNotificationSettingsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterModule_ProvideNotificationSettingsPresenterFactory implements Factory<CSNotificationSettingsPresenter> {
  private final PresenterModule module;
  public PresenterModule_ProvideNotificationSettingsPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public CSNotificationSettingsPresenter get() {
    // Each call runs the module method afresh. A null result raises a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        module.provideNotificationSettingsPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CSNotificationSettingsPresenter> create(PresenterModule module) {
    return new PresenterModule_ProvideNotificationSettingsPresenterFactory(module);
  }

  /**
   * Calls the module method directly, with no null check.
   */
  public static CSNotificationSettingsPresenter proxyProvideNotificationSettingsPresenter(
      PresenterModule instance) {
    return instance.provideNotificationSettingsPresenter();
  }
}
