/*
 * Title view that swaps its text colour between two stored values as the navigator selects and
 * deselects it.
 */
package navigator.title;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import navigator.adapter.TransitionListener;

/**
 * 居中的标题文字，选中时用选中颜色，否则用普通颜色。
 */
public class ColorTitleView extends TextView implements TransitionListener {

    public int normalColor;
    public int selectedColor;

    public ColorTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        // 10 dp in pixels, truncated by the cast: density 2.625 gives 26.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * Applies the colour at once, so the title shows it before any callback. setSelectedColor only
     * stores its colour, and both colours are 0, fully transparent, until set.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
