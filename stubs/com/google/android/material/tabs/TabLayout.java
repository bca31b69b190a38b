// Stand-in for com.google.android.material.tabs.TabLayout (Material Components): a row of tab labels, one
// selected, telling its listeners of each selection.
package com.google.android.material.tabs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends LinearLayout with equal-width tabs, unlike the library's TabLayout, which is a scrolling
 * HorizontalScrollView.
 */
public class TabLayout extends LinearLayout {
    /**
     * Only onTabSelected here; the library's listener also has onTabUnselected and
     * onTabReselected.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
    }

    /** One tab: its label view {@code h}, its id {@code i} and its place. */
    public static class Tab {
        public TabLayout parent;
        public TextView h;
        public int i = View.NO_ID;
        public int position = -1;
        CharSequence text;

        /** Sets the label from a string resource. */
        public Tab a(int resId) {
            text = parent.getResources().getText(resId);
            h.setText(text);
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            parent.selectTab(this);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public TabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabLayout(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.h = new TextView(getContext());
        tab.h.setGravity(Gravity.CENTER);
        tab.h.setPadding(4, 16, 4, 16);
        tab.h.setSingleLine(true);
        tab.h.setOnClickListener(v -> selectTab(tab));
        return tab;
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.h, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (selected == null) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        tabs.clear();
        removeAllViews();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * Tells listeners even when the tab was already selected, where the library reports a
     * reselection instead.
     */
    public void selectTab(Tab tab) {
        selected = tab;
        for (Tab each : tabs) {
            each.h.setSelected(each == tab);
        }
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(tab);
        }
    }
}
