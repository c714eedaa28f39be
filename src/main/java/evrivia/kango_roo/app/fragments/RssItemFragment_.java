/*
 * Subclass that RssItemFragment is actually built as: it reads the int entry id from the
 * arguments, restores mSendableStatistics, then calls calledAfterInject so the entry is loaded
 * from the database. The layout is set up in onCreateView, and onViewCreated triggers
 * onViewChanged, which binds web_view and progress_bar before calling calledBaseAfterViews.
 * Instances come from builder(), which places the id in the arguments bundle.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import evrivia.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RssItemFragment_
    extends RssItemFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same swap as for the list screen: init_ registers this fragment with the notifier
        // installed for the duration of init_, then the previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Uses the fragment_web_view layout when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_web_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared together with the view; onViewChanged binds them again when a new view is made.
        web_view = null;
        progress_bar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
        // The entry is loaded after arguments and saved state are read, and mArgRssId is only ever
        // set from the arguments.
        calledAfterInject();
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
        web_view = hasViews.internalFindViewById(R.id.web_view);
        progress_bar = hasViews.internalFindViewById(R.id.progress_bar);
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("mArgRssId")) {
                // A missing key leaves the int at its default of 0, which is then the id given to
                // getRssItem.
                mArgRssId = args_.getInt("mArgRssId");
            }
        }
    }

    public static final String M_ARG_RSS_ID_ARG = "mArgRssId";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The loaded entry is not saved; after re-creation calledAfterInject reads it again from
        // the database using the id in the arguments.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RssItemFragment_.FragmentBuilder_, RssItemFragment>
    {


        @Override
        public RssItemFragment build() {
            RssItemFragment_ fragment_ = new RssItemFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored with putInt, matching the getInt in injectFragmentArguments_.
         */
        public RssItemFragment_.FragmentBuilder_ mArgRssId(int mArgRssId) {
            args.putInt("mArgRssId", mArgRssId);
            return this;
        }

    }

}
