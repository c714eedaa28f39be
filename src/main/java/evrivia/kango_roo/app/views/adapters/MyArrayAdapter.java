/*
 * ArrayAdapter subclass that gives subclasses a LayoutInflater and exposes the list it was built
 * with. The resource id passed to ArrayAdapter is 0.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

public class MyArrayAdapter<T> extends ArrayAdapter<T> {
    private static final String TAG = "Adapter";

    private final List<T> mItems;

    protected LayoutInflater mInflater;

    public MyArrayAdapter(Context context, List<T> items) {
        super(context, 0, items);
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    /**
     * Returns the same list object the constructor received and passed to ArrayAdapter.
     */
    public List<T> getItems() {
        return mItems;
    }

}
