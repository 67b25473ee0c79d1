/*
 * This Robolectric test covers the notification settings list that opens on the first launch after
 * sign-in. Tapping the first row turns both the "all" preference and the Firebase Messaging "all"
 * topic subscription off and then on again, and the row's check mark follows. Save then brings the
 * main fragment. tapRow and checkMark both work on the first child of recycler_view.
 */
package com.solrito.commentsoldkit.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import com.solrito.commentsoldkit.AppHost;
import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSPreferencesSingleton;
import com.solrito.commentsoldkit.ui.CSMajorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CSNotificationSettingsTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void enableNotificationsRowTogglesTheAllTopicAndSaveOpensMain() {
        // The preference starts true, so the first tap has a setting to turn off.
        RuntimeEnvironment.getApplication().getSharedPreferences("accessPreferences", 0).edit()
                .putBoolean("all", true).commit(); // as a last run left it
        CSMajorActivity major = (CSMajorActivity) AppHost.signIn(); // the first launch opens the settings
        assertEquals(View.VISIBLE, checkMark(major));

        // One tap must clear the preference and the topic subscription together and hide the check
        // mark.
        tapRow(major);
        assertFalse(CSPreferencesSingleton.getInstance().getBoolean("all"));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("all"));
        assertEquals(View.GONE, checkMark(major));
        // A second tap restores both the preference and the subscription.
        tapRow(major);
        assertTrue(CSPreferencesSingleton.getInstance().getBoolean("all"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("all"));

        // Save leaves the settings and shows the main fragment, which is found by its tag.
        AppHost.find(major, "save_settings").performClick();
        AppHost.settle(major);
        assertNotNull(major.getSupportFragmentManager().findFragmentByTag("MAIN_FRAGMENT_TAG"));
    }

    private static void tapRow(CSMajorActivity major) {
        ((RecyclerView) AppHost.find(major, "recycler_view")).getChildAt(0).performClick();
        AppHost.settle(major);
    }

    /**
     * The method returns VISIBLE when the first row is on and GONE when it is off.
     */
    private static int checkMark(CSMajorActivity major) {
        return ((RecyclerView) AppHost.find(major, "recycler_view")).getChildAt(0)
                .findViewById(R.id.checkmark).getVisibility();
    }
}
