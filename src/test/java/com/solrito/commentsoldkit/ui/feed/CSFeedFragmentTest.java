/*
 * Tests the product grid on the main screen and the size search in its second tab. The feed first
 * shows 10 products, grows to 14 when scrolled to the end, and drops back to 10 after a
 * pull-to-refresh; with no products it shows the empty message. Search rows are toggled by taps,
 * and the search button opens a results fragment in major_container whose filter travels in its
 * arguments. scroll, refresh and search drive the UI as a user would, then wait through idleUntil
 * for the asynchronous loads.
 */
package com.solrito.commentsoldkit.ui.feed;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrito.commentsoldkit.AppHost;
import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.models.CSFeedProduct;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CSFeedFragmentTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test public void feedShowsProductGridLoadsTheNextPageOnScrollAndReloadsOnPull() {
        Activity a = AppHost.main();
        RecyclerView grid = (RecyclerView) AppHost.find(a, "recycler_view");
        // The first page holds 10 products.
        assertCount(grid, 10);
        View first = grid.getLayoutManager().findViewByPosition(0);
        assertEquals("Classic Crew Tee", ((TextView) first.findViewById(R.id.item_name)).getText().toString());
        assertEquals("$19.99", ((TextView) first.findViewById(R.id.item_price)).getText().toString());

        // Scrolling to the end loads a further page, 14 in all, and a refresh starts over at 10.
        scroll(grid, 14);
        a = refresh(a);
        assertCount(grid, 10);
    }

    @Test public void pagingSkipsWhatWasReceivedAndStartsAgainAfterRefreshAndInSearch() {
        Activity a = AppHost.main();
        RecyclerView grid = (RecyclerView) AppHost.find(a, "recycler_view");
        scroll(grid, 14);
        a = refresh(a);
        scroll(grid, 14);
        // After refreshing, scrolling again gives 14 products with Wool Socks at index 13, so
        // paging after a refresh started again from the first page.
        assertEquals("Wool Socks", ((CSFragmentAdapter) grid.getAdapter()).feedProducts.toArray(new CSFeedProduct[0])[13].getProductName());

        ((TabLayout) AppHost.find(a, "tabs")).getTabAt(1).select();
        // Rows 2 and 6 are S and NO SIZE. The results grid holds 10 and grows to 13 when scrolled.
        a = search(AppHost.settle(a), (ListView) AppHost.find(a, "search_categories_list_view"), 2, 6);
        RecyclerView results = (RecyclerView) shown(a).getView().findViewById(R.id.recycler_view);
        assertCount(results, 10);
        scroll(results, 13);
    }

    @Test public void feedWithoutProductsShowsTheEmptyMessage() throws Exception {
        // With the category rewritten in the seed, the feed gets no products, and the
        // empty_feed_title text must become visible.
        backend.restart(seed -> seed.replace("\"category\": 1", "\"category\": 3"));
        Activity a = AppHost.main();
        final Activity feed = a;
        assertTrue(AppHost.idleUntil(() -> shows(feed, feed.getString(R.string.empty_feed_title))));
    }

    @Test public void searchTurnsCheckedSizesIntoResultsWithBackArrow() {
        Activity a = AppHost.main();
        ((TabLayout) AppHost.find(a, "tabs")).getTabAt(1).select();
        a = AppHost.settle(a);
        ListView rows = (ListView) AppHost.find(a, "search_categories_list_view");
        // In stock comes first, followed by the sizes.
        assertEquals("[In stock, XS, S, M, L, XL, NO SIZE]", items(rows).toString());
        // Searching with nothing checked shows the toast and opens no results.
        AppHost.find(a, "search_fab").performClick();
        assertEquals(a.getString(R.string.select_search_catergory), ShadowToast.getTextOfLatestToast());

        a = search(a, rows, 2, 6);
        Fragment results = shown(a);
        assertEquals("SEARCH_CATEGORY_FRAGMENT_TAG", results.getTag());
        assertCount((RecyclerView) results.getView().findViewById(R.id.recycler_view), 10);
        ArrayList<View> up = new ArrayList<>();
        // The toolbar's up arrow is found by its "Navigate up" content description. Tapping it
        // returns to the feed and clears the home-as-up display option.
        a.findViewById(R.id.toolbar).findViewsWithText(up, "Navigate up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        up.get(0).performClick();
        a = AppHost.settle(a);
        assertEquals("MAIN_FRAGMENT_TAG", shown(a).getTag());
        assertEquals(0, ((AppCompatActivity) a).getSupportActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test public void searchFilterIsTheCheckedSizesWithInStockApartAndNeedsACheckedRow() {
        Activity a = AppHost.main();
        ((TabLayout) AppHost.find(a, "tabs")).getTabAt(1).select();
        a = AppHost.settle(a);
        ListView rows = (ListView) AppHost.find(a, "search_categories_list_view");
        // Tapping row 2 twice checks and then unchecks it, so nothing is checked and the feed
        // stays shown.
        a = search(a, rows, 2, 2);
        assertEquals(a.getString(R.string.select_search_catergory), ShadowToast.getTextOfLatestToast());
        assertEquals("MAIN_FRAGMENT_TAG", shown(a).getTag());

        // Taps 0, 1, 3, 1 turn In stock on, XS on, M on, then XS off. The filter becomes "m," with
        // IN_STOCK true, so In stock is kept apart from the size string. That search returns 5
        // results.
        a = search(a, rows, 0, 1, 3, 1);
        Fragment results = shown(a);
        assertEquals("m,", results.getArguments().getString("SEARCH_CATEGORY"));
        assertTrue(results.getArguments().getBoolean("IN_STOCK"));
        assertCount((RecyclerView) results.getView().findViewById(R.id.recycler_view), 5);
    }

    private static Fragment shown(Activity a) {
        return ((AppCompatActivity) a).getSupportFragmentManager().findFragmentById(R.id.major_container);
    }

    private static void assertCount(RecyclerView grid, int count) {
        // Waits until the adapter holds exactly the count; idleUntil's result must be true or the
        // test fails.
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter().getItemCount() == count));
    }

    /** Scrolls to the end of the grid, and waits for it to hold the count. */
    private static void scroll(RecyclerView grid, int count) {
        // The large offset stops at the end of the list, which should trigger loading of the next
        // page.
        grid.scrollBy(0, 5000);
        assertCount(grid, count);
    }

    /** Pulls the feed down from its top, as the swipe gesture does. */
    private static Activity refresh(Activity a) {
        ((RecyclerView) AppHost.find(a, "recycler_view")).scrollToPosition(0);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) AppHost.find(a, "swipe_refresh");
        // setRefreshing does not call the listener, so the listener is read from the mListener
        // field by reflection and invoked. The test then waits until refreshing has ended.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertTrue(AppHost.idleUntil(() -> !swipe.isRefreshing()));
        return a;
    }

    /** Taps the rows in turn, then the search button. */
    private static Activity search(Activity a, ListView rows, int... taps) {
        // Each tap passes the row index as both position and id, so tapping the same row twice
        // toggles it.
        for (int row : taps) rows.performItemClick(rows.getChildAt(row), row, row);
        AppHost.find(a, "search_fab").performClick();
        return AppHost.settle(a);
    }

    private static ArrayList<Object> items(ListView rows) {
        ArrayList<Object> items = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) items.add(rows.getItemAtPosition(i));
        return items;
    }

    private static boolean shows(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // A match in the tree is not enough; the first match must also be shown on screen.
        return !found.isEmpty() && found.get(0).isShown();
    }
}
