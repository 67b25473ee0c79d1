/*
 * Covers signing in and out. A Facebook button press stores the access token, user id, email and
 * JWT in CSPreferencesSingleton, then opens CSMajorActivity on a cleared task. The tests also
 * cover relaunching with a saved token, refused tokens, a network failure on the saved token,
 * logout from the drawer, and the message shown after an insecure start. Cleared preference keys
 * read back as "notSet". assertClearsTask counts a task as cleared only when both the new-task and
 * clear-task flags are on the intent.
 */
package com.solrito.commentsoldkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.solrito.commentsoldkit.AppHost;
import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSPreferencesSingleton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CSSignInActivityTest {
    private static final String EMAIL = "jamie.rivera@example.com";
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void facebookSignInStoresJwtAndEmailAndOpensMainOnAnEmptyTask() {
        Activity signIn = AppHost.launch(null);
        AppHost.find(signIn, "facebook_login_button").performClick();
        // The login completes asynchronously, so the test waits until an activity start is queued.
        // Peeking leaves the intent queued for the read that follows.
        AppHost.idleUntil(() -> shadowOf(signIn).peekNextStartedActivity() != null);

        Intent main = shadowOf(signIn).peekNextStartedActivity();
        assertEquals(CSMajorActivity.class.getName(), main.getComponent().getClassName());
        assertClearsTask(main);
        CSPreferencesSingleton preferences = CSPreferencesSingleton.getInstance();
        assertEquals("standin-facebook-token", preferences.getString("accessToken"));
        assertEquals("standin-facebook-user", preferences.getString("userID"));
        assertEquals(EMAIL, preferences.getString("email"));
        // The JWT only has to differ from the unset value; its content comes from the backend.
        assertNotEquals("notSet", preferences.getString("jwt"));
        // Once the main screen settles, some TextView in its view tree must show the stored email.
        assertTrue(shows(AppHost.settle(signIn).getWindow().getDecorView(), EMAIL));
    }

    @Test
    public void relaunchChecksTheSavedTokenWithTheButtonDisabled() {
        AppHost.signIn();
        Activity signIn = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CSSignInActivity.class));

        // While the saved token is being checked the login button stays disabled; once the check
        // settles, the app moves on to CSMajorActivity.
        assertFalse(AppHost.find(signIn, "facebook_login_button").isEnabled());
        assertTrue(AppHost.settle(signIn) instanceof CSMajorActivity);
    }

    @Test
    public void refusedTokensShowLoginFailedAndEnableTheButton() throws Exception {
        // With the token in the seed rewritten, the backend rejects the token the client sends.
        // That covers both the saved token and the one a button press yields, which the first test
        // shows is the same string.
        backend.restart(seed -> seed.replace("standin-facebook-token", "another-token"));
        RuntimeEnvironment.getApplication().getSharedPreferences("accessPreferences", 0).edit()
                .putString("accessToken", "standin-facebook-token").commit(); // as a last run left it

        Activity signIn = AppHost.launch(null);
        assertRefused(signIn);
        // Resetting the toasts makes the second check see the toast from the button press, not the
        // one left over from launch.
        ShadowToast.reset();
        AppHost.find(signIn, "facebook_login_button").performClick();
        assertRefused(AppHost.settle(signIn));
    }

    @Test
    public void networkFailureOnTheSavedTokenLogsOut() {
        AppHost.signIn();
        // With the server stopped the saved-token check fails on the network. The app must stay on
        // sign-in with both tokens back to "notSet" and no Facebook access token.
        backend.server.stop();
        Activity signIn = AppHost.launch(null);

        assertTrue(signIn instanceof CSSignInActivity);
        assertEquals("notSet", CSPreferencesSingleton.getInstance().getString("accessToken"));
        assertEquals("notSet", CSPreferencesSingleton.getInstance().getString("jwt"));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void logoutFromTheDrawerFooterClearsTokensAndTask() {
        CSMajorActivity major = (CSMajorActivity) AppHost.signIn();
        // Position -1 with a null view and null parent is what the test sends to stand for the
        // footer's Log Out entry.
        major.onItemClick(null, -1, null);

        Intent next = shadowOf(major).getNextStartedActivity();
        assertEquals(CSSignInActivity.class.getName(), next.getComponent().getClassName());
        assertClearsTask(next);
        assertEquals("notSet", CSPreferencesSingleton.getInstance().getString("accessToken"));
        assertEquals("notSet", CSPreferencesSingleton.getInstance().getString("userID"));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void insecureStartShowsOnlyItsMessage() {
        // setup() runs the splash through create, start and resume. The failure callback is then
        // called directly with an error code and no intent, and the sign-in intent it queued is
        // started by hand.
        CSSplashActivity splash = Robolectric.buildActivity(CSSplashActivity.class).setup().get();
        splash.onProviderInstallFailed(2, null);
        Activity signIn = AppHost.start(shadowOf(splash).getNextStartedActivity());

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to establish secure connections"));
        // The sign-in screen shows only the message, so it has no login button.
        assertNull(AppHost.find(signIn, "facebook_login_button"));
    }

    private static void assertRefused(Activity activity) {
        assertTrue(activity instanceof CSSignInActivity);
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.find(activity, "facebook_login_button").isEnabled());
    }

    private static void assertClearsTask(Intent intent) {
        // Masking keeps only the two flags, so other flags on the intent do not matter. An intent
        // with only FLAG_ACTIVITY_NEW_TASK masks to that one flag and fails the check.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, intent.getFlags() & flags);
    }

    /**
     * Depth-first search of the view tree. contentEquals compares with any CharSequence, so styled
     * text still matches. Returns false when no TextView holds exactly the text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
