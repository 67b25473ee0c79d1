/*
 * Drives CSMajorActivity under Robolectric against the backend from the AppHost.Backend rule. Each
 * check looks at which fragment sits in major_container, the toolbar title and the drawer
 * selection after a drawer tap or a back press. Drawer positions in these helpers count from 1.
 * The selection that assertScreen expects is the position minus one in every case here: position
 * 2, Waitlist, gives selection 1. A tap can leave a new activity in front, so each test reassigns
 * its activity variable from what settle returns. Links open only after browser registers
 * something that resolves their URL.
 */
package com.solrito.commentsoldkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.solrito.commentsoldkit.AppHost;
import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.models.CSPostItem;
import com.solrito.commentsoldkit.models.CSSettings;
import com.solrito.commentsoldkit.utils.CSSettingsManager;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.solrito.commentsoldkit.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CSMajorActivityTest {
    /**
     * As a JUnit rule, the backend is set up and torn down around every test method.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test public void firstLaunchOpensNotificationSettingsLaterTheFeedWithDrawerAndCartBadge() throws Exception {
        // Unsubscribing first means the later check on the "all" topic shows that signing in
        // subscribed again.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("all");
        Activity a = AppHost.signIn();
        // A first sign-in lands on Notification Settings, selection 4, not on the feed.
        assertScreen(a, "NOTIFICATION_SETTINGS_FRAGMENT_TAG", "Notification Settings", 4);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("all"));
        assertEquals("jamie.rivera@example.com", text(a, "material_drawer_account_header_email"));
        String[] names = {"Main", "Waitlist", "Order History", "Contact Us", "Notification Settings", "About the Shop", "Size Guide"};
        // The index is shifted by one, so position 1 pairs with "Main" and position 7 with "Size
        // Guide".
        for (int p = 1; p <= names.length; p++) assertEquals(names[p - 1], name(a, p));
        // Log Out sits in the drawer's sticky footer, not in the adapter, so its label is looked
        // up by resource name inside the footer view.
        assertEquals("Log Out", ((TextView) AppHost.drawer(a).getStickyFooter().findViewById(
                a.getResources().getIdentifier("material_drawer_name", "id", a.getPackageName()))).getText().toString());

        ((CSMajorActivity) a).serviceInterface.addItemToCart(new CSPostItem("101", "1011")).execute();
        // The second launch opens Main instead of Notification Settings, and the item added just
        // above should make the cart badge read 1.
        a = AppHost.launch(null);
        assertScreen(a, "MAIN_FRAGMENT_TAG", "Main", 0);
        assertEquals(2, ((TabLayout) AppHost.find(a, "tabs")).getTabCount());
        // The lambda needs an effectively final variable, hence the copy of a.
        final Activity feed = a;
        // The badge is polled through idleUntil rather than read once, so the count may arrive
        // some time after the launch.
        assertTrue(AppHost.idleUntil(() -> "1".equals(text(feed, "menu_badge"))));

        a = click(a, 2);
        assertScreen(a, "WAITLIST_FRAGMENT_TAG", "Waitlist", 1);
        // Going Waitlist, then About the Shop at position 6, then Order History lets the two back
        // presses below unwind in reverse order. The static page uses its title as its fragment
        // tag.
        a = click(a, 6);
        a = click(a, 3);
        assertScreen(a, "ORDER_HISTORY_FRAGMENT_TAG", "Order History", 2);
        a.onBackPressed();
        assertScreen(a, "About the Shop", "About the Shop", 5);
        a.onBackPressed();
        assertScreen(a, "WAITLIST_FRAGMENT_TAG", "Waitlist", 1);
    }

    /**
     * With a contact page in the settings that page is shown; with no page, the support_url
     * resource opens in a browser; with no browser either, a toast appears and nothing starts.
     */
    @Test public void contactUsShowsOverridePageElseSupportUrlElseMessage() throws Exception {
        Activity a = AppHost.main();
        a = click(a, 4);
        assertScreen(a, "Contact Us", "Contact Us", 3);
        assertTrue(text(a, "html_text").contains("support@shop.example"));

        // Settings parsed from "{}" carry no contact page, so the next selection has to take the
        // fallback path.
        CSSettingsManager.getInstance(a).settings = new Gson().fromJson("{}", CSSettings.class);
        // Passing true fires the drawer's click handling as a user tap would.
        AppHost.drawer(a).setSelectionAtPosition(4, true);
        assertEquals(a.getString(R.string.cannot_open_contact_us), ShadowToast.getTextOfLatestToast());
        // No browser has been registered yet, so no activity may start.
        assertNull(shadowOf(a).getNextStartedActivity());
        // The browser is registered for the same URL that the next selection must open.
        browser(a, a.getString(R.string.support_url));
        AppHost.drawer(a).setSelectionAtPosition(4, true);
        assertEquals(Uri.parse("http://localhost:8089/support"), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test public void staticPageShowsTextAndHeaderImageAndLinkWithoutBrowserShowsMessage() throws Exception {
        Activity a = AppHost.main();
        a = click(a, 6);
        assertScreen(a, "About the Shop", "About the Shop", 5);
        assertTrue(text(a, "html_text").startsWith("About us"));
        assertEquals(View.VISIBLE, AppHost.find(a, "image_header").getVisibility());

        // Position 7 is Size Guide, a link, and no resolver is registered in this test, so the
        // cannot_open_link toast must appear and no activity may start.
        AppHost.drawer(a).setSelectionAtPosition(7, true);
        assertEquals(a.getString(R.string.cannot_open_link), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test public void drawerPositionsAfterTheFixedItemsOpenPagesThenLinksInOrder() throws Exception {
        Activity a = AppHost.main();
        // P1 has an image and P2 an empty one, so the two pages show the header image in one case
        // and hide it in the other.
        CSSettingsManager.getInstance(a).settings = new Gson().fromJson("{static_pages: ["
                + "{navigation_title: 'P1', text: 'one', image: 'image_placeholder'}, {navigation_title: 'P2', text: 'two', image: ''}],"
                + "static_links: [{navigation_title: 'L1', url: 'http://localhost:8089/l1'}, {navigation_title: 'L2', url: 'http://localhost:8089/l2'}]}", CSSettings.class);
        // Starting the activity again rebuilds the drawer from the replaced settings.
        a = AppHost.settle(AppHost.start(new Intent(a, CSMajorActivity.class)));
        assertEquals(View.GONE, AppHost.find(a, "app_bar_layout").getVisibility()); // no search tab either
        // Each link is made resolvable by its own URL, so every started intent can be told apart
        // by its data.
        browser(a, "http://localhost:8089/l1");
        browser(a, "http://localhost:8089/l2");
        assertEquals(10, AppHost.drawer(a).getAdapter().getItemCount());

        a = click(a, 7);
        // The expected title is read from the drawer item, which ties the toolbar title to
        // navigation_title. P2 sits at position 7 and gives selection 6.
        assertScreen(a, "P2", name(a, 7), 6);
        assertEquals("two", text(a, "html_text"));
        assertEquals(View.GONE, AppHost.find(a, "image_header").getVisibility());
        a = click(a, 6);
        assertScreen(a, "P1", name(a, 6), 5);
        // The links are chosen in reverse order. getNextStartedActivity takes each intent off the
        // queue, so each check sees only the intent its own selection started.
        AppHost.drawer(a).setSelectionAtPosition(9, true);
        assertEquals("L2", name(a, 9));
        assertEquals(Uri.parse("http://localhost:8089/l2"), shadowOf(a).getNextStartedActivity().getData());
        AppHost.drawer(a).setSelectionAtPosition(8, true);
        assertEquals("L1", name(a, 8));
        assertEquals(Uri.parse("http://localhost:8089/l1"), shadowOf(a).getNextStartedActivity().getData());
    }

    /**
     * Selects the position as a tap and returns whatever activity settles in front.
     */
    private static Activity click(Activity a, int position) {
        AppHost.drawer(a).setSelectionAtPosition(position, true);
        return AppHost.settle(a);
    }

    private static String name(Activity a, int position) {
        // Reads the label of the drawer item at the position through the Nameable interface of the
        // material drawer library.
        return ((Nameable) AppHost.drawer(a).getAdapter().getItem(position)).getName().getText(a);
    }

    /**
     * Checks the fragment tag in major_container, the toolbar title, the drawer selection and that
     * the activity is not finishing. The selection is a long to match getCurrentSelection.
     */
    private static void assertScreen(Activity a, String tag, String title, long selection) {
        Fragment shown = ((CSMajorActivity) a).getSupportFragmentManager().findFragmentById(R.id.major_container);
        assertEquals(tag, shown.getTag());
        assertEquals(title, text(a, "toolbar_title"));
        assertEquals(selection, AppHost.drawer(a).getCurrentSelection());
        assertFalse(a.isFinishing());
    }

    /** Lets the package manager resolve a browser for the URL. */
    private static void browser(Activity a, String url) {
        // The registered intent is VIEW with exactly this URI, so only a view intent for the same
        // URL will find this entry.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }
}
