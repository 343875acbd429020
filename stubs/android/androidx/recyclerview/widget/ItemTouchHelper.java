// Stands in for androidx.recyclerview.widget.ItemTouchHelper (androidx is not served here).
package androidx.recyclerview.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class ItemTouchHelper {
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    private final Callback callback;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView view) {
        view.swipe = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float vx, float vy) {
                ListView l = view.list;
                int p = down == null || Math.abs(vx) <= Math.abs(vy) ? -1
                        : l.pointToPosition((int) down.getX() - l.getLeft(), (int) down.getY() - l.getTop());
                if (p < 0) return false;
                callback.onSwiped(view.adapter.holders.get(l.getChildAt(p - l.getFirstVisiblePosition())), vx < 0 ? LEFT : RIGHT);
                return true;
            }
        });
    }

    public abstract static class Callback {
        public abstract void onSwiped(RecyclerView.ViewHolder holder, int direction);
    }
}
