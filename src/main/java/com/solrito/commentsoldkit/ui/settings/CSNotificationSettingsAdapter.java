/*
 * Lists notification options, at present one row, "Enable Notifications", whose starting state is
 * the stored "all" preference. Tapping a row calls the presenter to subscribe or unsubscribe,
 * flips the row's flag, and rebinds the list so the check mark follows. The row flag and the
 * stored preference stay in step only because the presenter writes the preference on each toggle.
 */
package com.solrito.commentsoldkit.ui.settings;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSPreferencesSingleton;
import com.solrito.commentsoldkit.ui.CSFont;

import java.util.ArrayList;

public class CSNotificationSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only view type; every position returns it and onCreateViewHolder always builds an
     * ItemViewHolder, so the instanceof check in onBindViewHolder always passes.
     */
    private final static int TYPE_ITEM = 1;

    private ArrayList<NotificationSetting> dataSource = new ArrayList<>();
    private CSNotificationSettingsPresenter presenter;

    CSNotificationSettingsAdapter(CSNotificationSettingsPresenter presenter) {
        this.presenter = presenter;
        // The saved state is read once, when the adapter is built; a change made elsewhere shows
        // only in a new adapter.
        dataSource.add(new NotificationSetting("Enable Notifications", CSPreferencesSingleton.getInstance().getBoolean("all")));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_notification_option, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int adapterPosition = holder.getAdapterPosition();
        final NotificationSetting setting = dataSource.get(adapterPosition);

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            itemHolder.titleTextView.setText(setting.name);

            if (setting.enabled) {
                itemHolder.checkMark.setVisibility(View.VISIBLE);

            } else {
                itemHolder.checkMark.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter call is chosen from the old state, before the flag flips: an
                    // unchecked row subscribes and a checked row unsubscribes.
                    if (!setting.enabled) {
                        presenter.subscribeToAll();
                    }else {
                        presenter.unsubscribeFromAll();
                    }
                    setting.enabled = !setting.enabled;

                    // Rebinding every row shows or hides the check mark according to the new flag.
                    notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * Holds a row's title and check mark, looked up once per row view; the title font is applied
     * here, so rebinding does not apply it again.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView checkMark;

        private ItemViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.title);
            CSFont.MUSEO_SANS_CYRL_300.apply(itemView.getContext(), titleTextView);
            checkMark = itemView.findViewById(R.id.checkmark);

        }
    }

    /**
     * Mutable state for one row; the click listener flips enabled in place.
     */
    private class NotificationSetting {

        NotificationSetting(String name, boolean enabled) {
            this.name = name;
            this.enabled = enabled;
        }

        String name;
        boolean enabled;
    }
}
