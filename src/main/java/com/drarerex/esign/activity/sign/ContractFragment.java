/*
 * Shows one tab of the file list: the current user's documents for the tab's status value, in a
 * pull-to-refresh list with a placeholder when none come back. newInstance stores the tab's
 * ParcelInfo in the arguments, and onCreate reads it back into contentItem. initData reads the
 * saved user, requests the list and refills docList, the list the adapter draws from. It runs
 * again on pull-to-refresh and on "home" or "all" EventBus events. Tapping a row opens
 * PreviewDocActivity for that document.
 */
package com.drarerex.esign.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalnefen.buildtools.util.SPUtils;
import com.drarerex.esign.R;
import com.drarerex.esign.model.DocBean;
import com.drarerex.esign.model.DocInfo;
import com.drarerex.esign.model.UserInfo;
import com.drarerex.esign.network.exception.ResultException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.base.BaseFragment;
import app.model.ParcelInfo;
import app.network.BaseObserver;
import app.network.api.SignApi;
import app.ui.adapter.SelectableRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ContractFragment extends BaseFragment {

    private static final String CONTENT_KEY = "CONTENT_KEY";
    /**
     * Cleared and refilled in place, so the adapter keeps the same list reference it was built
     * with.
     */
    public List<DocInfo> docList = new ArrayList<>();
    public SelectableRecyclerAdapter<DocInfo> contractAdapter;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.rv_swipe_refresh)
    public SmartRefreshLayout rvSwipeRefresh;
    @BindView(R.id.layout_not_found_data)
    public LinearLayout layoutNotFoundData;

    /**
     * Stays null when the fragment has no arguments, yet initData and the row click listener both
     * use it, so create instances through newInstance.
     */
    public ParcelInfo contentItem;

    public static ContractFragment newInstance(ParcelInfo parcelInfo) {
        ContractFragment fragment = new ContractFragment();
        Bundle args = new Bundle();
        args.putParcelable(CONTENT_KEY, parcelInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            contentItem = getArguments().getParcelable(CONTENT_KEY);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistered only here, so "all" also reaches a list hidden behind the signing screens.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initData() {

        // Needs a user saved under "user_info"; its token and id authorise the request.
        UserInfo userInfo = (UserInfo) SPUtils.getObject(getActivity(), "user_info");

        // The tab's status value, taken from contentItem's name, selects which documents the
        // server returns.
        addDisposable(new SignApi().getUserDocList(userInfo.getToken(), userInfo.getId(), contentItem.getName())
                .subscribeWith(new BaseObserver<DocBean>(getContext(), false) {
                    @Override
                    public void onFailure(ResultException e) {
                        layoutNotFoundData.setVisibility(View.VISIBLE);
                        // Passing false ends the refresh animation as a failed refresh.
                        rvSwipeRefresh.finishRefresh(false);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(DocBean docBean) {
                        layoutNotFoundData.setVisibility(View.GONE);
                        rvSwipeRefresh.finishRefresh();
                        // Clearing before adding means a refresh replaces the list rather than
                        // appending. For example, 5 shown documents followed by a response of 2
                        // leaves 2.
                        docList.clear();
                        if (docBean.getDocs().size() > 0) {
                            layoutNotFoundData.setVisibility(View.GONE);
                            docList.addAll(docBean.getDocs());
                        } else {
                            layoutNotFoundData.setVisibility(View.VISIBLE);
                        }
                        contractAdapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void initViews() {
        contractAdapter = new SelectableRecyclerAdapter<DocInfo>(docList, R.layout.contract_list_item) {
            @Override
            public void convert(RecyclerViewHolder holder, int position, DocInfo content) {

                // Only rows whose view type is 1 get their title set; rows of other types from the
                // adapter are left as they are.
                if (getItemViewType(position) == 1) {
                    holder.setText(content.getDocName(), R.id.tv_doc_title);
                }
            }
        };

        rvSwipeRefresh.closeHeaderOrFooter();
        rvSwipeRefresh.resetNoMoreData();

        rvDataList.setAdapter(contractAdapter);
        rvDataList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSwipeRefresh.setOnRefreshListener(refreshLayout -> initData());
        contractAdapter.setClickable(true);
        contractAdapter.setListener((holder, position) -> {

            Intent previewDocIntent = new Intent(getActivity(), PreviewDocActivity.class);
            // The preview receives the tab index as a string in "type", and the tapped document's
            // id in "cid".
            previewDocIntent.putExtra("type", String.valueOf(contentItem.getCode()));
            previewDocIntent.putExtra("cid", docList.get(position).getCid());
            startActivity(previewDocIntent);
        });

        // The placeholder starts visible and is hidden only when a load succeeds with at least one
        // document.
        layoutNotFoundData.setVisibility(View.VISIBLE);

    }

    /**
     * Runs on the main thread because the reload ends in view updates. Event strings other than
     * "home" and "all" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFileList(String eventName) {
        if (eventName.equals("home") || eventName.equals("all")) {
            initData();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_contract;
    }


    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws on a second register, so the check lets onStart run again after the
        // fragment was stopped without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
