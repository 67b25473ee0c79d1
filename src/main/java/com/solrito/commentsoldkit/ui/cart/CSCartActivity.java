/*
 * Shows the user's cart as a single-column list, acting as the view for CSCartPresenter. onCreate
 * injects the presenter, gives it this activity, builds the toolbar and list, and asks for the
 * cart with a spinner; onResume asks again without one. The public methods under "View interface"
 * show or hide the spinner, show errors, load the cart into the adapter, and switch the
 * ProgressRelativeLayout between content and an empty-cart state. A RESULT_OK for request code 2
 * is passed back to the caller and closes the cart.
 */
package com.solrito.commentsoldkit.ui.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSApplication;
import com.solrito.commentsoldkit.models.CSCart;
import com.solrito.commentsoldkit.ui.CSFont;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

import javax.inject.Inject;

public class CSCartActivity extends AppCompatActivity {

    @Inject
    CSCartPresenter presenter;

    private ProgressBar spinKit;
    private ProgressRelativeLayout progressRelativeLayout;

    private CSCartActivityAdapter adapter;

    // Activity lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ((CSApplication) getApplication()).getCSAppComponent().inject(this);

        // The layout must be in place before the findViewById calls below, and setView must run
        // before requestCart so the presenter has a view to update.
        setContentView(R.layout.activity_cart_checkout_fragment);
        presenter.setView(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The close icon acts as home, which onOptionsItemSelected maps to onBackPressed.
        toolbar.setNavigationIcon(R.drawable.ic_close);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The default title is cleared so that only the custom toolbar_title view shows text.
            actionBar.setTitle("");
        }

        final TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        CSFont.MUSEO_SANS_CYRL_500.apply(this, toolbarTitle);
        toolbarTitle.setText(R.string.cart);

        progressRelativeLayout = (ProgressRelativeLayout) findViewById(R.id.cart_checkout_progressActivity);
        // Starts in the content state until showEmpty is called.
        progressRelativeLayout.showContent();

        spinKit = (ProgressBar) findViewById(R.id.spin_kit);

        final RecyclerView cartList = (RecyclerView) findViewById(R.id.cart_list);
        // The adapter gets the presenter as well as the activity.
        adapter = new CSCartActivityAdapter(this, presenter);
        cartList.setAdapter(adapter);

        // A staggered grid with one span and vertical orientation gives a plain single-column
        // list.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        cartList.setLayoutManager(layoutManager);

        // fetch data from server
        presenter.requestCart(true);
    }

    @Override
    public void onResume() {

        // onResume also runs right after onCreate, so the first showing sends two requests: first
        // the one with the spinner, then this quiet one.
        super.onResume();

        // update cart without the spinner since this may not be the first time the user is viewing their cart
        presenter.requestCart(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes and non-OK results are ignored, and the cart stays open.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // Hands the same data intent back to whoever started the cart before closing.
                setResult(Activity.RESULT_OK, data);
                finish();
            }

        }
    }

    // View interface

    public void showProgress() {
        spinKit.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        spinKit.setVisibility(View.GONE);
    }

    public void showError(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }

    public void setCart(CSCart cart) {
        // The adapter receives both the product list and the whole cart object.
        adapter.setDataSource(cart.getProducts(), cart);
    }

    public void showNotEmpty() {
        // Used to switch back from the empty state when a refreshed cart has products again.
        progressRelativeLayout.showContent();
    }

    public void showEmpty() {
        // The empty state uses the cart icon plus title and subtitle strings in place of the list.
        progressRelativeLayout.showEmpty(getResources().getDrawable(R.drawable.ic_cart), getString(R.string.empty_cart_title), getString(R.string.empty_cart_subtitle));

    }

}
