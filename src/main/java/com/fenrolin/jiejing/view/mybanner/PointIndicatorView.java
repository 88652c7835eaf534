/*
 * Draws one dot per page in a horizontally centred row, with the current page in white and the
 * others in half-transparent white. setTotalPage and setCurrentPage store their value and redraw.
 */
package com.fenrolin.jiejing.view.mybanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播的圆点指示器
 */
public class PointIndicatorView extends View {

    private int totalPage;
    private int currentPage;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public PointIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = radius * 4;
        // Dot centres are four radii apart, so the row spans gap × (n − 1). With 3 pages and a 3
        // px radius, the gap is 12 and the first centre sits at width / 2 − 12.
        float x = (getWidth() - gap * (totalPage - 1)) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < totalPage; i++) {
            paint.setColor(i == currentPage ? Color.WHITE : Color.parseColor("#80ffffff"));
            canvas.drawCircle(x + gap * i, y, radius, paint);
        }
    }
}
