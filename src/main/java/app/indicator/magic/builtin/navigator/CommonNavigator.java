/*
 * Builds a row of title views and one indicator from a NavigatorAdapter, and keeps them in step
 * with page events. init rebuilds both and reselects currentIndex. onLayout measures each title's
 * bounds and text bounds and gives them to the indicator. Scroll events reach the indicator only
 * when followTouch is set, while selection events always update the titles and the indicator.
 */
package app.indicator.magic.builtin.navigator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.indicator.magic.abs.IPagerNavigator;
import navigator.adapter.NavigatorAdapter;
import navigator.adapter.PageChangeListener;
import navigator.adapter.TransitionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用导航器：一行标题（adapter 提供）加一个指示器，跟随 ViewPager 的页面事件切换选中标题。
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    /**
     * Supplies the number of titles, each title view and the indicator; null leaves the navigator
     * empty.
     */
    public NavigatorAdapter adapter;
    public LinearLayout titleContainer;
    /**
     * Receives the page events and title positions; it is added as a child only when it is a View.
     */
    public PageChangeListener indicator;
    // 标题平分宽度
    public boolean adjustMode;
    // 横线跟随手指滑动；false 时只在选中时跳到新标题
    public boolean followTouch = true;
    /**
     * Remembered across rebuilds, so init can restore the selection.
     */
    public int currentIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    /**
     * Before the navigator is attached there is no container yet, so the rebuild waits for
     * onAttachToMagicIndicator.
     */
    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        if (titleContainer != null) {
            init();
        }
    }

    // 标题个数变了就重建，否则只刷新选中状态
    public void notifyDataSetChanged() {
        // A null adapter or container, or a title count different from the adapter's, forces a
        // full rebuild; otherwise the existing views are only reselected and laid out again.
        if (adapter == null || titleContainer == null || titleContainer.getChildCount() != adapter.getCount()) {
            init();
        } else {
            selectTitle(currentIndex);
            requestLayout();
        }
    }

    // 创建标题和指示器
    public void init() {
        // Old views are removed and the indicator reference is dropped first, so a null adapter
        // leaves an empty container and no indicator.
        removeAllViews();
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicator = null;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.createTitleView(getContext(), i);
            // In adjust mode each title gets width 0 and weight 1, so for example 4 titles each
            // take a quarter of the width.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, lp);
        }
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = adapter.createIndicator(getContext());
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Applies the remembered selection to the new titles and indicator.
        onPageSelected(currentIndex);
    }

    /**
     * Every title view must implement TransitionListener; the selected index gets onSelected and
     * every other index gets onDeselected.
     */
    public void selectTitle(int position) {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            TransitionListener title = (TransitionListener) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null) {
            return;
        }
        // 把标题视图和标题文字的位置告诉指示器
        List<Rect> titles = new ArrayList<>();
        List<Rect> contents = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            // Child bounds are relative to the container, and the offset moves them into this
            // navigator's coordinates, which the indicator shares.
            Rect title = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            title.offset(titleContainer.getLeft(), titleContainer.getTop());
            Rect content = new Rect(title);
            // For a TextView the content rectangle is the text's own box centred in the title. For
            // example, a title from 20 to 100 centred at 60 with text 40 wide gives content 40 to
            // 80; other views keep the full title bounds.
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                Paint.FontMetrics fm = tv.getPaint().getFontMetrics();
                int textWidth = (int) tv.getPaint().measureText(tv.getText().toString());
                int textHeight = (int) (fm.descent - fm.ascent);
                content.left = title.centerX() - textWidth / 2;
                content.right = content.left + textWidth;
                content.top = title.centerY() - textHeight / 2;
                content.bottom = content.top + textHeight;
            }
            titles.add(title);
            contents.add(content);
        }
        // Runs on every layout pass, so the indicator always has positions that match the current
        // title sizes.
        indicator.onPositionDataProvide(titles, contents);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With followTouch off, the indicator never sees scrolling and keeps a scroll state of
        // idle, so it moves only when a page is selected.
        if (indicator != null && followTouch) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the null checks, so a selection made before init is still applied once the
        // views exist.
        currentIndex = position;
        if (titleContainer != null) {
            selectTitle(position);
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null && followTouch) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Attaching is what first creates the views.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        // 没有需要释放的资源
    }
}
