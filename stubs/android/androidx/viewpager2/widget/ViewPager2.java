// Stand-in for androidx.viewpager2.widget.ViewPager2.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import androidx.fragment.app.BackStackRecord;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class ViewPager2 extends ViewAnimator {
    private FragmentStateAdapter adapter;
    private boolean input = true;
    private final GestureDetector fling = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent down, MotionEvent up, float vx, float vy) {
            int next = getCurrentItem() + (vx < 0 ? 1 : -1);
            if (input && Math.abs(vx) > Math.abs(vy) && next >= 0 && next < getChildCount()) setCurrentItem(next, true);
            return false;
        }
    });
    public ViewPager2(Context context) { this(context, null); }
    public ViewPager2(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdapter(FragmentStateAdapter adapter) {
        this.adapter = adapter;
        BackStackRecord t = new BackStackRecord(adapter.fragment.getChildFragmentManager());
        // Every page and its fragment are created and added at once, whereas ViewPager2 creates
        // fragments only as pages come near the screen.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            addView(page, -1, -1);
            t.doAddOp(page.getId(), adapter.createFragment(i), null, 1);
        }
        t.commitInternal(false);
    }

    public FragmentStateAdapter getAdapter() { return adapter; }
    /**
     * Ignored, since every page already exists after setAdapter.
     */
    public void setOffscreenPageLimit(int limit) {}
    public void setUserInputEnabled(boolean enabled) { input = enabled; }
    public boolean isUserInputEnabled() { return input; }

    /**
     * smoothScroll is ignored here.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        int old = getCurrentItem();
        setDisplayedChild(item);
        // tells TabLayoutMediator (a scroll-change listener)
        if (item != old) onScrollChanged(item, 0, old, 0);
    }

    public int getCurrentItem() { return getDisplayedChild(); }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        fling.onTouchEvent(e);
        return super.dispatchTouchEvent(e);
    }
}
