/*
 * Hosts the file-list screen: a ViewPager2 of ContractFragment pages with a tab strip above it.
 * initTabs builds one page per entry of two parallel string arrays, one holding the visible titles
 * and one holding the status values handed to each fragment. It then wires a CommonNavigator of
 * coloured titles and a line indicator to the pager. initData moves the pager to the index given
 * in the "page" extra.
 */
package com.drarerex.esign.activity.sign;

import android.content.Context;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.jalnefen.buildtools.util.StatusBarUtil;
import com.gallenex.magicindicator.MagicIndicator;
import com.drarerex.esign.R;

import app.base.BaseActivity;
import app.model.ParcelInfo;
import app.indicator.magic.ViewPagerHelper;
import app.indicator.magic.builtin.navigator.CommonNavigator;
import navigator.adapter.NavigatorAdapter;
import navigator.adapter.PageChangeListener;
import navigator.adapter.TransitionListener;
import app.indicator.magic.builtin.navigator.indicator.LinePagerIndicator;
import navigator.title.ColorTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContractActivity extends BaseActivity {

    @BindView(R.id.vp_container)
    public ViewPager2 vpContainer;
    @BindView(R.id.magic_indicator)
    public MagicIndicator magicIndicator;

    @Override
    public void initData() {
        // A missing "page" extra gives 0, which is the first tab.
        int pageIndex = getIntent().getIntExtra("page", 0);
        vpContainer.setCurrentItem(pageIndex);
    }

    @Override
    public void initView() {

        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT, true, false);
        setTitleText("我的文件");
        initTabs();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract;
    }

    /**
     * Each tab gets a ParcelInfo: desc is the title, name is the tab_page_status entry at the same
     * index, and code is the index. For example, index 2 gets titles[2], values[2] and code 2. The
     * loop reads values[i] for every title, so tab_page_status needs at least as many entries as
     * tab_title_array.
     */
    public final void initTabs() {
        String[] titles = getResources().getStringArray(R.array.tab_title_array);
        String[] values = getResources().getStringArray(R.array.tab_page_status);
        List<ParcelInfo> parcelInfos = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            ParcelInfo parcelInfo = new ParcelInfo();
            parcelInfo.setDesc(titles[i]);
            parcelInfo.setName(values[i]);
            parcelInfo.setCode(i);
            parcelInfos.add(parcelInfo);
        }
        // Every page creates a fresh fragment that carries its tab's ParcelInfo, and the page
        // count equals the number of titles.
        vpContainer.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return ContractFragment.newInstance(parcelInfos.get(position));
            }

            @Override
            public int getItemCount() {
                return titles.length;
            }
        });
        // Keeps up to three pages on each side of the current one, so nearby tabs stay created
        // along with their loaded lists.
        vpContainer.setOffscreenPageLimit(3);
        List<String> titleList = new ArrayList<>();
        Collections.addAll(titleList, titles);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public PageChangeListener createIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(getColorCompat(R.color.colorAccent));
                return indicator;
            }

            @Override
            public TransitionListener createTitleView(Context context, int index) {
                ColorTitleView transitionView = new ColorTitleView(context);
                transitionView.setNormalColor(getColorCompat(R.color.color_999999));
                transitionView.setSelectedColor(getColorCompat(R.color.colorAccent));
                transitionView.setText(titleList.get(index));
                // Tapping a title switches the pager to that index and redraws the navigator.
                transitionView.setOnClickListener(view -> {
                    vpContainer.setCurrentItem(index);
                    commonNavigator.notifyDataSetChanged();
                });

                return transitionView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vpContainer);
    }
}
