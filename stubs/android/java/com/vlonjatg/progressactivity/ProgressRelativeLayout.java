// Stand-in for progressactivity's ProgressRelativeLayout (com.vlonjatg.progressactivity), which is
// not served here: a small working replacement. A RelativeLayout whose showEmpty / showError hide
// its content children and show a centred panel with an icon, a title, a description and (for
// errors) a button; showContent hides the panel and gives the children back the visibility they had.
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the library's layout, this one has no loading state and no list of view ids to keep
 * shown, and it reads no styling attributes from XML. Its panel is built in code on the first
 * showEmpty or showError call and is reused by later calls.
 */
public class ProgressRelativeLayout extends RelativeLayout {
    private final Map<View, Integer> hiddenContent = new HashMap<>();
    private LinearLayout panel;
    private ImageView panelImage;
    private TextView panelTitle;
    private TextView panelDescription;
    private Button panelButton;

    public ProgressRelativeLayout(Context context) {
        super(context);
    }

    public ProgressRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        if (panel != null) {
            panel.setVisibility(GONE);
        }
        for (Map.Entry<View, Integer> entry : hiddenContent.entrySet()) {
            entry.getKey().setVisibility(entry.getValue());
        }
        hiddenContent.clear();
    }

    public void showEmpty(Drawable icon, String title, String description) {
        showPanel(icon, title, description, null, null);
    }

    public void showError(Drawable icon, String title, String description, String buttonText,
                          View.OnClickListener buttonClickListener) {
        showPanel(icon, title, description, buttonText, buttonClickListener);
    }

    private void showPanel(Drawable icon, String title, String description, String buttonText,
                           View.OnClickListener buttonClickListener) {
        if (panel == null) {
            buildPanel();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != panel && !hiddenContent.containsKey(child)) {
                hiddenContent.put(child, child.getVisibility());
                child.setVisibility(GONE);
            }
        }
        panelImage.setImageDrawable(icon);
        panelTitle.setText(title);
        panelDescription.setText(description);
        panelButton.setText(buttonText);
        panelButton.setOnClickListener(buttonClickListener);
        panelButton.setVisibility(buttonText == null ? GONE : VISIBLE);
        panel.setVisibility(VISIBLE);
    }

    private void buildPanel() {
        Context context = getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);

        panelImage = new ImageView(context);
        panel.addView(panelImage);
        panelTitle = new TextView(context);
        panelTitle.setGravity(Gravity.CENTER);
        panelTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        panelTitle.setTypeface(Typeface.DEFAULT_BOLD);
        panelTitle.setPadding(0, padding, 0, padding / 2);
        panel.addView(panelTitle);
        panelDescription = new TextView(context);
        panelDescription.setGravity(Gravity.CENTER);
        panel.addView(panelDescription);
        panelButton = new Button(context);
        panel.addView(panelButton);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(panel, params);
    }
}
