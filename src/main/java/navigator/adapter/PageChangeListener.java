/*
 * The first three callbacks match the signatures of ViewPager.OnPageChangeListener;
 * onPositionDataProvide hands the indicator the bounds of every title.
 */
package navigator.adapter;

import android.graphics.Rect;

import java.util.List;

/**
 * 指示器（如标题下的横线）：接收页面事件和各标题的位置。
 */
public interface PageChangeListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    // 标题位置（导航器坐标）：titles 为标题视图的边界，contents 为标题文字的边界
    void onPositionDataProvide(List<Rect> titles, List<Rect> contents);
}
