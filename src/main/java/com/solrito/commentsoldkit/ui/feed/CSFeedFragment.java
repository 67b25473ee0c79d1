/*
 * Shows products for one category and search in a two-column staggered grid, loading them in pages
 * through the injected presenter. onCreateView injects the presenter, gives it this view, the
 * category and the in-stock flag, builds the grid and adapter, then sends a reset request.
 * Pull-to-refresh repeats that reset request, and scrolling near the end asks for the next page
 * without reset. The presenter calls back into the public methods to append products, clear the
 * list, stop the refresh spinner and switch the progress layout between content, empty and error
 * states. Category 4 selects the waitlist adapter, and the waitlist also reloads on every resume.
 */
package com.solrito.commentsoldkit.ui.feed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSApplication;
import com.solrito.commentsoldkit.app.CSTransitionSource;
import com.solrito.commentsoldkit.models.CSFeedProduct;
import com.solrito.commentsoldkit.ui.CSMajorActivity;
import com.crashlytics.android.Crashlytics;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.inject.Inject;

public class CSFeedFragment extends Fragment implements CSSizeListFragment.OnSizeListFragmentInteractionListener {

    /**
     * Null until onCreateView injects it, and every other method assumes injection has already
     * run.
     */
    @Inject CSFeedPresenter presenter;

    /**
     * The bundle from newInstance, read again for the search string on every request.
     */
    Bundle arguments;

    /**
     * Set once in onCreateView when the category is 4, and it makes onResume reload the list.
     */
    private boolean isWaitlist = false;

    /**
     * Two vertical columns; the scroll listener also asks it for the last visible position in each
     * column.
     */
    private StaggeredGridLayoutManager gridLayoutManager;

    private RecyclerView recyclerView;

    /**
     * Switches between the grid, the empty feed message and the empty waitlist error.
     */
    ProgressRelativeLayout progressRelativeLayout;

