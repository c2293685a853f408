// Stand-in for the ProgressBar view of the outside utility library com.jalnefen.buildtools (not
// served by any registry), written from its callers: the loading indicator of ProgressDialog.
package com.jalnefen.buildtools.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProgressBar extends LinearLayout {

    /** Indicator styles; only the spinner is used. */
    public enum Style {
        CIRCLE
    }

    private Style style = Style.CIRCLE;

    public ProgressBar(Context context) {
        super(context);
    }

    /** Chooses the indicator style used by build(). */
    public void setStyle(Style style) {
        this.style = style;
    }

    /** Builds the content: a spinner above a "加载中..." label. */
    public void build() {
        removeAllViews();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        if (style == Style.CIRCLE) {
            addView(new android.widget.ProgressBar(getContext()));
        }
        TextView label = new TextView(getContext());
        label.setText("加载中...");
        addView(label);
    }
}
