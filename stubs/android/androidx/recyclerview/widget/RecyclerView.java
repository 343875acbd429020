// Stand-in for androidx.recyclerview.widget.RecyclerView.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class RecyclerView extends ListView {
    GestureDetector swipe;
    public RecyclerView(Context context) { this(context, null); }
    public RecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
    @Override public Adapter getAdapter() { return (Adapter) super.getAdapter(); }
    /**
     * Ignored here, since the ListView base always lays rows out vertically.
     */
    public void setLayoutManager(LayoutManager layout) {}
    public void scrollToPosition(int position) { setSelection(position); }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (swipe != null) swipe.onTouchEvent(e);
        return super.dispatchTouchEvent(e);
    }

    // each row keeps its holder in its tag
    public abstract static class Adapter<VH extends ViewHolder> extends BaseAdapter {
        public abstract int getItemCount();
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        /**
         * Rebinds every row, whereas RecyclerView updates and animates only the changed item.
         */
        public final void notifyItemInserted(int position) { notifyDataSetChanged(); }
        public final void notifyItemRemoved(int position) { notifyDataSetChanged(); }
        @Override public final int getCount() { return getItemCount(); }
        @Override public final Object getItem(int position) { return position; }
        @Override public final long getItemId(int position) { return position; }

        @Override
        public final View getView(int position, View row, ViewGroup parent) {
            // Every row is created with view type 0, whereas AndroidX passes
            // getItemViewType(position).
            VH h = row == null ? onCreateViewHolder(parent, 0) : (VH) row.getTag();
            h.itemView.setTag(h);
            h.position = position;
            onBindViewHolder(h, position);
            return h.itemView;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        public ViewHolder(View itemView) { this.itemView = itemView; }
        public int getAdapterPosition() { return position; }
    }

    public abstract static class LayoutManager {}
}
