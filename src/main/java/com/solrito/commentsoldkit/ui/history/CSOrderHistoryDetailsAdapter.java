/*
 * Shows one past cart as a single list: an "items" header, one row per product, a "details"
 * header, then one summary row. The constructor fixes that order once in rows, which stores only
 * type codes. getCount and getItemViewType read from rows, and getView switches on the code to
 * inflate and fill the matching layout. Product rows map to cart products by subtracting one from
 * the position, because the first header sits at position 0.
 */
package com.solrito.commentsoldkit.ui.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.models.CSLocation;
import com.solrito.commentsoldkit.models.CSOrder;
import com.solrito.commentsoldkit.models.CSPastCart;
import com.solrito.commentsoldkit.ui.CSFont;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CSOrderHistoryDetailsAdapter extends BaseAdapter {
    /**
     * Row type codes in display order, where the list index is the adapter position; built only in
     * the constructor, so the row count never changes afterwards.
     */
    private ArrayList<Integer> rows;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Taken from cart.getProducts() in the constructor; product row positions index into it with
     * an offset of one.
     */
    private List<CSOrder> productModels;
    private CSPastCart cart;

    /**
     * These codes are returned directly as view types, so each must stay below the value from
     * getViewTypeCount.
     */
    private final static int TYPE_ITEM = 1;
    private final static int TYPE_DETAILS = 2;
    private final static int TYPE_SEPARATOR_ONE = 5;
    private final static int TYPE_SEPARATOR_TWO = 6;

    CSOrderHistoryDetailsAdapter(Context context, CSPastCart cart) {
        rows = new ArrayList<>();
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cart = cart;
        productModels = cart.getProducts();
        // For a cart with 3 products, rows becomes [5, 1, 1, 1, 6, 2], so getCount is 6 and
        // positions 1 to 3 are products.
        rows.add(TYPE_SEPARATOR_ONE);
        for (int i = 0; i < productModels.size(); i++) {
            rows.add(TYPE_ITEM);
        }
        rows.add(TYPE_SEPARATOR_TWO);
        rows.add(TYPE_DETAILS);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the stored code; in the 3-product example, position 4 gives 6, the details header.
        return rows.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects view types from 0 up to this count minus one, so it must exceed the
        // largest code, 6; codes 0, 3, 4 and 7 are simply never used.
        return 8;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Position 1 maps to product 0, since position 0 is the items header.
        return productModels.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every code stored in rows matches one branch below, so this ends up non-null for any
        // position within getCount.
        View rowView = null;
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            rowView = inflater.inflate(R.layout.list_row_product_cart, parent, false);

            TextView title = rowView.findViewById(R.id.item_list_title);
            TextView color_value = rowView.findViewById(R.id.color_value);
            TextView color = rowView.findViewById(R.id.color);
            TextView size = rowView.findViewById(R.id.size);
            TextView size_value = rowView.findViewById(R.id.size_value);
            TextView price = rowView.findViewById(R.id.item_list_price);

            ImageView thumb = rowView.findViewById(R.id.item_list_thumbnail);

            TextView left_to_pay_value = rowView.findViewById(R.id.left_to_pay_value);
            // The shared cart row layout also has left-to-pay fields; both the label and the value
            // are hidden for history rows.
            left_to_pay_value.setVisibility(View.GONE);
            TextView left_to_pay = rowView.findViewById(R.id.left_to_pay);
            left_to_pay.setVisibility(View.GONE);

            CSFont.MUSEO_SANS_CYRL_300.apply(rowView.getContext(), title);
            CSFont.MUSEO_SANS_CYRL_300.apply(rowView.getContext(), color);
            CSFont.MUSEO_SANS_CYRL_300.apply(rowView.getContext(), size);
            CSFont.MUSEO_SANS_CYRL_300.apply(rowView.getContext(), color_value);
            CSFont.MUSEO_SANS_CYRL_300.apply(rowView.getContext(), size_value);
            CSFont.MUSEO_SANS_CYRL_300.apply(rowView.getContext(), price);

            // Same offset as getItem: position 3 reads productModels.get(2).
            CSOrder order = productModels.get(position - 1);
            title.setText(order.getProductName());
            price.setText(context.getString(R.string.price, order.getPrice()));

            String color_v = order.getColor();
            String size_v = order.getSize();

            // A null or empty color hides both the label and its value together; otherwise both
            // are shown and the value is filled in.
            if((color_v == null || color_v.equals("")) ){
                color.setVisibility(View.GONE);
                color_value.setVisibility(View.GONE);
            }else{
                color.setVisibility(View.VISIBLE);
                color_value.setVisibility(View.VISIBLE);
                color_value.setText(color_v);
            }

            // Same rule for size, independent of color, so a row can show either one, both or
            // neither.
            if((size_v == null || size_v.equals("")) ){
                size.setVisibility(View.GONE);
                size_value.setVisibility(View.GONE);
            }else{
                size.setVisibility(View.VISIBLE);
                size_value.setVisibility(View.VISIBLE);
                size_value.setText(size_v);
            }

            // Picasso loads the thumbnail asynchronously, shows the placeholder until it arrives,
            // and fit() scales it to the ImageView's measured size.
            Picasso.get().load(order.getThumbnail()).placeholder(R.drawable.image_placeholder).fit().into(thumb);

        }else if (type == TYPE_SEPARATOR_ONE) {
            // Both headers use the same layout and differ only in the string resource set on
            // textSeparator.
            rowView = inflater.inflate(R.layout.list_row_order_history_header, parent, false);
            TextView textSeparator = rowView.findViewById(R.id.textSeparator);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, textSeparator);
            textSeparator.setText(R.string.items);
        } else if (type == TYPE_SEPARATOR_TWO) {
            rowView = inflater.inflate(R.layout.list_row_order_history_header, parent, false);
            TextView textSeparator = rowView.findViewById(R.id.textSeparator);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, textSeparator);
            textSeparator.setText(R.string.details);
        } else if (type == TYPE_DETAILS) {
            rowView = inflater.inflate(R.layout.list_row_order_history, parent, false);

            TextView order_number = rowView.findViewById(R.id.order_number);
            TextView price = rowView.findViewById(R.id.price);
            TextView status = rowView.findViewById(R.id.status);
            TextView status_value = rowView.findViewById(R.id.status_value);
            TextView date = rowView.findViewById(R.id.date);
            TextView date_value = rowView.findViewById(R.id.date_value);
            TextView address = rowView.findViewById(R.id.address);
            TextView address_value = rowView.findViewById(R.id.address_value);

            // Set fonts
            CSFont.MUSEO_SANS_CYRL_300.apply(context, order_number);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, price);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, status);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, status_value);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, date);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, date_value);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, address);
            CSFont.MUSEO_SANS_CYRL_300.apply(context, address_value);

            // Set text
            order_number.setText(context.getString(R.string.order_number, cart.getOrderID()));
            // The final amount is formatted by the cart itself rather than through the
            // R.string.price template used for product rows.
            price.setText(cart.getFormattedCurrency(cart.getFinalAmount()));
            status_value.setText(cart.getStatus());
            date_value.setText(cart.dateString());

            CSLocation loc = cart.getLocation();
            // The pickup address is shown only when a location exists and the cart reports local
            // pickup; a location without local pickup falls back to cart.getAddress().
            if (loc!=null && cart.usedLocalPickup()) {
                address_value.setText("PICKUP: "+loc.getAddress());
            } else {
                address_value.setText(cart.getAddress());
            }
        }
        return rowView;
    }

}
