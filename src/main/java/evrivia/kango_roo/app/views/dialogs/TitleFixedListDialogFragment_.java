/*
 * Subclass that fills the parent's argument fields from the fragment Bundle and offers a fluent
 * builder that writes those arguments. The builder stores each value under a key equal to the
 * field name. build() attaches the Bundle to a new instance. onCreate reads the Bundle back
 * through injectFragmentArguments_ before calling the parent's onCreate, so the fields are set
 * before onCreateView runs. The class also keeps the created content view for
 * internalFindViewById, plus a per-class bean map.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TitleFixedListDialogFragment_ extends TitleFixedListDialogFragment implements HasViews, BeanHolder {

    /**
     * These keys must match the literal strings the builder methods use, since the builder writes
     * under them and injectFragmentArguments_ reads under them.
     */
    public final static String M_ARG_TITLE_ID_ARG = "mArgTitleId";
    public final static String M_ARG_DIALOG_TITLE_ID_ARG = "mArgDialogTitleId";
    public final static String M_ARG_LIST_ARG = "mArgList";
    public final static String M_ARG_CHECKED_ITEM_ARG = "mArgCheckedItem";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one object per class: putBean with an already stored class replaces the earlier entry,
     * and getBean returns null for a class never stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ runs, then restores the previous one, so
        // any registration made during setup goes to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is null
        // in both cases.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the old view hierarchy be released, and lookups return null
        // until a new view is created.
        this.contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TitleFixedListDialogFragment_.FragmentBuilder_ builder() {
        return new TitleFixedListDialogFragment_.FragmentBuilder_();
    }

    public <T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves that field at its default: mArgTitleId and mArgDialogTitleId 0,
        // mArgCheckedItem -1, mArgList null.
        if (args_!= null) {
            if (args_.containsKey(TitleFixedListDialogFragment_.M_ARG_DIALOG_TITLE_ID_ARG)) {
                mArgDialogTitleId = args_.getInt(TitleFixedListDialogFragment_.M_ARG_DIALOG_TITLE_ID_ARG);
            }
            if (args_.containsKey(TitleFixedListDialogFragment_.M_ARG_TITLE_ID_ARG)) {
                mArgTitleId = args_.getInt(TitleFixedListDialogFragment_.M_ARG_TITLE_ID_ARG);
            }
            if (args_.containsKey(TitleFixedListDialogFragment_.M_ARG_LIST_ARG)) {
                mArgList = args_.getStringArray(TitleFixedListDialogFragment_.M_ARG_LIST_ARG);
            }
            if (args_.containsKey(TitleFixedListDialogFragment_.M_ARG_CHECKED_ITEM_ARG)) {
                mArgCheckedItem = args_.getInt(TitleFixedListDialogFragment_.M_ARG_CHECKED_ITEM_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TitleFixedListDialogFragment_.FragmentBuilder_, TitleFixedListDialogFragment>
    {


        @Override
        public TitleFixedListDialogFragment build() {
            TitleFixedListDialogFragment_ fragment_ = new TitleFixedListDialogFragment_();
            // The values travel in the arguments Bundle, so they are read again from it whenever
            // onCreate runs on this instance.
            fragment_.setArguments(args);
            return fragment_;
        }

        public TitleFixedListDialogFragment_.FragmentBuilder_ mArgDialogTitleId(int mArgDialogTitleId) {
            args.putInt("mArgDialogTitleId", mArgDialogTitleId);
            return this;
        }

        public TitleFixedListDialogFragment_.FragmentBuilder_ mArgTitleId(int mArgTitleId) {
            args.putInt("mArgTitleId", mArgTitleId);
            return this;
        }

        public TitleFixedListDialogFragment_.FragmentBuilder_ mArgList(String[] mArgList) {
            args.putStringArray("mArgList", mArgList);
            return this;
        }

        public TitleFixedListDialogFragment_.FragmentBuilder_ mArgCheckedItem(int mArgCheckedItem) {
            args.putInt("mArgCheckedItem", mArgCheckedItem);
            return this;
        }

    }

}
