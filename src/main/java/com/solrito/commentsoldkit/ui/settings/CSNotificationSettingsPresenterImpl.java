/*
 * Keeps the stored "all" preference and the Firebase Cloud Messaging "all" topic in step. The
 * preference is written first, and it is what the settings list reads to show the toggle.
 */
package com.solrito.commentsoldkit.ui.settings;

import com.solrito.commentsoldkit.app.CSPreferencesSingleton;
import com.google.firebase.messaging.FirebaseMessaging;

public class CSNotificationSettingsPresenterImpl implements CSNotificationSettingsPresenter {
    protected CSNotificationSettingsPresenterImpl() {
    }

    @Override
    public void subscribeToAll() {
        CSPreferencesSingleton.getInstance().putBoolean("all", true);
        FirebaseMessaging.getInstance().subscribeToTopic("all");
    }

    @Override
    public void unsubscribeFromAll() {
        CSPreferencesSingleton.getInstance().putBoolean("all", false);
        FirebaseMessaging.getInstance().unsubscribeFromTopic("all");
    }
}
