package f.d.a.f;

/**
 * 导航器接口：MagicIndicator 把 ViewPager 的页面事件转发给它（navigator of a MagicIndicator）。
 */
public interface a {

    // 页面滚动中（page scrolled），同 OnPageChangeCallback.onPageScrolled
    void a(int position, float positionOffset, int positionOffsetPixels);

    // 页面被选中（page selected）
    void b(int position);

    // 滚动状态改变（scroll state changed）
    void c(int state);

    // 已添加到 MagicIndicator：创建标题和指示器视图
    void h();

    // 已从 MagicIndicator 移除
    void i();
}
