/*
 * Draws a rounded line along the bottom edge, sliding from the current title's rectangle towards
 * the next one by the scroll offset. Rectangles arrive through onPositionDataProvide. Scroll
 * events move the line; selection moves it only when no scroll is in progress.
 */
package app.indicator.magic.builtin.navigator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import navigator.adapter.PageChangeListener;

import java.util.List;

/**
 * 选中标题下方的横线，随页面滑动移动。mode 0：与标题视图等宽；mode 1：与标题文字等宽。
 */
public class LinePagerIndicator extends View implements PageChangeListener {

    public int mode;
    public Integer[] colors;
    public List<Rect> titles;
    public List<Rect> contents;
    // 当前页和滑动偏移（0~1，向下一页）
    public int position;
    public float positionOffset;
    public int scrollState;
    public float lineHeight;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        // Three density-independent pixels; at density 2 that is 6 px, with a corner radius of 3
        // px.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Mode 1 uses the text rectangles and any other value the full title rectangles; nothing
        // is drawn before positions arrive.
        List<Rect> rects = mode == 1 ? contents : titles;
        if (rects == null || rects.isEmpty()) {
            return;
        }
        // The position is clamped into the list range, so an out-of-range page still draws on the
        // nearest title.
        int current = Math.max(0, Math.min(position, rects.size() - 1));
        Rect from = rects.get(current);
        // On the last title, "to" equals "from", so the offset has no effect there.
        Rect to = rects.get(Math.min(current + 1, rects.size() - 1));
        // Each edge is interpolated. For example, with from 0–100, to 100–260 and offset 0.5, the
        // line spans 50 to 180.
        lineRect.left = from.left + (to.left - from.left) * positionOffset;
        lineRect.right = from.right + (to.right - from.right) * positionOffset;
        lineRect.top = getHeight() - lineHeight;
        lineRect.bottom = getHeight();
        // Colours repeat by page index; for example, with 2 colours page 3 uses the second.
        // Without colours the line is black.
        paint.setColor(colors != null && colors.length > 0 ? colors[current % colors.length] : Color.BLACK);
        canvas.drawRoundRect(lineRect, lineHeight / 2, lineHeight / 2, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // 滑动中由 onPageScrolled 移动横线；静止时（或收不到滑动事件时）直接跳到选中页
        if (scrollState == ViewPager2.SCROLL_STATE_IDLE) {
            this.position = position;
            this.positionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Tracked only so onPageSelected can tell whether a scroll is in progress.
        scrollState = state;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titles, List<Rect> contents) {
        this.titles = titles;
        this.contents = contents;
        invalidate();
    }
}
