/*
 * Base RecyclerView adapter for product lists. It reports no items and type 0 for every position,
 * and inflates a loading row for each holder. Binding only acts on a product holder, whose product
 * is found by position in feedProducts.
 */
package com.solrito.commentsoldkit.ui.feed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.models.CSFeedProduct;

import java.util.AbstractCollection;

public abstract class CSFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    AbstractCollection<CSFeedProduct> feedProducts = null;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_loading, parent, false);
        return new CSFeedFragmentAdapter.LoadingHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CSFeedFragmentAdapter.ProductHolder){
            // position indexes the collection's iteration order, read through the array that
            // toArray returns on each bind.
            CSFeedProduct feedProduct =  (CSFeedProduct) feedProducts.toArray()[position];
            ((CSFeedFragmentAdapter.ProductHolder) holder).bindPhoto(feedProduct);
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
