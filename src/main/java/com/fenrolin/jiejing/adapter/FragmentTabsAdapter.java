/*
 * Keeps a RadioGroup's buttons and a list of fragments in step by index. The constructor shows the
 * starting tab and checks its button. Each later check change shows the matching fragment and then
 * calls the extra listener with the index. A fragment is added to the container the first time it
 * is shown and is only hidden afterwards, so it keeps its state across switches.
 */
package com.fenrolin.jiejing.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.fenrolin.jiejing.mvc.MainsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部RadioGroup切换Fragment：选中第i个RadioButton显示第i个Fragment，其余隐藏
 */
public class FragmentTabsAdapter implements RadioGroup.OnCheckedChangeListener {

    private final FragmentActivity activity;
    private final List<Fragment> fragments;
    private final int containerId;
    private final List<RadioButton> buttons = new ArrayList<>();
    private OnRgsExtraCheckedChangedListener extraListener;

    public FragmentTabsAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId, MainsView mainsView, int current) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        RadioGroup group = mainsView.mainRadioGroup;
        // Only RadioButton children are kept, so index i counts buttons, not all children, and
        // must line up with fragments.get(i).
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                buttons.add((RadioButton) child);
            }
        }
        showTab(current);
        // The listener is detached while the start button is checked, so the initial check fires
        // neither onCheckedChanged nor the extra listener. current must be a valid index into both
        // lists.
        group.setOnCheckedChangeListener(null);
        group.check(buttons.get(current).getId());
        group.setOnCheckedChangeListener(this);
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
        this.extraListener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches none of the kept buttons changes nothing.
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getId() == checkedId) {
                showTab(i);
                extraListener.OnRgsExtraCheckedChanged(group, checkedId, i);
                return;
            }
        }
    }

    //显示第index个Fragment（未添加时添加），隐藏其余已添加的
    private void showTab(int index) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(containerId, fragment);
                }
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // Commits at once so isAdded() is already true on the next switch, which prevents a second
        // add. State loss is allowed, so a switch after state is saved does not throw.
        ft.commitNowAllowingStateLoss();
    }

    public static class OnRgsExtraCheckedChangedListener {
        public void OnRgsExtraCheckedChanged(RadioGroup group, int checkedId, int index) {
            //切换后的附加操作，由子类按需实现
        }
    }
}
