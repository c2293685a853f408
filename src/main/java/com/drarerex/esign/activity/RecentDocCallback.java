/*
 * Handles the home-screen request started by MainActivity.loadData and writes the results straight
 * into the activity's public views and list. On success it shows the two waiting counts and makes
 * each one open the contract list on its own page. It then replaces recentList in place and
 * chooses between the list and the empty view. On failure it shows the empty view and the error
 * message.
 */
package com.drarerex.esign.activity;

import android.content.Context;
import android.view.View;

import app.network.BaseObserver;

import com.drarerex.esign.model.RecentDoc;
import com.drarerex.esign.network.exception.ResultException;

public class RecentDocCallback extends BaseObserver<RecentDoc> {
    public final MainActivity activity;

    public RecentDocCallback(MainActivity activity, Context context, boolean showLoadingDialog) {
        super(context, showLoadingDialog);
        this.activity = activity;
    }

    @Override
    public void onFailure(ResultException e) {
        activity.layoutNoData.setVisibility(View.VISIBLE);
        activity.rvDataList.setVisibility(View.GONE);

        activity.showToast(e.getMessage());
    }

    @Override
    public void onSuccess(RecentDoc recents) {
        activity.tvMeCount.setText(String.valueOf(recents.getWatting()));
        activity.tvMeCount.setOnClickListener(v -> activity.openContractAt(0));
        activity.tvOtherCount.setText(String.valueOf(recents.getWattingOthers()));
        activity.tvOtherCount.setOnClickListener(v -> activity.openContractAt(1));

        activity.recentList.clear();
        activity.recentList.addAll(recents.getRecents());
        // An empty result falls back to the same empty-state view as a failure, and that view
        // retries the request when tapped.
        if (activity.recentList.size() > 0) {
            activity.layoutNoData.setVisibility(View.GONE);
            activity.rvDataList.setVisibility(View.VISIBLE);
        } else {
            activity.layoutNoData.setVisibility(View.VISIBLE);
            activity.rvDataList.setVisibility(View.GONE);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
