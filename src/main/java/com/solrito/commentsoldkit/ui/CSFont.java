package com.solrito.commentsoldkit.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The app's three weights of Museo Sans Cyrl, loaded from assets/fonts.
 */
public enum CSFont {
    MUSEO_SANS_CYRL_300("fonts/MuseoSansCyrl-300.ttf"),
    MUSEO_SANS_CYRL_500("fonts/MuseoSansCyrl-500.ttf"),
    MUSEO_SANS_CYRL_700("fonts/MuseoSansCyrl-700.ttf");

    private final String assetPath;

    CSFont(String assetPath) {
        this.assetPath = assetPath;
    }

    public Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), assetPath);
    }

    public void apply(Context context, TextView textView) {
        textView.setTypeface(getTypeface(context));
    }
}
