/*
 * Fragment that loads the past orders from the service, sorts them newest first and lists them.
 * Tapping a row opens CSOrderHistoryDetailsActivity and passes only the row's position. onCreate
 * injects serviceWrapper and serviceInterface. onCreateView then builds the views, an empty
 * CSOrderHistoryAdapter and the request, and the request's callback either fills the adapter and
 * attaches it or shows the empty state. The details screen fetches and sorts again with the same
 * comparator, so a list position and a details index name the same order only while both fetches
 * return the same carts.
 */
package com.solrito.commentsoldkit.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSApplication;
import com.solrito.commentsoldkit.models.CSPastCart;
import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;
import com.solrito.commentsoldkit.ui.CSMajorActivity;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class CSOrderHistoryActivity extends Fragment
{
    @Inject
    CSServiceWrapper serviceWrapper;

    @Inject
    CSServiceInterface serviceInterface;

    private ListView listView;
    /**
     * Filled by the request callback and read by the click listener, which maps a tapped position
     * back to a cart.
     */
    CSOrderHistoryAdapter adapter;
    ProgressBar spinKit;
    private ProgressRelativeLayout progressRelativeLayout;

    /**
     * The details screen sorts with this too, so a list position names the same order there.
     */
    static final Comparator<CSPastCart> NEWEST_FIRST = new Comparator<CSPastCart>(){
        @Override
        public int compare(CSPastCart c1, CSPastCart c2)
        {
            // Larger getDate values sort first: with dates 200 and 100 this returns -1, so 200
            // comes first. Equal dates return 0, and since Collections.sort is stable they keep
            // the order the service sent.
            if(c1.getDate() > c2.getDate()) return -1;
            if(c1.getDate() < c2.getDate()) return 1;
            return 0;
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.activity_order_history, container, false);

        spinKit = view.findViewById(R.id.spin_kit);
        spinKit.setVisibility(View.VISIBLE);

        progressRelativeLayout = view.findViewById(R.id.history_progress_activity);
        progressRelativeLayout.showContent();
        listView = view.findViewById(R.id.order_history_list_view);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same position becomes CART_INDEX below, which matches because the adapter
                // holds carts in the sorted order the details screen rebuilds.
                CSPastCart cart = (CSPastCart) adapter.getItem(position);
                final FragmentActivity activity = getActivity();

                if(cart != null && activity != null)
                {
                    final Intent intent = new Intent(activity, CSOrderHistoryDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("CART_INDEX", position);
                    activity.startActivity(intent);
                }
            }
        });

        // Created before the request so the callback can fill it. Each new view asks again, so a
        // view rebuilt from the back stack is filled too.
        adapter = new CSOrderHistoryAdapter(getActivity());

        //network request
        serviceWrapper.makeRequest(serviceInterface.getPastOrders(), new CSServiceWrapper.NetworkServiceCallback<List<CSPastCart>>(){
            @Override
            public void onSuccess(List<CSPastCart> carts)
            {
                // An answer for a view that is gone (the user left, or a newer view asked again) is
                // dropped.
                if (getView() != view) return;
                spinKit.setVisibility(View.GONE);
                // An empty answer shows the empty state with the cart icon and a subtitle built
                // from the lowercased main string, and the adapter is never attached.
                if(carts.size() == 0)
                {
                    progressRelativeLayout.showEmpty(
                        getResources().getDrawable(R.drawable.ic_cart),
                        getString(R.string.empty_past_orders_title),
                        getString(R.string.empty_past_orders_subtitle,
                                getString(R.string.main).toLowerCase())
                    );
                }
                else
                {
                    progressRelativeLayout.showContent();
                    // newest orders first
                    Collections.sort(carts, NEWEST_FIRST);

                    // addCart notifies on each call, but the list sees nothing until setAdapter
                    // attaches the adapter.
                    for (CSPastCart cart : carts) adapter.addCart(cart);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable e)
            {
                // Only the spinner is hidden; no adapter or empty state is set, so no rows appear.
                spinKit.setVisibility(View.GONE);
            }
        });

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The host must be a CSMajorActivity, or this cast throws ClassCastException.
        // countCartItems runs on every resume, including a return from the details screen.
        CSMajorActivity activity = (CSMajorActivity) getActivity();

        if(activity != null)
        {
            activity.countCartItems();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final FragmentActivity activity = getActivity();
        // With a null activity or application, injection is skipped and both service fields stay
        // null, so makeRequest in onCreateView would throw a NullPointerException.
        if (activity != null)
        {
            CSApplication application = (CSApplication) activity.getApplication();
            if (application != null)
            {
                // Injection has to happen before the request in onCreateView, which uses both
                // injected fields.
                application.getCSAppComponent().inject(this);
            }
        }
    }
}
