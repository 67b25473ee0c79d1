/*
 * Hosts the main feed screen as a fragment, with a ViewPager tied to a TabLayout. The pager holds
 * the all-products feed and, when settings include search, a search categories page. With search
 * on, the two tabs get custom views whose fonts swap between bold and thin as pages change; with
 * search off, the app bar is hidden. The current page is saved under SELECTED_MAIN_FRAGMENT, and a
 * restored value of 3 asks the host CSMajorActivity to open search. A product ID given at creation
 * opens that product once the activity exists.
 */
package com.solrito.commentsoldkit.ui.feed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.ui.CSFont;
import com.solrito.commentsoldkit.ui.CSMajorActivity;
import com.solrito.commentsoldkit.utils.CSSettingsManager;

import java.util.ArrayList;
import java.util.List;

public class CSFeedMainActivity extends Fragment {
    private ViewPager viewPager;

    ViewPagerAdapter adapter;

    /**
     * Set only by newInstance(String), as a plain field rather than in the arguments bundle, so a
     * fragment recreated by the system has null here.
     */
    String productID = null;

    public static CSFeedMainActivity newInstance() {
        return new CSFeedMainActivity();
    }

    public static CSFeedMainActivity newInstance(String productID) {
        CSFeedMainActivity fragment =new CSFeedMainActivity();
        fragment.productID = productID;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_main, container, false);

        viewPager = rootView.findViewById(R.id.viewpager);
        // The adapter must be in place before setupWithViewPager, which builds one tab per page,
        // so that getTabAt(0) and getTabAt(1) below find tabs.
        setupViewPager(viewPager);

        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_layout);

        final TextView allTextView;
        final TextView searchTextView;
        FragmentActivity activity = getActivity();
        View allTab = null;
        // Without an activity, allTab stays null and the custom tabs and page listener are
        // skipped.
        if (activity != null) {
            allTab = activity.getLayoutInflater().inflate(R.layout.feed_tab_layout, null);
        }

        if (CSSettingsManager.getInstance(getContext()).settings.isIncludeSearch()) {
            if (allTab != null) {
                allTextView = allTab.findViewById(R.id.title);

                allTextView.setText(R.string.feed);
                setBoldFont(allTextView);
                TabLayout.Tab allTabItem = tabLayout.getTabAt(0);
                if (allTabItem != null) {
                    allTabItem.setCustomView(allTab);
                }
                // activity is non-null here because allTab was only inflated when it was.
                View searchTab = activity.getLayoutInflater().inflate(R.layout.feed_tab_layout, null);
                searchTextView = searchTab.findViewById(R.id.title);

                searchTextView.setText(R.string.search);
                setThinFont(searchTextView);
                TabLayout.Tab searchTabItem = tabLayout.getTabAt(1);
                if (searchTabItem != null) {
                    searchTabItem.setCustomView(searchTab);
                }

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Page 0 is the feed and page 1 is search; the selected tab's label goes
                        // bold and the other goes thin.
                        if (position == 0) {
                            setBoldFont(allTextView);
                            setThinFont(searchTextView);
                        } else if (position == 1) {
                            setThinFont(allTextView);
                            setBoldFont(searchTextView);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        } else {
            // Without search there is only one page, so the tab bar is hidden.
            appBarLayout.setVisibility(View.GONE);
        }

        // The same restored-page check runs in onCreate, here and in onActivityCreated, and each
        // one calls openSearch with an empty query.
        if (savedInstanceState != null && savedInstanceState.getInt("SELECTED_MAIN_FRAGMENT") == 3)
            ((CSMajorActivity)getActivity()).openSearch("");

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getInt("SELECTED_MAIN_FRAGMENT") == 3) {
            CSMajorActivity activity = ((CSMajorActivity) getActivity());
            if(activity != null) {
                activity.openSearch("");
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getInt("SELECTED_MAIN_FRAGMENT") == 3) {
            CSMajorActivity activity = ((CSMajorActivity) getActivity());
            if(activity != null) {
                activity.openSearch("");
            }
        }
        // Opens the pushed product after the activity is created, each time this runs while
        // productID is set.
        if (productID != null) {
            CSMajorActivity activity = ((CSMajorActivity) getActivity());
            if (activity != null) {
                activity.openProductFromPush(productID);
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves 0 for the feed page or 1 for search, which the restore checks read back.
        outState.putInt("SELECTED_MAIN_FRAGMENT", viewPager.getCurrentItem());

        super.onSaveInstanceState(outState);
    }

    public void setBoldFont(TextView textView) {
        CSFont.MUSEO_SANS_CYRL_700.apply(getContext(), textView);
    }

    public void setThinFont(TextView textView) {
        CSFont.MUSEO_SANS_CYRL_300.apply(getContext(), textView);
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Feed tab: empty search, in stock only, category 1.
        CSFeedFragment allFragment = CSFeedFragment.newInstance("", true, 1);
        adapter.addFragment(allFragment);
        if (CSSettingsManager.getInstance(getContext()).settings.isIncludeSearch()) {
            CSFeedSearchCategoriesFragment categoriesFragment = CSFeedSearchCategoriesFragment.newInstance();
            adapter.addFragment(categoriesFragment);
        }

        viewPager.setAdapter(adapter);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Both lists grow together in addFragment, so one position indexes the same page in each.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
            // Every title is empty; when search is on, the custom tab views supply the visible
            // labels.
            mFragmentTitleList.add("");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
