package app.indicator.magic.abs;

/**
 * 导航器接口：MagicIndicator 把 ViewPager 的页面事件转发给它。
 */
public interface IPagerNavigator {

    // 页面滚动中，同 OnPageChangeCallback.onPageScrolled
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    // 页面被选中
    void onPageSelected(int position);

    // 滚动状态改变
    void onPageScrollStateChanged(int state);

    // 已添加到 MagicIndicator：创建标题和指示器视图
    void onAttachToMagicIndicator();

    // 已从 MagicIndicator 移除
    void onDetachFromMagicIndicator();
}
