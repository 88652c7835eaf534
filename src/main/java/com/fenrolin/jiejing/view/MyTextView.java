/*
 * A TextView that draws a horizontal line over its text, across the vertical middle and between
 * the left and right padding. The line starts in the text colour, one density pixel thick.
 * setColor changes its colour and redraws.
 */
package com.fenrolin.jiejing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带删除线的TextView（原价）
 */
public class MyTextView extends TextView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(getCurrentTextColor());
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    //删除线颜色
    public void setColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        linePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, linePaint);
    }
}
