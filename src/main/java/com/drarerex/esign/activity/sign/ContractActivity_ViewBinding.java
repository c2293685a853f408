/*
 * Butter Knife binding for the file-list screen. The constructor assigns the pager and tab
 * indicator from the root view, throwing if an id is absent or mistyped. unbind nulls both fields
 * and throws on a second call.
 */
package com.drarerex.esign.activity.sign;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallenex.magicindicator.MagicIndicator;
import com.drarerex.esign.R;

public class ContractActivity_ViewBinding implements Unbinder {
    public ContractActivity target;

    public ContractActivity_ViewBinding(ContractActivity target, View source) {
        this.target = target;
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager2.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    }

    @Override
    public void unbind() {
        ContractActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail fast.
        this.target = null;

        target.vpContainer = null;
        target.magicIndicator = null;
    }
}
