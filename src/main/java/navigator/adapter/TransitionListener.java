/*
 * Both callbacks receive the title's index and the total number of titles.
 */
package navigator.adapter;

/**
 * 标题视图：选中/取消选中时改变样式。
 */
public interface TransitionListener {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
