/*
 * A frame container that hosts one pager navigator and forwards page-change callbacks to it. Each
 * onPage method does nothing until setNavigator stores a navigator. setNavigator detaches the
 * previous navigator and clears the children. When the new navigator is a View, it is added at
 * full size and told it is attached.
 */
package com.gallenex.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.indicator.magic.abs.IPagerNavigator;

public class MagicIndicator extends FrameLayout {

    public IPagerNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same instance again returns early, so it is neither detached nor re-added.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            // The outgoing navigator gets onDetachFromMagicIndicator() before being replaced.
            this.navigator.onDetachFromMagicIndicator();
        }
        this.navigator = navigator;
        // Clears every child, including the previous navigator's view, before the new navigator is
        // added.
        removeAllViews();
        // A non-View navigator (or null) is stored, but no child is added and onAttachToMagicIndicator() is not called.
        if (this.navigator instanceof View) {
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, lp);
            this.navigator.onAttachToMagicIndicator();
        }
    }
}
