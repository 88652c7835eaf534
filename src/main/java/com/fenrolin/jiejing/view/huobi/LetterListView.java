/*
 * Draws a vertical index of letters in equal slots and reports the letter under the finger. onDraw
 * splits the view height by the letter count, centres each letter in its slot and colours the
 * chosen one. onTouchEvent maps the touch y to a slot, updates choose and calls the listener only
 * when the slot changes, then clears the highlight when the touch ends.
 */
package com.fenrolin.jiejing.view.huobi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 货币列表右侧的字母索引
 */
public class LetterListView extends View {

    private List<String> letters = new ArrayList<>();
    /**
     * Index of the highlighted letter; -1 means none.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 sp converted to pixels.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // A 520 px view with 26 letters gives 20 px slots.
        float itemHeight = getHeight() / (float) letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            float x = (getWidth() - paint.measureText(letters.get(i))) / 2;
            // The baseline sits at the slot middle plus half the text size; slot 2 with 20 px
            // slots and 24 px text gives 40 + 22 = 62.
            float y = itemHeight * i + (itemHeight + paint.getTextSize()) / 2;
            canvas.drawText(letters.get(i), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A y of 250 on a 520 px view with 26 letters gives index 12; positions past the bottom
        // give an out-of-range index, which is ignored below.
        int c = (int) (event.getY() / getHeight() * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (c != choose && c >= 0 && c < letters.size()) {
                    choose = c;
                    // Called without a null check, so the listener must be set before any touch.
                    listener.onTouchingLetterChanged(letters.get(c));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the highlight when the finger lifts or the gesture is cancelled.
                choose = -1;
                invalidate();
                break;
        }
        // Returns true so the view keeps receiving MOVE and UP after DOWN.
        return true;
    }
}
