/*
 * Subclass that RssFragment is actually built as: it reads the optional Integer id from the
 * arguments, restores mRssId and mSendableStatistics from saved state, and binds the views.
 * onCreate runs init_ while this instance's notifier is installed, so onViewCreated later calls
 * back into onViewChanged, which finds recycler_view and progress_bar and then calls
 * calledBaseAfterViews. Instances come from builder(), whose build puts the arguments bundle on a
 * new fragment.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RssFragment_
    extends RssFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds to whichever notifier is current, so this
        // one is swapped in around init_ and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no layout, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the fragment_rss layout when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_rss, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped together with the view so they are not used once the layout
        // is gone; onViewChanged sets them again after the next onCreateView.
        contentView_ = null;
        recycler_view = null;
        progress_bar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Runs before saved state is restored, so a saved mRssId (possibly null) overrides the
        // argument copy.
        calledAfterInject();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycler_view = hasViews.internalFindViewById(R.id.recycler_view);
        progress_bar = hasViews.internalFindViewById(R.id.progress_bar);
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("mArgRssId")) {
                // Stored as a Serializable so a null Integer can be passed; a missing key leaves
                // the field null.
                mArgRssId = ((Integer) args_.getSerializable("mArgRssId"));
            }
        }
    }

    public static final String M_ARG_RSS_ID_ARG = "mArgRssId";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
        // mRssId is kept so a pending jump to one entry survives re-creation and a finished one is
        // not repeated.
        outState.putSerializable("mRssId", mRssId);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
        // getSerializable gives null when the key is absent, which leaves no pending jump.
        mRssId = ((Integer) savedInstanceState.getSerializable("mRssId"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RssFragment_.FragmentBuilder_, RssFragment>
    {


        @Override
        public RssFragment build() {
            RssFragment_ fragment_ = new RssFragment_();
            // The builder's bundle becomes the arguments, so a value set through mArgRssId is read
            // back by injectFragmentArguments_ during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public RssFragment_.FragmentBuilder_ mArgRssId(Integer mArgRssId) {
            args.putSerializable("mArgRssId", mArgRssId);
            return this;
        }

    }

}
