package com.gallenex.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import f.d.a.f.a;

/**
 * Hosts a single navigator as its only child and forwards page events to it; events arriving while
 * no navigator is set are dropped.
 */
public class MagicIndicator extends FrameLayout {

    public a navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.b(position);
        }

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.a(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.c(state);
        }
    }

    public a getNavigator() {
        return navigator;
    }

    public void setNavigator(a navigator) {
        // Setting the same navigator again returns early, so it is neither torn down nor re-added.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            // The outgoing navigator gets i() before being replaced.
            this.navigator.i();
        }
        this.navigator = navigator;
        removeAllViews();
        // A non-View navigator (or null) is stored, but no child is added and h() is not called.
        if (this.navigator instanceof View) {
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, lp);
            this.navigator.h();
        }
    }
}
