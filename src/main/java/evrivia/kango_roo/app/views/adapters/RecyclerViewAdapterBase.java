/*
 * Base for the app's list adapters. onCreateViewHolder is final: it builds the item view through
 * the subclass's onCreateItemView, wraps it in a ViewWrapper, then passes it to
 * onAfterCreateViewHolder, where subclasses attach listeners once per holder. It also holds an
 * enabled flag that setEnabled only stores and subclasses read.
 */
package evrivia.kango_roo.app.views.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewAdapterBase<V extends View> extends RecyclerView.Adapter<ViewWrapper<V>> {
    private boolean mEnabled = true;

    @Override
    public final @NonNull ViewWrapper<V> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        V view = onCreateItemView(parent, viewType);
        final ViewWrapper<V> viewWrapper = new ViewWrapper<>(view);
        onAfterCreateViewHolder(viewWrapper, viewType);
        return viewWrapper;
    }


    protected abstract V onCreateItemView(ViewGroup parent, int viewType);
    protected void onAfterCreateViewHolder(ViewWrapper<V> holder, int viewType) {}


    public void setEnabled(boolean enable) {
        if (enable == isEnabled()) return;

        mEnabled = enable;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

}
