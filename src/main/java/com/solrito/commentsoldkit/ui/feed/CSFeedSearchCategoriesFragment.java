/*
 * Shows a multiple-choice checklist whose first row is an in-stock option, followed by the search
 * sizes from settings and, when enabled, an upper-cased no-size row. The floating button turns the
 * checked rows into a comma-terminated filter and opens a feed fragment with it on the back stack.
 * categories is filled in onCreateView and read again by the click handler, which also relies on
 * the row order.
 */
package com.solrito.commentsoldkit.ui.feed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.models.CSSettings;
import com.solrito.commentsoldkit.ui.CSMainActivity;
import com.solrito.commentsoldkit.ui.CSMajorActivity;
import com.solrito.commentsoldkit.utils.CSSettingsManager;

import java.util.ArrayList;
import java.util.List;

public class CSFeedSearchCategoriesFragment extends Fragment {

    ListView listView;

    public static CSFeedSearchCategoriesFragment newInstance() {
        return new CSFeedSearchCategoriesFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feed_categories, container, false);
        listView = (ListView) view.findViewById(R.id.search_categories_list_view);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.search_fab);

        // Row order matters to the click handler: index 0 is in stock, the sizes follow from index
        // 1, and the no-size row, when present, is last.
        categories = new ArrayList<String>();
        categories.add(getString(R.string.in_stock));
        CSSettings settings = CSSettingsManager.getInstance(getContext()).settings;
        final List<String> list = settings.getSearchSizes();
        categories.addAll(new ArrayList<String>(list));
        if(settings.noSizeSearchEnabled())
            categories.add(getResources().getString(R.string.no_size_category).toUpperCase());

            CSMainActivity mainActivity = (CSMainActivity) getActivity();
            if(mainActivity!=null) {
                mainActivity.showHamburger();
                mainActivity.setToolbarTitle(getString(R.string.main));
            }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_checked, categories);
        listView.setAdapter(adapter);
        // Multiple choice mode is what lets getCheckedItemPositions report every checked row.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCheckedItemPositions can hold keys of rows that were checked and then
                // unchecked with a false value, which is why each key's value is tested below.
                SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
                if (listView.getCheckedItemCount() == 0)
                    Toast.makeText(getContext(), R.string.select_search_catergory, Toast.LENGTH_LONG).show();
                else {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < sparseBooleanArray.size(); i++) {
                        int key = sparseBooleanArray.keyAt(i);
                        // Row 0 is the in-stock flag, not a search term, so it never goes into the
                        // filter string.
                        if (key != 0) {
                            // The last row, when the no-size option is on, adds "blank," instead
                            // of its label; for example, checking in stock, "S" and the no-size
                            // row gives "s,blank," with inStock true.
                            if (settings.noSizeSearchEnabled() && (key == (categories.size() - 1)) && sparseBooleanArray.get(key)) {
                                stringBuilder.append("blank,");
                            }else if (sparseBooleanArray.get(key))
                                stringBuilder.append(((String) listView.getItemAtPosition(key)).toLowerCase()+",");
                        }
                    }

                    boolean inStock = sparseBooleanArray.get(0);
                    ( (CSMajorActivity) getActivity()).showBackArrow();
                    CSFeedFragment searchFeedFragment = CSFeedFragment.newInstance(stringBuilder.toString(), inStock, 1);
                    FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                    // The fragment is added to the back stack so that back returns to this list;
                    // commitAllowingStateLoss lets the commit run even after the activity has
                    // saved its state.
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.major_container, searchFeedFragment, "SEARCH_CATEGORY_FRAGMENT_TAG")
                            .addToBackStack(null).commitAllowingStateLoss();

                }
            }
        });
        return view;
    }

    /**
     * Set in onCreateView and read by the click handler to find the position of the no-size row.
     */
    ArrayList<String> categories;
}
