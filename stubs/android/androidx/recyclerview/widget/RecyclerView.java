// Stands in for androidx.recyclerview.widget.RecyclerView (androidx is not served here).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

public class RecyclerView extends FrameLayout {
    final ListView list;
    Adapter<?> adapter;
    GestureDetector swipe;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        addView(list, -1, -1);
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        list.setAdapter(adapter == null ? null : adapter.bridge);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
    }

    public void d0(int position) {
        list.setSelection(position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (swipe != null) {
            // a swipe on a row is not the enclosing pager's fling
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            swipe.onTouchEvent(e);
        }
        return super.dispatchTouchEvent(e);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final Map<View, VH> holders = new HashMap<>();
        final BaseAdapter bridge = new BaseAdapter() {
            @Override
            public int getCount() {
                return getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View row, ViewGroup parent) {
                VH h = holders.get(row);
                if (h == null) {
                    h = onCreateViewHolder(parent, 0);
                    holders.put(h.itemView, h);
                }
                h.position = position;
                onBindViewHolder(h, position);
                return h.itemView;
            }
        };

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            bridge.notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            bridge.notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            bridge.notifyDataSetChanged();
        }

        public final void notifyItemChanged(int position) {
            bridge.notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }
}
