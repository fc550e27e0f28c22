/*
 * A RecyclerView that hides itself and shows a separate empty view while its adapter holds no
 * items, toggling an optional second view opposite to the empty view. It rechecks on whole-data
 * changes and range removals from the current adapter, and after each adapter or view assignment.
 * Because of those rechecks, setEmptyView, setNonEmptyView and setAdapter may be called in any
 * order.
 */
package vmax.billy.customstuff;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;
    private View nonEmptyView;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override public void onChanged() { updateEmptyState(); }
        @Override public void onItemRangeRemoved(int pos, int cnt) { updateEmptyState(); }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // Unregistering from the old adapter stops its later changes from toggling these views.
        if (old != null) old.unregisterAdapterDataObserver(dataObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(dataObserver);
        updateEmptyState();
    }

    public void setEmptyView(View v) {
        this.emptyView = v;
        updateEmptyState();
    }

    public void setNonEmptyView(View v) {
        this.nonEmptyView = v;
        updateEmptyState();
    }

    void updateEmptyState() {
        // Nothing is toggled until both an empty view and an adapter exist; the non-empty view is
        // optional.
        if (emptyView == null || getAdapter() == null) return;
        boolean isEmpty = getAdapter().getItemCount() == 0;
        emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
        if (nonEmptyView != null) nonEmptyView.setVisibility(isEmpty ? GONE : VISIBLE);
        setVisibility(isEmpty ? GONE : VISIBLE);
    }
}
