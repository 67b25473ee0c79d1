/*
 * List adapter for the order history screen that keeps carts in the order addCart receives them
 * and turns each into one row with number, total, status, date and address. Carts sit in allCarts
 * alongside a parallel rows list of view types. Both are appended together, so index i names the
 * same cart in each; getCount reads rows and getItem reads allCarts.
 */
package com.solrito.commentsoldkit.ui.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.models.CSLocation;
import com.solrito.commentsoldkit.models.CSPastCart;
import com.solrito.commentsoldkit.ui.CSFont;

import java.util.ArrayList;
import java.util.Locale;

public class CSOrderHistoryAdapter extends BaseAdapter
{
    private ArrayList<CSPastCart> allCarts = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private static final int TYPE_DETAILS_SHIPPED = 0;
    /**
     * One entry per cart, always TYPE_DETAILS_SHIPPED; its size is the row count.
     */
    private ArrayList<Integer> rows = new ArrayList<>();

    CSOrderHistoryAdapter(Context context)
    {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addCart(CSPastCart item)
    {
        allCarts.add(item);
        rows.add(TYPE_DETAILS_SHIPPED);
        // Each call refreshes any attached list, so adding n carts fires n notifications.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The value must lie between 0 and getViewTypeCount minus 1; with one type, 0 is the only
        // valid value.
        return rows.get(position);
    }

    @Override
    public int getViewTypeCount() { return 1; }

    @Override
    public int getCount() { return rows.size(); }

    @Override
    public Object getItem(int position) { return allCarts.get(position); }

    /**
     * Every row reports id 0, so ids cannot tell rows apart; the history screen's click listener
     * uses the position instead.
     */
    @Override
    public long getItemId(int position) { return 0; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = null;
        int type = getItemViewType(position);

        if (type == TYPE_DETAILS_SHIPPED)
        {
            // convertView is ignored, so a fresh row is inflated and styled on every call.
            view = inflater.inflate(R.layout.list_row_order_history, parent, false);

            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            TextView orderNumberLabel = view.findViewById(R.id.order_number);
            TextView priceLabel = view.findViewById(R.id.price);
            TextView statusLabel = view.findViewById(R.id.status);
            TextView statusValueLabel = view.findViewById(R.id.status_value);
            TextView dateLabel = view.findViewById(R.id.date);
            TextView dateValueLabel = view.findViewById(R.id.date_value);
            TextView addressLabel = view.findViewById(R.id.address);
            TextView addressValueLabel = view.findViewById(R.id.address_value);

            CSFont.MUSEO_SANS_CYRL_300.apply(context, orderNumberLabel);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, priceLabel);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, statusLabel);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, statusValueLabel);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, dateLabel);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, dateValueLabel);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, addressLabel);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, addressValueLabel);

            CSPastCart cart = (CSPastCart) getItem(position);
            // Locale.US keeps ASCII digits whatever the device locale, so order 1234 prints as
            // 1234.
            orderNumberLabel.setText(String.format(Locale.US, "%d", cart.getOrderID()));
            priceLabel.setText(cart.getFormattedCurrency(cart.getFinalAmount()));
            statusValueLabel.setText(cart.getStatus());
            dateValueLabel.setText(cart.dateString());
            CSLocation loc = cart.getLocation();
            // A pickup order with a location shows that location's address after PICKUP:. A pickup
            // order without a location falls back to the cart's own address, as does any order not
            // using local pickup.
            if(loc != null && cart.usedLocalPickup())
            {
                addressValueLabel.setText(("PICKUP: " + loc.getAddress()));
            }
            else
            {
                addressValueLabel.setText(cart.getAddress());
            }
        }

        return view;
    }
}
