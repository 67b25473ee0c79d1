/*
 * Turns all push notifications on or off for the settings screen.
 */
package com.solrito.commentsoldkit.ui.settings;

public interface CSNotificationSettingsPresenter {
    void subscribeToAll();
    void unsubscribeFromAll();
}
