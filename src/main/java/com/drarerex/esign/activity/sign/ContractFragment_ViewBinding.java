/*
 * Butter Knife binding for one file-list tab. The constructor assigns the list, the refresh layout
 * and the empty placeholder from the root view, throwing if an id is absent or mistyped. unbind
 * nulls the three fields and throws if called twice.
 */
package com.drarerex.esign.activity.sign;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.esign.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ContractFragment_ViewBinding implements Unbinder {
	public ContractFragment target;
	
	public ContractFragment_ViewBinding(ContractFragment target, View source) {
		this.target = target;
		target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
		target.rvSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.rv_swipe_refresh, "field 'rvSwipeRefresh'", SmartRefreshLayout.class);
		target.layoutNotFoundData = Utils.findRequiredViewAsType(source, R.id.layout_not_found_data, "field 'layoutNotFoundData'", LinearLayout.class);
	}
	
	@Override
	public void unbind() {
		ContractFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Nulling target first turns a repeated unbind into the exception above.
		this.target = null;
		
		target.rvDataList = null;
		target.rvSwipeRefresh = null;
		target.layoutNotFoundData = null;
	}
}
