/*
 * Registers a ViewPager2 callback that passes each scroll, selection and state event on to the
 * MagicIndicator, then selects the pager's current item immediately.
 */
package app.indicator.magic;

import androidx.viewpager2.widget.ViewPager2;

import com.gallenex.magicindicator.MagicIndicator;

/**
 * 把 ViewPager2 的页面事件转发给 MagicIndicator。
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager2 viewPager) {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // 立即显示当前页
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
