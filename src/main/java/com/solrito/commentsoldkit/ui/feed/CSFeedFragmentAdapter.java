/*
 * Binds feed products to grid rows, each with a thumbnail, name and price, and opens the product
 * screen on tap. Rows are read from a LinkedHashSet by position, so they follow insertion order.
 * On a tap, a row stores the product and source flags in CSTransitionHolderSingleton before
 * starting CSProductActivity. How that activity is launched depends on whether the source is the
 * waitlist or the cart.
 */
package com.solrito.commentsoldkit.ui.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSTransitionHolderSingleton;
import com.solrito.commentsoldkit.app.CSTransitionSource;
import com.solrito.commentsoldkit.models.CSFeedProduct;
import com.solrito.commentsoldkit.models.CSProduct;
import com.solrito.commentsoldkit.ui.CSFont;
import com.solrito.commentsoldkit.ui.product.CSProductActivity;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashSet;

public class CSFeedFragmentAdapter extends CSFragmentAdapter {

    private FragmentActivity activity;

    private CSFeedFragment fragment;

    private CSTransitionSource source;

    /**
     * getItemViewType returns this value for every position, so onCreateViewHolder builds product
     * rows.
     */
    private final int VIEW_TYPE_ITEM = 0;

    /**
     * The set passed in becomes the shared feedProducts that CSFeedFragment appends to and clears.
     */
    CSFeedFragmentAdapter(LinkedHashSet<CSFeedProduct> feedProducts, FragmentActivity activity, CSFeedFragment fragment, CSTransitionSource source) {
        this.feedProducts = feedProducts;
        this.activity = activity;
        this.fragment = fragment;
        this.source = source;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row_product_feed, parent, false);
            return new ProductHolder(view, activity, fragment, source);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row_loading, parent, false);
            return new LoadingHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CSFeedFragmentAdapter.ProductHolder) {
            // A set has no index, so each bind copies it to an array and takes the element at
            // position; the cost of each bind grows with the size of the feed.
            CSFeedProduct feedProduct = (CSFeedProduct) feedProducts.toArray()[position];
            ((CSFeedFragmentAdapter.ProductHolder) holder).bindPhoto(feedProduct);
        }
    }


    @Override
    public int getItemCount() {
        return feedProducts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }


    /**
     * Wraps the progress bar row inflated for any view type other than VIEW_TYPE_ITEM.
     */
    static class LoadingHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar);
        }
    }

    public static class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView itemImage;
        private TextView itemName, itemPrice;

        private FragmentActivity activity;

        private CSFeedFragment fragment;
        private CSTransitionSource source;

        /**
         * Set by bindPhoto and read by onClick, so a row must be bound before it is tapped.
         */
        private CSFeedProduct product;

        ProductHolder(View view, FragmentActivity activity, CSFeedFragment fragment, CSTransitionSource source) {
            super(view);
            this.fragment = fragment;
            this.activity = activity;
            this.source = source;
            ((CardView) view.findViewById(R.id.placeCard)).setPreventCornerOverlap(false);
            itemImage = (ImageView) view.findViewById(R.id.item_image);
            itemName = (TextView) view.findViewById(R.id.item_name);
            itemPrice = (TextView) view.findViewById(R.id.item_price);
            view.setOnClickListener(this);

            // Fonts are applied once per holder, not on each bind.
            CSFont.MUSEO_SANS_CYRL_300.apply(activity, itemName);
            CSFont.MUSEO_SANS_CYRL_500.apply(activity, itemPrice);
        }

        @Override
        public void onClick(View view) {
            Intent intent = CSProductActivity.newInstance(activity, String.valueOf(product.getProductID()));
            // The singleton is filled before the activity starts, so the product screen can read
            // the product and the flags set below.
            CSTransitionHolderSingleton.getInstance().setProduct(new CSProduct(product));

            Bundle parameters = new Bundle();
            parameters.putString("fb_currency", "USD");
            parameters.putString("fb_content_id", String.valueOf(product.getProductID()));

            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName(product.getProductName())
                    .putContentId(String.valueOf(product.getProductID())));

            CSTransitionHolderSingleton singleton = CSTransitionHolderSingleton.getInstance();
            // Cart rows are recorded as waitlist. Waitlist and cart sources mean removable with no
            // edit mode; any other source means feed, not removable, with edit mode.
            if (source == CSTransitionSource.WAITLIST || source == CSTransitionSource.CART) {
                singleton.setSource(CSTransitionSource.WAITLIST);
                singleton.setRemovable(true);
                singleton.setEditMode(false);
            } else {
                singleton.setSource(CSTransitionSource.FEED);
                singleton.setRemovable(false);
                singleton.setEditMode(true);
            }

            // Removable products launch from the fragment without a result; feed products launch
            // from the host activity with request code 0, so its onActivityResult gets the result.
            if (CSTransitionHolderSingleton.getInstance().isRemovable()) {
                fragment.startActivity(intent);
            } else {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.startActivityForResult(intent, 0);
                }
            }
        }

        void bindPhoto(CSFeedProduct feedProduct) {
            product = feedProduct;

            // With a thumbnail, Picasso loads it asynchronously and logs any load error; success
            // needs no action.
            if (product.getThumbnail() != null) {
                Picasso.get()
                        .load(product.getThumbnail())
                        .into(itemImage, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(Exception e) {
                                Crashlytics.log(Log.ERROR, "CS_KIT__", e.getLocalizedMessage());
                            }
                        });
            } else {
                // A recycled row drops its previous product's pending load, which would cover the
                // placeholder.
                Picasso.get().cancelRequest(itemImage);
                itemImage.setImageResource(R.drawable.image_placeholder);
            }
            itemName.setText(feedProduct.getProductName());
            // The price string resource formats the base retail value.
            itemPrice.setText(fragment.getString(R.string.price, feedProduct.getBaseRetail()));

        }
    }
}
