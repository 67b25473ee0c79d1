/*
 * Shows the notification settings screen: a one-column list whose rows turn push subscriptions on
 * and off through the injected presenter, and a save button that returns to the main screen.
 * Injection must come before the adapter is built, since the adapter is handed mPresenter. If the
 * fragment has no activity yet, injection is skipped and the adapter gets whatever mPresenter
 * holds.
 */
package com.solrito.commentsoldkit.ui.settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSApplication;
import com.solrito.commentsoldkit.ui.CSFont;
import com.solrito.commentsoldkit.ui.CSMajorActivity;

import javax.inject.Inject;

public class CSNotificationSettings extends Fragment {

    @BindView(R.id.save_settings)
    Button mSaveSettingsButton;
    @Inject
    CSNotificationSettingsPresenter mPresenter;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        if (activity != null) {
            CSApplication application = (CSApplication) activity.getApplication();
            if (application != null) {
                application.getCSAppComponent().inject(this);
            }
        }

        View view = inflater.inflate(R.layout.activity_notification_settings, container, false);
        // Binding must follow inflation, because it looks up mSaveSettingsButton in the inflated
        // view.
        ButterKnife.bind(this, view);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(new CSNotificationSettingsAdapter(mPresenter));
        // A staggered grid with one vertical span lays the rows out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        CSFont.MUSEO_SANS_CYRL_300.apply(getContext(), mSaveSettingsButton);

        // The cast requires the host activity to be a CSMajorActivity. Nothing is saved on click,
        // because each row stores its choice through the presenter when it is tapped.
        mSaveSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CSMajorActivity) getActivity()).openMain();
            }
        });

        return view;
    }
}