    /**
     * Stores the search string, in-stock flag and category under the keys onCreateView reads; the
     * feed tab passes an empty search, true and category 1.
     */
    public static CSFeedFragment newInstance(String search, boolean inStockValue, int selectedCategory) {
        Bundle args = new Bundle();
        args.putString("SEARCH_CATEGORY", search);
        args.putBoolean("IN_STOCK", inStockValue);
        args.putInt("SELECTED_CATEGORY", selectedCategory);

        CSFeedFragment fragment = new CSFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        FragmentActivity activity = this.getActivity();
        if(activity != null) {
            CSApplication application = (CSApplication) activity.getApplication();
            if(application != null) {
                // Fills presenter, so it must run before the presenter calls just below.
                application.getCSAppComponent().inject(this);
            }
        }
        arguments = getArguments();
        // The view is set before the category and the first request, so the presenter has
        // somewhere to deliver products.
        presenter.setView(this);
        presenter.setSelectedCategory(arguments.getInt("SELECTED_CATEGORY"), arguments.getBoolean("IN_STOCK"));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows cached so scrolling back to them does not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.csDarkColor, R.color.csButtonColor);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from the first page with the saved search.
                coldLoad();
            }
        });
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // category 4 is the waitlist
        if (arguments.getInt("SELECTED_CATEGORY") == 4) {
            isWaitlist = true;
            adapter = new CSWaitlistFragmentAdapter(new ArrayList<CSFeedProduct>(),
                    getActivity(), this, CSTransitionSource.WAITLIST);
        } else {
            // The waitlist gets an ArrayList; the feed gets a LinkedHashSet, which keeps insertion
            // order and holds each equal product once.
            adapter = new CSFeedFragmentAdapter(new LinkedHashSet<CSFeedProduct>(), getActivity(), this, CSTransitionSource.FEED);
        }
        recyclerView.setAdapter(adapter);
        setRecyclerViewScrollListener();

        progressRelativeLayout = rootView.findViewById(R.id.feed_progress_activity);
        // Starts in the content state; addProductsToFeed switches to the empty state later if
        // nothing usable arrives.
        progressRelativeLayout.showContent();

        // The first request passes reset true, so the presenter starts from the beginning.
        coldLoad();

        return rootView;
    }

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Its feedProducts collection is what addProductToFeed and clearProducts change.
     */
    private CSFragmentAdapter adapter;

    void coldLoad() {
        // reset true means start over; the scroll listener sends false to append the next page
        // instead.
        presenter.requestProducts(arguments.getString("SEARCH_CATEGORY"), true);
    }

    /**
     * Returns the largest of the per-column last visible positions, so columns at 10 and 12 give
     * 12; an empty array gives 0.
     */
    private int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxPosition = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxPosition = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > maxPosition) {
                maxPosition = lastVisibleItemPositions[i];
            }
        }
        return maxPosition;
    }

    private void setRecyclerViewScrollListener() {
        final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads more once the last visible item is within 7 of the end: with 30 items,
                // position 23 gives 30 - 7 = 23 <= 23 and requests the next page, while 22 does
                // not.
                final int delta = 7;
                // Only downward scrolls count, so scrolling up never requests a page.
                if (dy > 0) {
                    int[] lastVisibleItemPositions = gridLayoutManager.findLastVisibleItemPositions(null);
                    if (gridLayoutManager.getItemCount() - delta <= getLastVisibleItem(lastVisibleItemPositions)) {
                        presenter.requestProducts(arguments.getString("SEARCH_CATEGORY"), false);
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the waitlist reloads on resume; the feed keeps the products it already has.
        if (isWaitlist) {
            coldLoad();
        }
    }

    @Override
    public void onSearchFilterSelect() {
        // Ignores the stored search and restarts with an empty one.
        presenter.requestProducts("", true);
    }

    public void hideProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void showEmptyWaitlistError() {
        // Any exception while building the error view is logged to Crashlytics with the kit tag
        // instead of reaching the caller.
        try {
            progressRelativeLayout.showError(getResources().getDrawable(R.drawable.ic_cart), getString(R.string.empty_waitlist_title),
                    getString(R.string.empty_waitlist_subtitle), getString(R.string.start_browsing), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The start browsing button casts the host, so the host must be a
                            // CSMajorActivity.
                            CSMajorActivity activity = (CSMajorActivity) getActivity();
                            if (activity != null) {
                                activity.openMain();
                            }
                        }
                    });
        } catch(Exception e) {
            Crashlytics.log(Log.ERROR, "CS_KIT__", e.getLocalizedMessage());
        }
    }

    public void addProductToFeed(final CSFeedProduct product) {
        if (getActivity() != null) {
            // runOnUiThread runs at once on the main thread and posts the work otherwise, so the
            // adapter only changes on the UI thread; with no activity the product is dropped.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.feedProducts.add(product);
                    // The new product is taken to be at the last position, which matches the
                    // LinkedHashSet insertion order.
                    adapter.notifyItemInserted(adapter.feedProducts.size() - 1);
                }
            });
        }
    }

    public void addProductsToFeed(List<CSFeedProduct> feedProducts) {
        for (CSFeedProduct product : feedProducts) {
            // Products with an empty inventory list are skipped and never shown.
            if (product.getInventory().size() != 0) {
                addProductToFeed(product);
            }
        }
        FragmentActivity activity = getActivity();
        // The empty or content state is chosen from the adapter's item count, and only while the
        // fragment is attached.
        if (isAdded() && activity != null) {
            if (adapter.getItemCount() == 0) {
                showEmpty();
            } else {
                showNotEmpty();
            }
        }
    }

    public void clearProducts() {
        // Unlike additions, this is not posted to the UI thread, so callers must already be on it;
        // notifyDataSetChanged rebinds every row.
        adapter.feedProducts.clear();
        adapter.notifyDataSetChanged();
    }

    public void showNotEmpty() {
        progressRelativeLayout.showContent();
    }

    public void showEmpty() {
        progressRelativeLayout.showEmpty(getResources().getDrawable(R.drawable.ic_empty), getString(R.string.empty_feed_title),
                getString(R.string.empty_feed_subtitle));
    }
}
