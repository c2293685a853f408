package navigator.adapter;

import android.content.Context;

/**
 * CommonNavigator 的数据源：标题个数、每个标题视图和指示器。
 */
public abstract class NavigatorAdapter {

    // 标题个数
    public abstract int getCount();

    // 指示器，须是 View
    public abstract PageChangeListener createIndicator(Context context);

    // 第 index 个标题，须是 View
    public abstract TransitionListener createTitleView(Context context, int index);
}
