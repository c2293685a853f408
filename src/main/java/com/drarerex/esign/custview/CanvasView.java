/*
 * Signature pad that adds every touch stroke to a single Path and repaints it over white on each
 * invalidate. onTouchEvent grows the path and keeps the last point in lastX and lastY. move turns
 * true on the first movement, and only clear resets it, together with the path. createBitmap
 * renders any view into a bitmap of that view's size.
 */
package com.drarerex.esign.custview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 签名板：白底上用黑色线条画出手指轨迹。
 */
public class CanvasView extends View {

    public Path path = new Path();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lastX;
    public float lastY;
    // 是否已经签名（手指移动过）
    public boolean move;

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // A 4 dp stroke converted to pixels, for example 8 px at density 2.0.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            // The previous point is the control point and the midpoint is the end: moving from
            // (10,10) to (20,30) ends the curve at (15,20).
            case MotionEvent.ACTION_MOVE:
                // 二次贝塞尔曲线让线条平滑
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                move = true;
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                break;
            default:
                return super.onTouchEvent(event);
        }
        lastX = x;
        lastY = y;
        invalidate();
        // Consuming ACTION_DOWN is what lets this view receive the MOVE and UP events that follow.
        return true;
    }

    public boolean isMove() {
        return move;
    }

    // 清空签名
    public void clear() {
        path.reset();
        move = false;
        invalidate();
    }

    // 把 v 画到一张同样大小的位图上
    public Bitmap createBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }
}
