// Stand-in for androidx.recyclerview.widget.ItemTouchHelper.
package androidx.recyclerview.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ItemTouchHelper {
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    private final Callback callback;
    public ItemTouchHelper(Callback callback) { this.callback = callback; }

    public void attachToRecyclerView(RecyclerView list) {
        list.swipe = new GestureDetector(list.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float vx, float vy) {
                // Any mostly horizontal fling swipes the row at once; AndroidX animates a drag and
                // honours the callback's getMovementFlags.
                int p = down == null || Math.abs(vx) <= Math.abs(vy) ? -1 : list.pointToPosition((int) down.getX(), (int) down.getY());
                if (p < 0) return false;
                View row = list.getChildAt(p - list.getFirstVisiblePosition());
                callback.onSwiped((RecyclerView.ViewHolder) row.getTag(), vx < 0 ? LEFT : RIGHT);
                return true;
            }
        });
    }

    public abstract static class Callback {
        public abstract void onSwiped(RecyclerView.ViewHolder holder, int direction);
    }
}
