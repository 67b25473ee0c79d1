/*
 * Screen showing one past order. It receives only a list position in the CART_INDEX extra, fetches
 * all past orders again, sorts them with CSOrderHistoryActivity.NEWEST_FIRST and picks the cart at
 * that position. onCreate sets up the toolbar and spinner, injects the services, then starts the
 * request. The success callback stores cartModel, and showCartDetails fills the title and hands
 * the cart to CSOrderHistoryDetailsAdapter.
 */
package com.solrito.commentsoldkit.ui.history;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSApplication;
import com.solrito.commentsoldkit.models.CSPastCart;
import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;
import com.solrito.commentsoldkit.ui.CSFont;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class CSOrderHistoryDetailsActivity extends AppCompatActivity
{
    @Inject
    CSServiceWrapper serviceWrapper;

    @Inject
    CSServiceInterface serviceInterface;

    ProgressBar spinKit;
    TextView titleView;
    CSPastCart cartModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_details);

        CSApplication application = (CSApplication) getApplication();
        // Must run before the request below, which reads both injected fields.
        application.getCSAppComponent().inject(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close);
        setSupportActionBar(toolbar);

        spinKit = findViewById(R.id.spin_kit);
        spinKit.setVisibility(View.VISIBLE);

        ActionBar supportActionBar = getSupportActionBar();
        // The default title is blanked so only the custom toolbar_title view shows the order
        // number.
        if (supportActionBar != null) supportActionBar.setTitle("");

        titleView = toolbar.findViewById(R.id.toolbar_title);
        CSFont.MUSEO_SANS_CYRL_500.apply(this, titleView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // get the cart index from this intent
        final int cart_index = getIntent().getIntExtra("CART_INDEX", 0);

        // network request
        serviceWrapper.makeRequest(serviceInterface.getPastOrders(), new CSServiceWrapper.NetworkServiceCallback<List<CSPastCart>>()
        {
            @Override
            public void onSuccess(List<CSPastCart> carts)
            {
                spinKit.setVisibility(View.GONE);
                // Sorted newest first, as the history list is, so the index names the tapped order.
                // A missing extra means index 0, and an index past the end throws
                // IndexOutOfBoundsException.
                Collections.sort(carts, CSOrderHistoryActivity.NEWEST_FIRST);
                // For example, a tap on the third history row sends index 2, so the third-newest
                // cart is shown.
                cartModel = carts.get(cart_index);
                showCartDetails();
            }

            @Override
            public void onError(Throwable e)
            {
                // The title and list stay empty, because cartModel is never set and
                // showCartDetails is not called.
                spinKit.setVisibility(View.GONE);
            }
        });
    }

    void showCartDetails()
    {
        final ListView listView = findViewById(R.id.order_history_details_list_view);
        // Runs only after a successful fetch, so cartModel is set here; the order ID is formatted
        // into the order_number string.
        titleView.setText(getString(R.string.order_number, cartModel.getOrderID()));
        listView.setAdapter(new CSOrderHistoryDetailsAdapter(this, cartModel));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The toolbar's up button, drawn with the close icon, closes this screen as the
                // back button would.
                onBackPressed();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
