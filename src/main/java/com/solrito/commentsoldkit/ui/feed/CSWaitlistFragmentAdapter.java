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

import java.util.ArrayList;

/**
 * Adapter to populate the view of products.
 */
public class CSWaitlistFragmentAdapter extends CSFragmentAdapter
{
    /**
     * getItemViewType always returns this value, so every row this adapter reports is built as a
     * ProductHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private FragmentActivity activity;
    private CSFeedFragment fragment;
    private CSTransitionSource source;

    /**
     * Subclass constructor requiring instances of the feed products, activity, fragment, and transition source
     * @param models
     * @param a
     * @param f
     * @param src
     */
    CSWaitlistFragmentAdapter(ArrayList<CSFeedProduct> models, FragmentActivity a, CSFeedFragment f, CSTransitionSource src)
    {
        // feedProducts is inherited from CSFragmentAdapter and holds the caller's list itself, not
        // a copy. getItemCount and binding read that list directly.
        this.feedProducts = models;
        activity = a;
        fragment = f;
        source = src;
    }

    /**
     * Create new views (invoked by the layout manager)
     * @param parent
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        if(viewType == VIEW_TYPE_ITEM)
        {
            // create a new view
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_product_feed, parent, false);

            // The holder keeps the activity, fragment and source because its click handler needs
            // them to open the product screen.
            return new ProductHolder(v, activity, fragment, source);
        }

        // Any view type other than VIEW_TYPE_ITEM gets the loading row, which binds no data.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_loading, parent, false);
        return new LoadingHolder(v);
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if(holder instanceof ProductHolder)
        {
            // position must be below feedProducts.size(), which getItemCount reports.
            CSFeedProduct p = (CSFeedProduct) feedProducts.toArray()[position];
            ((ProductHolder) holder).bindPhoto(p);
        }
    }

    /**
     * Return the size of the dataset (invoked by the layout manager)
     * @return
     */
    @Override
    public int getItemCount() {return feedProducts.size();}

    /**
     * Define constant value for the view type being inflated
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {return VIEW_TYPE_ITEM;}

    /**
     * Custom viewholder for each product item
     */
    public static class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private CSFeedProduct product;
        private ImageView itemImage;
        private TextView itemName;
        private TextView itemPrice;
        private FragmentActivity activity;
        private CSFeedFragment fragment;
        private CSTransitionSource source;


        /**
         * Constructor to initialize this viewholder for a row item
         * @param itemView
         * @param a
         * @param f
         * @param src
         */
        ProductHolder(View itemView, FragmentActivity a, CSFeedFragment f, final CSTransitionSource src)
        {
            super(itemView);

            fragment = f;
            activity = a;
            source = src;

            CardView placeCard = itemView.findViewById(R.id.placeCard);
            // Turns off the extra inner padding CardView adds to keep content clear of rounded
            // corners, so the content fills the card.
            placeCard.setPreventCornerOverlap(false);

            itemImage = itemView.findViewById(R.id.item_image);
            itemName = itemView.findViewById(R.id.item_name);
            itemPrice = itemView.findViewById(R.id.item_price);

            // The whole row is the tap target; onClick handles it.
            itemView.setOnClickListener(this);

            CSFont.MUSEO_SANS_CYRL_300.apply(a, itemName);
            CSFont.MUSEO_SANS_CYRL_500.apply(a, itemPrice);
        }

        @Override
        public void onClick(View view)
        {
            // product is whatever the last bindPhoto call set, so a recycled holder opens the
            // product it currently shows. The intent carries only the ID, as a string.
            Intent intent = CSProductActivity.newInstance(activity, String.valueOf(product.getProductID()));
            // The full product object is handed to the next screen through the singleton as a new
            // CSProduct built from the feed product.
            CSTransitionHolderSingleton.getInstance().setProduct(new CSProduct(product));

            // facebook event parameters
            Bundle facebookParams = new Bundle();
            facebookParams.putString("fb_currency", "USD");
            facebookParams.putString("fb_content_id", String.valueOf(product.getProductID()));

            // A content view is logged on every tap, keyed by product name and ID.
            Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(product.getProductName())
                .putContentId(String.valueOf(product.getProductID()))
            );

            // Source, removable and edit mode are set together before launching. The removable
            // flag chosen below also decides how the product screen is started.
            CSTransitionHolderSingleton singleton = CSTransitionHolderSingleton.getInstance();

            // determine the source and whether or not the product is removable (feed only = no)
            if(source == CSTransitionSource.WAITLIST || source == CSTransitionSource.CART)
            {
                // Waitlist and cart taps are both recorded as WAITLIST. Removable rows are started
                // from the fragment with no result expected.
                singleton.setSource(CSTransitionSource.WAITLIST);
                singleton.setRemovable(true);
                singleton.setEditMode(false);
            }
            else
            {
                // Feed taps are started from the host activity with request code 0, so the result
                // goes to the activity, not the fragment. Nothing starts if the fragment is
                // detached.
                singleton.setSource(CSTransitionSource.FEED);
                singleton.setRemovable(false);
                singleton.setEditMode(true);
            }

            // send the intent
            if(CSTransitionHolderSingleton.getInstance().isRemovable()) fragment.startActivity(intent);
            else if(fragment.getActivity() != null) fragment.getActivity().startActivityForResult(intent, 0);
        }

        /**
         * Structure to update views based on data received from a list item
         * @param p
         */
        void bindPhoto(CSFeedProduct p)
        {
            // Kept so onClick opens the product this row shows.
            product = p;

            // set image
            if(product.getThumbnail() != null) Picasso.get().load(product.getThumbnail()).into(itemImage, new Callback()
            {
                @Override
                public void onSuccess() {}

                // A failed image load is only logged under "CS_KIT__". A null thumbnail shows the
                // placeholder instead.
                @Override
                public void onError(Exception e)
                {
                    // Crashlytics
                    Crashlytics.log(Log.ERROR, "CS_KIT__", e.getLocalizedMessage());
                }
            });
            else {
                // A recycled row drops its previous product's pending load, which would cover the
                // placeholder.
                Picasso.get().cancelRequest(itemImage);
                itemImage.setImageResource(R.drawable.image_placeholder);
            }

            // set text
            itemName.setText(product.getProductName());
            // Formats base retail through the R.string.price pattern. The fragment must be
            // attached for getString to resolve.
            itemPrice.setText(fragment.getString(R.string.price, product.getBaseRetail()));
        }
    }

    /**
     * Custom viewholder for loading
     */
    public static class LoadingHolder extends RecyclerView.ViewHolder
    {
        ProgressBar progressBar;

        /**
         * Superclass constructor to define the view
         * @param itemView
         */
        LoadingHolder(View itemView)
        {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }
}
