/*
 * Custom RelativeLayout holding the main screen's bottom tab bar, with public buttons that other
 * classes can reach. initModule must run after the layout's children exist, since it looks them up
 * by id; until then every setter would hit a null field. The visibility setters take string flags:
 * "1" shows a tab, and any other value, null included, hides it.
 */
package com.fenrolin.jiejing.mvc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrolin.jiejing.R;

public class MainsView extends RelativeLayout {
    public RadioGroup mainRadioGroup;
    public RadioButton fBtn;
    public RadioButton sBtn;
    public RadioButton midBtn;
    public RadioButton tBtn;
    public RadioButton foBtn;
    private TextView showTv;
    private FrameLayout frameLayout;

    public MainsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

    }

    public void initModule() {
        mainRadioGroup = findViewById(R.id.tabs_rgs);
        fBtn = findViewById(R.id.tab_rb_as);
        sBtn = findViewById(R.id.tab_rb_bs);
        midBtn = findViewById(R.id.tab_rb_earth);
        tBtn = findViewById(R.id.tab_rb_cs);
        foBtn = findViewById(R.id.tab_rb_my);
        showTv = findViewById(R.id.main_show_tv);
    }

    /**
     * Replaces the label of tBtn, the button bound to tab_rb_cs.
     */
    public void setText(String s) {
        tBtn.setText(s);
    }

    /**
     * Unlike the tab setters, "0" shows the notice text here and every other value hides it.
     */
    public void setTextVisible(String s) {
        if ("0".equals(s)) {
            showTv.setVisibility(VISIBLE);
        } else {
            showTv.setVisibility(GONE);
        }
    }

    public void setShouViewGone(String v) {
        if ("1".equals(v)) {
            fBtn.setVisibility(VISIBLE);
        } else {
            fBtn.setVisibility(GONE);
        }
    }

    public void setShowZhuan(String v) {
        if ("1".equals(v)) {
            sBtn.setVisibility(VISIBLE);
        } else {
            sBtn.setVisibility(GONE);
        }
    }

    public void setGuaViewGone(String v) {
        if ("1".equals(v)) {
            tBtn.setVisibility(VISIBLE);
        } else {
            tBtn.setVisibility(GONE);
        }
    }

    public void setShowMy(String v) {
        if ("1".equals(v)) {
            foBtn.setVisibility(VISIBLE);
        } else {
            foBtn.setVisibility(GONE);
        }
    }
}
