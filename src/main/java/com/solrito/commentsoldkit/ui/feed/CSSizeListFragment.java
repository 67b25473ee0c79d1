/*
 * Hosts a horizontal RecyclerView backed by CSSizeListAdapter. newInstance stores the title in the
 * arguments and sets the listener directly on the fragment. onCreateView hands both the title and
 * the listener to a new adapter, which keeps the selection state.
 */
package com.solrito.commentsoldkit.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrito.commentsoldkit.R;

public class CSSizeListFragment extends Fragment {


    public interface OnSizeListFragmentInteractionListener{

        void onSearchFilterSelect();
    }

    private OnSizeListFragmentInteractionListener listener;


    public static CSSizeListFragment newInstance(String title, OnSizeListFragmentInteractionListener listener ) {
        CSSizeListFragment fragment = new CSSizeListFragment();
        // The listener must be set before onCreateView, because the adapter takes its own
        // reference then; a later setListener does not reach an adapter that already exists.
        fragment.setListener(listener);
        Bundle args = new Bundle();
        args.putString("SEARCH_CATEGORY", title);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnSizeListFragmentInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.search_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The in-stock row shows the title from newInstance as its label.
        CSSizeListAdapter adapter = new CSSizeListAdapter(getArguments().getString("SEARCH_CATEGORY"), listener, getContext());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing this on detach does not affect an adapter created earlier, which still holds
        // the listener it was given.
        listener = null;
    }
}
