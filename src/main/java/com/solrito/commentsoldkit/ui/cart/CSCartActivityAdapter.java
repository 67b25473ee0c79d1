/*
 * Feeds the cart screen's RecyclerView with one row per order, then a single footer row holding
 * the money summary, the coupon field and the checkout button. The owning activity calls
 * setDataSource with the orders and the cart, and the adapter keeps both and redraws. Row actions
 * go back through the presenter: a delete choice from a row's popup menu calls deleteVariant with
 * the order's cart ID, and the footer's coupon button calls addCoupon or removeCoupon. The
 * checkout button starts the checkout activity for a result.
 */
package com.solrito.commentsoldkit.ui.cart;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.models.CSCart;
import com.solrito.commentsoldkit.models.CSOrder;
import com.solrito.commentsoldkit.ui.CSFont;
import com.solrito.commentsoldkit.ui.CSMoneyView;
import com.solrito.commentsoldkit.ui.checkout.CSCheckoutActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CSCartActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View types tell item rows from the footer; getItemViewType picks between them by position,
     * and onCreateViewHolder inflates a different layout for each.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private CSCartActivity activity;
    /**
     * Orders shown as item rows; never null, since both the constructor and setDataSource fall
     * back to an empty list.
     */
    private ArrayList<CSOrder> dataSource;
    private CSCartPresenter presenter;
    /**
     * Cart totals and coupon state read by the footer; stays null until setDataSource is first
     * called.
     */
    private CSCart cart;

    CSCartActivityAdapter(CSCartActivity act, CSCartPresenter presenter){
        this.activity = act;
        this.dataSource = new ArrayList<>();
        this.presenter = presenter;
    }

    /**
     * Replaces the list wholesale and redraws every row with notifyDataSetChanged. A null list
     * becomes empty, which makes getItemCount 0 and so hides the footer too. The given list is
     * kept by reference.
     */
    public void setDataSource(ArrayList<CSOrder> dataSource, CSCart cart){
        if (dataSource == null){
            this.dataSource = new ArrayList<>();
        }else {
            this.dataSource = dataSource;
        }
        this.cart = cart;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position){
        return isPositionItem(position) ? TYPE_ITEM : TYPE_FOOTER;
    }

    /**
     * Positions below the order count are items and the first position past them is the footer:
     * with 3 orders, positions 0 to 2 are items and 3 is the footer.
     */
    private boolean isPositionItem(int position){
        return position < dataSource.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_product_cart, parent, false);
            return new ItemViewHolder(view);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_money_cart, parent, false);
            // The footer holder gets the presenter so its coupon button can call it directly.
            return new FooterViewHolder(view, presenter);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder){

            // The order is looked up by the holder's current adapter position and kept as a final
            // local so the click listeners below act on this order.
            final int adapterPosition = holder.getAdapterPosition();
            final CSOrder product = dataSource.get(adapterPosition);

            ItemViewHolder itemHolder = (ItemViewHolder)holder;

            String color = product.getColor();
            String size = product.getSize();
            itemHolder.titleTextView.setText(product.getProductName());
            // An empty color hides both the label and its value; otherwise both are set visible
            // again, because a recycled row may have hidden them.
            if (color.equals("")){
                itemHolder.colorTextView.setVisibility(View.GONE);
                itemHolder.colorValueTextView.setVisibility(View.GONE);
            }else {
                itemHolder.colorTextView.setVisibility(View.VISIBLE);
                itemHolder.colorValueTextView.setVisibility(View.VISIBLE);
                itemHolder.colorValueTextView.setText(color);
            };
            // Size follows the same rule as color.
            if (size.equals("")){
                itemHolder.sizeTextView.setVisibility(View.GONE);
                itemHolder.sizeValueTextView.setVisibility(View.GONE);
            }else{
                itemHolder.sizeTextView.setVisibility(View.VISIBLE);
                itemHolder.sizeValueTextView.setVisibility(View.VISIBLE);
                itemHolder.sizeValueTextView.setText(size);
            };
            // The price is formatted through the price string resource with the order's price as
            // its argument.
            itemHolder.priceTextView.setText(activity.getString(R.string.price, product.getPrice()));

            // The remaining-time text comes from the order itself, given the activity as context.
            itemHolder.leftToPayValue.setText(product.timeLeftToPay(activity));

            String thumbnail = product.getThumbnail();
            // Picasso loads the thumbnail scaled to fit the image view and shows the placeholder
            // drawable until it arrives.
            Picasso.get()
                    .load(thumbnail)
                    .fit()
                    .placeholder(R.drawable.image_placeholder)
                    .into(itemHolder.thumbnailImageView);

            // Long-pressing the row opens the cart context menu, and whichever item is chosen
            // deletes this order by its cart ID through the presenter. Returning false leaves the
            // long press unconsumed.
            holder.itemView.setLongClickable(true);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    PopupMenu popup = new PopupMenu(view.getContext(), view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_cart_context, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            String strCartId = String.valueOf(product.getCartID());
                            presenter.deleteVariant(strCartId);
                            return false;
                        }
                    });
                    popup.show();
                    return false;
                }
            });

            // The remove button opens the same menu with the same delete action, so a row can be
            // deleted by tapping the button or by a long press. Both listeners are replaced on
            // every bind, so a recycled row never acts on an older order.
            itemHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(view.getContext(), view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_cart_context, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            String strCartId = String.valueOf(product.getCartID());
                            presenter.deleteVariant(strCartId);
                            return false;
                        }
                    });
                    popup.show();
                }
            });

        }else{

            // Any holder that is not an item row is the footer.
            FooterViewHolder footerHolder = (FooterViewHolder)holder;
            // The money view is refilled from the current cart on every bind.
            footerHolder.mMoneyView.fill(activity, cart);
            // The label is set again here because the holder's constructor sets it only once. A
            // discount above zero means a coupon is applied, so the button reads remove; otherwise
            // it reads apply.
            footerHolder.couponButton.setText(cart.getCouponDiscount().doubleValue() > 0.00 ? R.string.remove : R.string.apply);
            footerHolder.proceedToCheckout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checkout is started for a result on the activity with request code 2.
                    Intent intent = new Intent(activity, CSCheckoutActivity.class);
                    activity.startActivityForResult(intent, 2);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Adds one extra row for the footer, but only when there is at least one order: 3 orders
        // give 4 rows, while an empty list gives 0 rows and no footer.
        return (dataSource.size() > 0) ? dataSource.size() + 1 : 0;
    }

    /**
     * Holds the footer's views. As an inner class it reads the adapter's cart field at click time,
     * so the coupon button acts on the cart from the latest setDataSource.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private CSMoneyView mMoneyView;
        private Button proceedToCheckout, couponButton;

        private FooterViewHolder(View view, final CSCartPresenter presenter) {
            super(view);
            // CSMoneyView wraps the footer view and fills its totals from a cart when bound.
            mMoneyView = new CSMoneyView(view);
            proceedToCheckout = (Button) view.findViewById(R.id.proceed_to_checkout_button);
            // The checkout button, the code field and the coupon button are each made visible
            // explicitly.
            proceedToCheckout.setVisibility(View.VISIBLE);
            final EditText discountCodeEditText = (EditText)view.findViewById(R.id.discount_code);
            discountCodeEditText.setVisibility(View.VISIBLE);
            couponButton = (Button)view.findViewById(R.id.apply_code_button);
            couponButton.setVisibility(View.VISIBLE);
            // Reads the cart when the holder is created, so setDataSource must already have
            // supplied one.
            couponButton.setText(cart.getCouponDiscount().doubleValue() > 0.00 ? R.string.remove : R.string.apply);

            CSFont.MUSEO_SANS_CYRL_300.apply(view.getContext(), proceedToCheckout);
            CSFont.MUSEO_SANS_CYRL_300.apply(view.getContext(), couponButton);

            couponButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same discount test as the label decides the action. With a discount
                    // applied, the click removes the coupon; otherwise it submits the text typed
                    // in the code field as a new coupon.
                    if (cart.getCouponDiscount().doubleValue() > 0.00){
                        presenter.removeCoupon();
                    }else{
                        presenter.addCoupon(discountCodeEditText.getText().toString());
                    }
                }
            });

        }
    }

    /**
     * Holds one order row's views, looked up once when the row is inflated.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView, colorValueTextView, colorTextView, sizeTextView, sizeValueTextView,
                priceTextView, leftToPayValue, leftToPay;
        private ImageView thumbnailImageView;
        private Button removeButton;

        private ItemViewHolder(View view) {
            super(view);
            titleTextView = (TextView)view.findViewById(R.id.item_list_title);
            colorValueTextView = (TextView)view.findViewById(R.id.color_value);
            colorTextView = (TextView)view.findViewById(R.id.color);
            sizeTextView = (TextView)view.findViewById(R.id.size);
            sizeValueTextView = (TextView)view.findViewById(R.id.size_value);
            priceTextView = (TextView)view.findViewById(R.id.item_list_price);
            thumbnailImageView = (ImageView)view.findViewById(R.id.item_list_thumbnail);
            leftToPayValue = (TextView)view.findViewById(R.id.left_to_pay_value);
            leftToPay = (TextView)view.findViewById(R.id.left_to_pay);
            removeButton = (Button)view.findViewById(R.id.remove_button);
            // The remove button is made visible in every item row.
            removeButton.setVisibility(View.VISIBLE);

            // The font is applied to the title, the labels, the price and the time-left value, but
            // not to the color and size value fields.
            CSFont.MUSEO_SANS_CYRL_300.apply(view.getContext(), titleTextView);
            CSFont.MUSEO_SANS_CYRL_300.apply(view.getContext(), colorTextView);
            CSFont.MUSEO_SANS_CYRL_300.apply(view.getContext(), sizeTextView);
            CSFont.MUSEO_SANS_CYRL_300.apply(view.getContext(), priceTextView);
            CSFont.MUSEO_SANS_CYRL_300.apply(view.getContext(), leftToPay);
            CSFont.MUSEO_SANS_CYRL_300.apply(view.getContext(), leftToPayValue);
        }
    }
}
