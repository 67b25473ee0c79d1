/*
 * Shows one detail page, a header image and a block of HTML text, both given as fragment
 * arguments, despite being a Fragment rather than an Activity. onCreate injects dependencies
 * through the application component and reads the "image" and "text" arguments. onCreateView then
 * renders the text with a set font and looks up the image as a drawable by name, hiding the header
 * when the name is empty.
 */
package com.solrito.commentsoldkit.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSApplication;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class CSDetailPageActivity extends Fragment {

    String image;
    String text;

    public static CSDetailPageActivity newInstance() {
        return new CSDetailPageActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            CSApplication application = ((CSApplication) activity.getApplication());
            if (application != null) {
                // Injection is skipped when the fragment has no activity or application yet.
                application.getCSAppComponent().inject(this);
            }
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys default to the empty string, which later hides the header image.
            image = bundle.getString("image", "");
            text = bundle.getString("text", "");
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Context context = getContext();

        View layout = inflater.inflate(R.layout.activity_detail_page, container, false);

        ImageView headerImage = (ImageView) layout.findViewById(R.id.image_header);
        HtmlTextView textView = (HtmlTextView) layout.findViewById(R.id.html_text);
        textView.setHtml(text);

        CSFont.MUSEO_SANS_CYRL_300.apply(getContext(), textView);

        if (!image.equals("") && context != null) {
            // Resolves the drawable by resource name at runtime; an unknown name gives id 0 and so
            // no image.
            headerImage.setImageResource(context.getResources().getIdentifier(image, "drawable", context.getPackageName()));
        } else {
            headerImage.setVisibility(View.GONE);
        }

        return layout;

    }

}
