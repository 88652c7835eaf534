/*
 * A ViewPager that shows BannerEntry views and advances one page every three seconds, wrapping
 * from the last page to the first. One Runnable on a Handler drives the turning. It is restarted
 * when entries are set, when the view is attached and when a touch ends. It is removed on touch
 * down and on detach. An optional indicator follows page selections, and each page click is passed
 * on with its entry and position.
 */
package com.fenrolin.jiejing.view.mybanner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播：自动翻页，点击回调
 */
public class BannerView extends ViewPager {

    private static final long INTERVAL = 3000;
    private List<? extends BannerEntry> entries = new ArrayList<>();
    private OnPageClickListener pageClickListener;
    private final Handler handler = new Handler();

    public interface OnPageClickListener {
        void onPageClick(BannerEntry entry, int position);
    }

    private final Runnable turnRunnable = new Runnable() {
        @Override
        public void run() {
            // With one page or none, nothing moves, but the runnable keeps rescheduling itself
            // until it is removed.
            if (entries.size() > 1) {
                // With 4 entries, page 3 goes to (3 + 1) % 4 = 0.
                setCurrentItem((getCurrentItem() + 1) % entries.size());
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntries(List<? extends BannerEntry> list) {
        entries = list;
        // A fresh adapter is set, so every page is rebuilt from the new list.
        setAdapter(new BannerAdapter());
        startTurning();
    }

    public void setIndicatorView(final PointIndicatorView indicatorView) {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the current page is updated here. The indicator's total is set separately
                // with setTotalPage.
                indicatorView.setCurrentPage(position);
            }
        });
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
    }

    private void startTurning() {
        // Removing first leaves at most one pending turn, so repeated starts do not speed up the
        // rotation.
        handler.removeCallbacks(turnRunnable);
        handler.postDelayed(turnRunnable, INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //手指按下时暂停自动翻页
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turnRunnable);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!entries.isEmpty()) {
            startTurning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the runnable on detach stops the pager turning and keeps the handler from
        // holding the view.
        handler.removeCallbacks(turnRunnable);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final BannerEntry entry = entries.get(position);
            View view = entry.getView();
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reaches the listener set by setOnPageClickListener, with this
                    // page's adapter position.
                    pageClickListener.onPageClick(entry, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
