// Stands in for androidx.viewpager2.widget.ViewPager2 (not served here).
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

// One page container per page, only the current one visible.
public class ViewPager2 extends FrameLayout {
    private FragmentStateAdapter adapter;
    private boolean input = true;
    private int item;
    private final GestureDetector fling = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent down, MotionEvent up, float vx, float vy) {
            int next = item + (vx < 0 ? 1 : -1);
            if (input && Math.abs(vx) > Math.abs(vy) && next >= 0 && next < getChildCount()) b(next, true);
            return false;
        }
    });

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentStateAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        item = 0;
        FragmentManager fm = adapter.fragment.getChildFragmentManager();
        BackStackRecord t = new BackStackRecord(fm);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            page.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(page, -1, -1);
            // a page restored with the parent has a stale container id: replace it
            Fragment old = fm.findFragmentByTag("f" + i);
            if (old != null) t.h(old);
            t.doAddOp(page.getId(), adapter.createFragment(i), "f" + i, 1);
        }
        t.f(false);
    }

    public FragmentStateAdapter getAdapter() { return adapter; }

    public void setOffscreenPageLimit(int limit) {}

    public void setUserInputEnabled(boolean enabled) { input = enabled; }

    public boolean isUserInputEnabled() { return input; }

    public void b(int item, boolean smoothScroll) {
        int old = this.item;
        if (item == old) return;
        this.item = item;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(i == item ? VISIBLE : GONE);
        // TabLayoutMediator hears of the new page through the scroll-change listener
        onScrollChanged(item, 0, old, 0);
    }

    public int getCurrentItem() { return item; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        fling.onTouchEvent(e);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        fling.onTouchEvent(e);
        return true;
    }
}
