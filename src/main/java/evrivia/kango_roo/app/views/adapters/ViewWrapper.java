/*
 * Lets an adapter work with item views of a concrete View subclass; the holder adds no state
 * beyond the view.
 */
package evrivia.kango_roo.app.views.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for RecyclerViewAdapterBase: it only keeps the item view, typed, so adapters bind through
 * getView.
 */
public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {
    private final V mView;

    public ViewWrapper(V itemView) {
        super(itemView);
        // Same object as itemView, stored again with its exact type V.
        mView = itemView;
    }

    public V getView() {
        return mView;
    }
}
