// Stand-in for com.google.android.material.tabs.TabLayout.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends LinearLayout {
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private int selected = -1;
    public TabLayout(Context context) { this(context, null); }
    public TabLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public Tab newTab() { return new Tab(this); }

    public void addTab(Tab tab) {
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, -2, 1));
        if (selected < 0) tab.select();
    }

    public Tab getTabAt(int index) { return tabs.get(index); }

    public static class Tab {
        public final TextView view;
        private final TabLayout parent;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setAlpha(0.5f);
            view.setOnClickListener(v -> select());
        }

        public Tab setText(CharSequence text) { view.setText(text); return this; }

        public Tab setText(int resId) { view.setText(resId); return this; }

        public CharSequence getText() { return view.getText(); }

        public void select() {
            int i = parent.tabs.indexOf(this);
            // Reselecting does nothing here; Material TabLayout notifies listeners through
            // onTabReselected.
            if (i == parent.selected) return;
            parent.selected = i;
            for (Tab t : parent.tabs) {
                t.view.setSelected(t == this);
                // Unselected tabs are faded by alpha, whereas Material tints them through its text
                // colour states.
                t.view.setAlpha(t == this ? 1 : 0.5f);
            }
        }
    }
}
