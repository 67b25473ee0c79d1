/*
 * Drives a selectable row list whose position 0 is an in-stock toggle labelled with the given
 * title; positions 1 to n are the search sizes from settings. Selection state lives here, in
 * isInStock and in the selected list of size strings. Each tap flips that state, recolors the row
 * and notifies the listener. A selected row has a dark background with white text, and an
 * unselected row the reverse.
 */
package com.solrito.commentsoldkit.ui.feed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.models.CSSettings;
import com.solrito.commentsoldkit.ui.CSFont;
import com.solrito.commentsoldkit.utils.CSSettingsManager;

import java.util.ArrayList;
import java.util.List;

public class CSSizeListAdapter extends RecyclerView.Adapter<CSSizeListAdapter.ViewHolder> {

    /**
     * When this is null, taps change nothing at all, not even the row's state.
     */
    private final CSSizeListFragment.OnSizeListFragmentInteractionListener mListener;
    private ArrayList<String> sizes;
    /**
     * The in-stock row starts selected.
     */
    private boolean isInStock = true;
    private String inStockTitle;
    private Context context;
    /**
     * Holds size labels, not positions, so contains and remove match by value; two equal labels
     * would select and deselect together.
     */
    private ArrayList<String> selected;

    CSSizeListAdapter(String title, CSSizeListFragment.OnSizeListFragmentInteractionListener listener, Context context) {
        inStockTitle = title;
        sizes = new ArrayList<>();
        CSSettings settings = CSSettingsManager.getInstance(context).settings;
        List<String> list = settings.getSearchSizes();

        sizes.addAll(new ArrayList<String>(list));
        mListener = listener;
        this.context = context;
        selected = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_search_size, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        CSFont.MUSEO_SANS_CYRL_300.apply(context, holder.mTitle);
        // The position is captured at bind time and used by the click listener below; size rows
        // map to index position minus one, so position 3 reads sizes index 2.
        final int holderPosition = holder.getAdapterPosition();
        if (holderPosition == 0) {
            if (isInStock) {
                setSelected(holder);
            } else {
                setUnselected(holder);
            }
            holder.mTitle.setText(inStockTitle);
        } else {
            int sizeIndex = holderPosition -1;
            //User feedback - User can see if a size is selected or not.
            if (isSelected(sizeIndex)) {
                setSelected(holder);
            } else {
                setUnselected(holder);
            }
            holder.mTitle.setText(sizes.get(sizeIndex));
        }

        // The listener is replaced on every bind, so a recycled holder acts on its new position.
        holder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {

                    //The first item is in stock. And it is set by default.
                    if (holderPosition == 0) {
                        if (isInStock) {
                            isInStock = false;
                            setUnselected(holder);
                        } else {
                            isInStock = true;
                            setSelected(holder);
                        }
                    } else {
                        if (isSelected(holderPosition - 1)) {
                            selected.remove(sizes.get(holderPosition-1));
                            setUnselected(holder);

                        } else {
                            selected.add(sizes.get(holderPosition-1));
                            setSelected(holder);
                        }
                    }
                    // The listener is told after the state and colors have changed, for both kinds
                    // of row.
                    mListener.onSearchFilterSelect();
                }
            }
        });
    }

    /**
     * sizeIndex is the adapter position minus one.
     */
    private boolean isSelected(int sizeIndex) {
        return selected.contains(sizes.get(sizeIndex));
    }

    private void setSelected(ViewHolder holder) {
        holder.mContent.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.csDarkColor, null));
        holder.mTitle.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.md_white_1000, null));
    }

    private void setUnselected(ViewHolder holder) {
        holder.mContent.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.md_white_1000, null));
        holder.mTitle.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.csDarkColor, null));
    }

    @Override
    public int getItemCount() {
        // One extra row for the in-stock toggle ahead of the sizes.
        return sizes.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTitle;
        final LinearLayout mContent;

        ViewHolder(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.title);
            mContent = (LinearLayout) view.findViewById(R.id.list_row_search_size_layout);
        }
    }
}
