/*
 * These Robolectric tests drive the Waitlist section of the main screen against the backend that
 * the AppHost.Backend rule provides. The first test puts the beanie's Mustard colour on the
 * waitlist using the product helpers imported from CSProductActivityTest. It then opens the
 * Waitlist from the drawer, checks that the entry opens with only a remove action, removes it, and
 * follows the empty state's button back to the main fragment. The second test seeds fourteen
 * entries and checks that scrolling past the end keeps the count, and the third stops the server
 * during a pull to refresh. waitForButton and button find a shown button by its label.
 */
package com.solrito.commentsoldkit.ui.feed;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.test.platform.app.InstrumentationRegistry;
import com.solrito.commentsoldkit.AppHost;
import com.mikepenz.materialdrawer.Drawer;
import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.ui.CSMajorActivity;
import com.solrito.commentsoldkit.ui.product.CSProductActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static com.solrito.commentsoldkit.AppHost.text;
import static com.solrito.commentsoldkit.ui.product.CSProductActivityTest.add;
import static com.solrito.commentsoldkit.ui.product.CSProductActivityTest.openFromFeed;
import static com.solrito.commentsoldkit.ui.product.CSProductActivityTest.pick;
import static com.solrito.commentsoldkit.ui.product.CSProductActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the drawer's Waitlist, an entry opened in remove mode, Remove, and the empty waitlist. */
@RunWith(RobolectricTestRunner.class)
public class CSWaitlistTest {

    /**
     * Each test gets its own backend through this rule; the tests below reseed it with restart or
     * stop its server.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void waitlistEntryOpensInRemoveModeAndRemoveEmptiesTheList() {
        // Feed position 4 is the Knit Beanie, and Mustard is a colour it can only waitlist, so add
        // answers with the waitlist toast. Finishing the product screen leaves main with one
        // waitlist entry.
        Activity main = AppHost.main();
        Activity beanie = openFromFeed(main, 4);
        pick(beanie, "productColorButton", "Mustard");
        assertEquals("Added to your waitlist.", add(beanie));
        beanie.finish();

        Drawer drawer = AppHost.drawer(main);
        // The drawer opens without animation, and settle lets its rows bind so the view holder
        // lookup below finds one.
        drawer.getDrawerLayout().openDrawer(GravityCompat.START, false);
        AppHost.settle(main);
        // getPosition turns the drawer item identifier 1 into its adapter position.
        drawer.getRecyclerView().findViewHolderForAdapterPosition(drawer.getPosition(1)).itemView.performClick(); // Waitlist
        AppHost.settle(main);
        RecyclerView grid = (RecyclerView) AppHost.find(main, "recycler_view");
        // The test waits for the first row to be bound before counting, so the count of one
        // reflects the fetched waitlist.
        assertTrue(waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null));
        assertEquals(1, grid.getAdapter().getItemCount());

        // Main is paused here and resumed after Remove, so it goes through the same pause and
        // resume it would on a device when a screen opens over it and closes.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        // openFromFeed works on main's recycler_view, which now shows the waitlist, so position 0
        // is the single entry.
        Activity entry = openFromFeed(main, 0);
        assertTrue(entry instanceof CSProductActivity);
        assertEquals("Knit Beanie", text(entry, "productName"));
        Menu menu = shadowOf(entry).getOptionsMenu();
        // An entry opened from the waitlist shows the remove menu item and hides the size, colour
        // and add buttons.
        assertTrue(menu.findItem(R.id.remove_button_menu).isVisible());
        for (String id : new String[]{"productSizeButton", "productColorButton", "productAddToCart"}) {
            assertEquals(View.GONE, AppHost.find(entry, id).getVisibility());
        }

        // Selecting Remove finishes the entry screen; waitFor keeps the looper running until
        // isFinishing turns true.
        entry.onOptionsItemSelected(menu.findItem(R.id.remove_button_menu));
        assertTrue(waitFor(entry::isFinishing));
        instrumentation.callActivityOnResume(main);

        // The empty waitlist offers a Start browsing button, which is searched for by its label in
        // the window's view tree.
        Button startBrowsing = waitForButton(main, "Start browsing");
        assertNotNull(startBrowsing);
        assertEquals(0, grid.getAdapter().getItemCount());
        // Tapping the button brings back the main fragment, which is looked up by its tag.
        startBrowsing.performClick();
        AppHost.settle(main);
        assertNotNull(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("MAIN_FRAGMENT_TAG"));
    }

    @Test
    public void scrollingToTheEndOfTheWaitlistKeepsEachEntryOnce() throws Exception {
        // This builds fourteen entries with waitlist_id 1 to 14 that all point at product 107 and
        // inventory 1071. The first entry is written alone so that each later one starts with a
        // comma.
        StringBuilder entries = new StringBuilder("{\"waitlist_id\": 1, \"product_id\": 107, \"inventory_id\": 1071}");
        for (int i = 2; i <= 14; i++) entries.append(", {\"waitlist_id\": ").append(i).append(", \"product_id\": 107, \"inventory_id\": 1071}");
        // restart replaces the empty waitlist in the seed data with these entries before main
        // starts.
        backend.restart(seed -> seed.replace("\"waitlist\": []", "\"waitlist\": [" + entries + "]"));
        Activity main = AppHost.main();
        ((CSMajorActivity) main).onItemClick(null, 2, null); // Waitlist
        RecyclerView grid = (RecyclerView) AppHost.find(AppHost.settle(main), "recycler_view");
        // The test waits until all fourteen entries are loaded before it scrolls.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 14));

        // Scrolling 5000 pixels runs well past the last row, where a paging list would ask for
        // more. The count staying at 14 shows that no entry was added twice.
        grid.scrollBy(0, 5000);
        AppHost.settle(main);
        assertEquals(14, grid.getAdapter().getItemCount());
    }

    @Test
    public void waitlistThatCannotBeFetchedStopsTheRefreshSpinner() {
        Activity main = AppHost.main();
        ((CSMajorActivity) main).onItemClick(null, 2, null); // Waitlist
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) AppHost.find(AppHost.settle(main), "swipe_refresh");
        // With the server stopped, the refresh that the listener starts cannot fetch the waitlist.
        backend.server.stop();
        // The spinner is set on as a pull would set it, and the listener is called directly
        // because no real gesture happens.
        swipe.setRefreshing(true); // pulled down
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // A failed fetch still ends in the empty state's button, and the spinner must be off.
        assertNotNull(waitForButton(main, "Start browsing"));
        assertFalse(swipe.isRefreshing());
    }

    /**
     * The one-element array carries the match out of the lambda, which cannot assign a local
     * variable. The result is null if waitFor gives up.
     */
    private static Button waitForButton(Activity activity, String label) {
        Button[] found = new Button[1];
        waitFor(() -> (found[0] = button(activity.getWindow().getDecorView(), label)) != null);
        return found[0];
    }

    /**
     * The search is depth first and returns the first Button whose text equals the label exactly.
     * isShown skips buttons that are hidden or sit inside a hidden parent. It returns null when
     * there is no match.
     */
    private static Button button(View view, String label) {
        if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }
}
