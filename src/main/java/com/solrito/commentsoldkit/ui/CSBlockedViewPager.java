package com.solrito.commentsoldkit.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager the user cannot swipe; only code moves it with setCurrentItem.
 */
public class CSBlockedViewPager extends ViewPager {

    public CSBlockedViewPager(Context context) {
        super(context);
    }

    public CSBlockedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
