// Stands in for androidx.recyclerview.widget.LinearLayoutManager (not served here).
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {}
}
