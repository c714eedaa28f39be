/*
 * Extends WebViewFragment so that its title and URL arguments, a saved statistics flag and its two
 * views are filled in around the fragment lifecycle, using the AndroidAnnotations notifier and
 * builder types. onCreate installs this instance's notifier, registers the fragment as listener,
 * reads the arguments and restores the flag, all before the superclass runs. onViewCreated then
 * fires the notifier, whose callback onViewChanged looks up the web view and progress bar and
 * calls calledBaseAfterViews. builder() returns a builder whose build() creates this subclass with
 * the argument bundle that onCreate later reads.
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

public final class WebViewFragment_ extends WebViewFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered during onCreate and fires them from onViewCreated, so view
     * lookups happen only after the content view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Root view from onCreateView; internalFindViewById searches only inside it and returns null
     * once onDestroyView clears it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own while init_ runs, so
        // registerOnViewChangedListener lands on onViewChangedNotifier_; the previous notifier is
        // put back after super.onCreate, so later registrations elsewhere go to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and saved state are applied before super.onCreate, so the superclass already
        // sees mArgTitle, mArgUrl and mSendableStatistics.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Creates the fragment with arguments, e.g. builder().mArgUrl(url).mArgTitle(title).build().
     */
    public static WebViewFragment_.FragmentBuilder_ builder() {
        return new WebViewFragment_.FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout returned by the superclass takes precedence; fragment_webview is inflated only
        // when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // View fields are cleared after the superclass runs, so a destroyed view hierarchy is not
        // kept alive by this fragment between onDestroyView and the next onCreateView. web_view is
        // kept, since the superclass disposes of it and clears it in onDestroy.
        super.onDestroyView();
        contentView_ = null;
        progress_bar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the view fields are bound only once the superclass
        // has done its own setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null, which is assigned without a check; calledBaseAfterViews runs
        // last, after both lookups.
        web_view = ((WebView) hasViews.internalFindViewById(R.id.web_view));
        progress_bar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Only keys present in the bundle overwrite the fields, so a field keeps its default
            // when its builder setter was never called.
            if (args.containsKey(M_ARG_TITLE_ARG)) {
                mArgTitle = args.getString(M_ARG_TITLE_ARG);
            }
            if (args.containsKey(M_ARG_URL_ARG)) {
                mArgUrl = args.getString(M_ARG_URL_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only mSendableStatistics is persisted here; restoreSavedInstanceState_ reads it back
        // under the same key.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // getBoolean yields false when the key is absent.
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static final String M_ARG_TITLE_ARG = "mArgTitle";

    public static final String M_ARG_URL_ARG = "mArgUrl";

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, WebViewFragment> {


        @Override
        public WebViewFragment build() {
            // Always instantiates this subclass even though the declared type is WebViewFragment,
            // so the argument injection and view binding above run.
            WebViewFragment_ fragment_ = new WebViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgTitle(String mArgTitle) {
            args.putString(M_ARG_TITLE_ARG, mArgTitle);
            return this;
        }

        public FragmentBuilder_ mArgUrl(String mArgUrl) {
            args.putString(M_ARG_URL_ARG, mArgUrl);
            return this;
        }
    }
}
