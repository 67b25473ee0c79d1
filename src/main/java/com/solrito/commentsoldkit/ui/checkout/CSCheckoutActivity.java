/*
 * Runs checkout as three steps (email, shipping address, payment) in a CSBlockedViewPager, with
 * the tab row used only as a progress indicator. onCreate builds the pages through setupViewPager
 * and gives each tab a custom icon-and-title view. It then makes the tabs ignore direct touches
 * and recolors them through setTabEnabled whenever a page is selected. The email and address
 * fragments call proceedButtonTapped to move forward one page, and onBackPressed steps back one
 * page before leaving the activity.
 */
package com.solrito.commentsoldkit.ui.checkout;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSConstants;
import com.solrito.commentsoldkit.ui.CSBlockedViewPager;
import com.solrito.commentsoldkit.ui.CSFont;
import com.solrito.commentsoldkit.ui.CSMajorActivity;
import com.solrito.commentsoldkit.ui.checkout.payment.CSCheckoutPaymentFragment;
import com.solrito.commentsoldkit.ui.checkout.user.CSCheckoutAddressFragment;
import com.solrito.commentsoldkit.ui.checkout.user.CSCheckoutEmailFragment;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class CSCheckoutActivity extends AppCompatActivity implements CSCheckoutEmailFragment.OnFragmentInteractionListener, CSCheckoutAddressFragment.OnFragmentInteractionListener {

    private TabLayout tabLayout;
    private CSBlockedViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The title is blanked because the text is shown in the toolbar's own toolbar_title
            // TextView, set just below.
            ab.setTitle("");
        }
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        CSFont.MUSEO_SANS_CYRL_500.apply(getApplicationContext(), titleView);
        titleView.setText(R.string.checkout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.spin_kit);
        viewPager = (CSBlockedViewPager) findViewById(R.id.viewpager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs are read by index further down, after setupViewPager has attached the
        // three-page adapter; each null check skips a tab that does not exist.
        tabLayout.setupWithViewPager(viewPager);

        setupViewPager(viewPager);

        // Set the custom view of each tab
        View v = getLayoutInflater().inflate(R.layout.cart_tab_layout, null);
        ImageView icon = (ImageView) v.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_person);
        TextView title = (TextView) v.findViewById(R.id.title);
        CSFont.MUSEO_SANS_CYRL_300.apply(getApplicationContext(), title);
        title.setText(R.string.email);
        // Index 0 matches the email fragment, which setupViewPager adds first; indices 1 and 2 are
        // the address and payment fragments.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            tab.setCustomView(v);
        }
        View v2 = getLayoutInflater().inflate(R.layout.cart_tab_layout, null);
        ImageView icon2 = (ImageView) v2.findViewById(R.id.icon);
        icon2.setImageResource(R.drawable.ic_home);
        TextView title2 = (TextView) v2.findViewById(R.id.title);
        CSFont.MUSEO_SANS_CYRL_300.apply(getApplicationContext(), title2);
        title2.setText(R.string.shipping);
        TabLayout.Tab tab2 = tabLayout.getTabAt(1);
        if (tab2 != null) {
            tab2.setCustomView(v2);
        }
        View v3 = getLayoutInflater().inflate(R.layout.cart_tab_layout, null);
        ImageView icon3 = (ImageView) v3.findViewById(R.id.icon);
        icon3.setImageResource(R.drawable.ic_card);
        TextView title3 = (TextView) v3.findViewById(R.id.title);
        CSFont.MUSEO_SANS_CYRL_300.apply(getApplicationContext(), title3);
        title3.setText(R.string.payment);
        TabLayout.Tab tab3 = tabLayout.getTabAt(2);
        if (tab3 != null) {
            tab3.setCustomView(v3);
        }
        // Swallow touches on the tabs so they can't be selected directly
        LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
        for(int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        // Returning false leaves touches on the TabLayout itself unhandled, so only the per-tab
        // listeners above block selection.
        tabLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
        });
        // Nothing is loaded by this activity, so the spinner is hidden right away.
        progressBar.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the current step is highlighted.
                if (position == 0) {
                    setTabEnabled(0, true);
                    setTabEnabled(1, false);
                    setTabEnabled(2, false);
                } else if (position == 1) {
                    setTabEnabled(0, false);
                    setTabEnabled(1, true);
                    setTabEnabled(2, false);
                } else if (position == 2) {
                    setTabEnabled(0, false);
                    setTabEnabled(1, false);
                    setTabEnabled(2, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener is added after the adapter is set, so no onPageSelected call happens for
        // the first page; it is highlighted here instead.
        setTabEnabled(0, true);
        setTabEnabled(1, false);
        setTabEnabled(2, false);
    }

    /**
     * The order of addFragment calls fixes the page indices that the tab views and onPageSelected
     * assume. Only the email and address fragments get this activity as listener, so only those
     * two steps can call proceedButtonTapped.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        CSCheckoutEmailFragment emailFragment = CSCheckoutEmailFragment.newInstance();
        emailFragment.setListener(this);
        CSCheckoutAddressFragment addressFragment = CSCheckoutAddressFragment.newInstance();
        addressFragment.setListener(this);
        CSCheckoutPaymentFragment paymentFragment = new CSCheckoutPaymentFragment();
        adapter.addFragment(emailFragment);
        adapter.addFragment(addressFragment);
        adapter.addFragment(paymentFragment);
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists that are appended together, so one index
     * addresses both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // position must be below getCount(); a larger index makes the ArrayList throw
            // IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
            // The blank title keeps both lists the same length, and the tabs show only their
            // custom views.
            mFragmentTitleList.add("");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Tints the icon with SRC_IN and sets the title color: csDarkColor when enabled, md_grey_400
     * otherwise. A missing tab, custom view, icon or title leaves the tab unchanged. Only colors
     * change here; tab touches are blocked separately in onCreate.
     */
    private void setTabEnabled(int tabPosition, boolean enabled) {
        TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
        if (tab != null) {
            View v = tab.getCustomView();
            if (v != null) {
                ImageView icon = (ImageView) v.findViewById(R.id.icon);
                TextView title = (TextView) v.findViewById(R.id.title);
                if (icon != null && title != null) {
                    icon.setColorFilter(ContextCompat.getColor(getBaseContext(), enabled ? R.color.csDarkColor : R.color.md_grey_400), PorterDuff.Mode.SRC_IN);
                    title.setTextColor(ContextCompat.getColor(getBaseContext(), enabled ? R.color.csDarkColor : R.color.md_grey_400));
                }
            }
        }
    }

    @Override
    public void proceedButtonTapped() {
        // For example, from shipping (1) this moves to payment (2) with animation and triggers
        // onPageSelected(2). ViewPager limits the index to the last page.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_address, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // From payment (2) back goes to shipping (1); only on the email page (0) does the activity
        // handle back normally and finish.
        if (viewPager.getCurrentItem() ==  0) {
            super.onBackPressed();
        } else {
            // Focus is cleared before the page changes so a field on the page being left does not
            // keep it.
            viewPager.clearFocus();
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home/up button, goes straight to the activity's back
        // handling. That skips the page-by-page back above and leaves checkout from any step.
        super.onBackPressed();
        return true;
    }

    public void goBack() {
        // Starts CSMajorActivity as the root of a new task, clearing the existing task, with no
        // transition animation.
        Intent startMain = new Intent(this, CSMajorActivity.class);
        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startMain.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(startMain);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Log that the user decided not to pay.
        if ((requestCode == CSConstants.PAY_PAL_REQUEST_CODE) && (resultCode == RESULT_CANCELED)) {
            // Only a cancelled PayPal result is handled; it is logged to Crashlytics at error
            // level, and every other request or result is ignored.
            Crashlytics.log(Log.ERROR, "CS_KIT__", getString(R.string.user_cancelled_payment));
        }
    }
}
