/*
 * These Robolectric tests cover order history against the AppHost.Backend test backend. One test
 * signs in, opens CSMajorActivity straight to history through the "START SCREEN" extra, checks the
 * three seeded orders newest first, and opens two of them into CSOrderHistoryDetailsActivity.
 * Other tests rename the seed's first "orders" key so the fetched history is empty, or move
 * between drawer sections by calling onItemClick with section 3 (history) and section 2
 * (waitlist). open taps a row and waits for the details screen.
 */
package com.solrito.commentsoldkit.ui.history;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrito.commentsoldkit.AppHost;
import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.ui.CSMajorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static com.solrito.commentsoldkit.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CSOrderHistoryActivityTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void historyListsOrdersNewestFirstAndOpensTheTappedOrder() {
        // The test waits until sign-in lands on CSMajorActivity, which then serves as the context
        // for the intent that starts history.
        Activity main = AppHost.settleUntil(AppHost.signIn(), CSMajorActivity.class);
        Activity activity = AppHost.settle(AppHost.start(new Intent(main, CSMajorActivity.class)
                .putExtra("START SCREEN", "ORDER HISTORY")));
        ListView orders = (ListView) AppHost.find(activity, "order_history_list_view");
        // The seed holds three orders, and row 0 is the newest, order 5003.
        assertEquals(3, orders.getAdapter().getCount());
        View newest = orders.getChildAt(0);
        assertEquals("5003", text(newest, R.id.order_number));
        assertEquals("$40.35", text(newest, R.id.price));
        assertEquals("PAID", text(newest, R.id.status_value));
        // Only the date part is fixed; the text after the space is not checked.
        assertTrue(text(newest, R.id.date_value).startsWith("07/01/24 "));
        assertEquals("Apt 3 742 Evergreen Terrace, Springfield, IL", text(newest, R.id.address_value));
        // The second order is a pickup, so its address carries the PICKUP label instead of a
        // street address.
        assertEquals("PICKUP: 120 Main Street, Springfield, IL", text(orders.getChildAt(1), R.id.address_value));

        Activity details = open(activity, orders, 0);
        // The screen text is also the failure message, so a failed match prints what the details
        // screen showed.
        assertTrue(AppHost.screen(details), AppHost.screen(details).contains("Order #5003\n  Items\n  Yoga Leggings\n"));
        details = open(activity, orders, 1);
        assertTrue(AppHost.screen(details), AppHost.screen(details).contains("Order #5002\n  Items\n  Floral Midi Dress\n"));
    }

    @Test
    public void emptyHistoryFromTheDrawerShowsItsMessage() throws Exception {
        backend.restart(seed -> seed.replaceFirst("\"orders\"", "\"no_orders\""));

        Activity activity = AppHost.settleUntil(AppHost.signIn(), CSMajorActivity.class);
        ((CSMajorActivity) activity).onItemClick(null, 3, null);
        activity = AppHost.settle(activity);
        // With no orders, the empty title is shown and the list is hidden.
        assertTrue(AppHost.screen(activity), AppHost.screen(activity).contains(activity.getString(R.string.empty_past_orders_title)));
        assertEquals(View.GONE, AppHost.find(activity, "order_history_list_view").getVisibility());
    }

    @Test
    public void historyBackFromAnotherScreenListsTheOrdersAgain() {
        CSMajorActivity main = (CSMajorActivity) AppHost.main();
        main.onItemClick(null, 3, null); // Order History
        AppHost.settle(main);
        main.onItemClick(null, 2, null); // Waitlist
        AppHost.settle(main);
        // Back from Waitlist returns to history, which must end with its spinner hidden and all
        // three orders listed again.
        main.onBackPressed();
        AppHost.settle(main);
        assertEquals(View.GONE, AppHost.find(main, "spin_kit").getVisibility());
        assertEquals(3, ((ListView) AppHost.find(main, "order_history_list_view")).getAdapter().getCount());
    }

    @Test
    public void emptyHistoryAnsweredAfterBackLeavesMainStanding() throws Exception {
        backend.restart(seed -> seed.replaceFirst("\"orders\"", "\"no_orders\""));
        CSMajorActivity main = (CSMajorActivity) AppHost.main();
        main.onItemClick(null, 3, null); // Order History
        // Committing the history fragment without running the looper means the backend's answer
        // has not arrived when back is pressed.
        main.getSupportFragmentManager().executePendingTransactions();
        main.onBackPressed(); // before the answer
        AppHost.settle(main);
        // After the late empty answer arrives, the main fragment must still be the one in the
        // container.
        assertEquals("MAIN_FRAGMENT_TAG", main.getSupportFragmentManager().findFragmentById(R.id.major_container).getTag());
    }

    private static Activity open(Activity history, ListView orders, int position) {
        // The row's own view and position are passed, with an id of 0.
        orders.performItemClick(orders.getChildAt(position), position, 0);
        return AppHost.settleUntil(history, CSOrderHistoryDetailsActivity.class);
    }
}
