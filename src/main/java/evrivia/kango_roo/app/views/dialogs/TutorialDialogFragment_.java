/*
 * Subclass of the tutorial dialog that reads the TutorialInfo array from the fragment Bundle,
 * offers a builder that stores it, and supplies the overlay view subclass. Fragment onCreate
 * injects mArgTutorials before the parent's onCreate, so the array is ready for onCreateView. The
 * nested view subclass registers itself as a view-changed listener when constructed. When build
 * calls onFinishInflate, the view is notified once, which runs calledAfterViews to add the
 * balloons.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.bundle.BundleHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TutorialDialogFragment_ extends TutorialDialogFragment implements HasViews, BeanHolder {

    /**
     * This key must match the string used by the builder and by injectFragmentArguments_.
     */
    public final static String M_ARG_TUTORIALS_ARG = "mArgTutorials";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier around init_ and restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before a view exists and after onDestroyView clears it.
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
        this.contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TutorialDialogFragment_.FragmentBuilder_ builder() {
        return new TutorialDialogFragment_.FragmentBuilder_();
    }

    public <T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(TutorialDialogFragment_.M_ARG_TUTORIALS_ARG)) {
                // Reads the stored Parcelable array back as a TutorialInfo array; without the key,
                // mArgTutorials stays null and the overlay shows nothing.
                mArgTutorials = BundleHelper.getParcelableArray(args_, "mArgTutorials", TutorialDialogFragment.TutorialInfo[].class);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TutorialDialogFragment_.FragmentBuilder_, TutorialDialogFragment>
    {


        @Override
        public TutorialDialogFragment build() {
            TutorialDialogFragment_ fragment_ = new TutorialDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public TutorialDialogFragment_.FragmentBuilder_ mArgTutorials(TutorialDialogFragment.TutorialInfo[] mArgTutorials) {
            // Stored as a Parcelable array, so each TutorialInfo goes through writeToParcel
            // whenever the Bundle is parceled.
            args.putParcelableArray("mArgTutorials", mArgTutorials);
            return this;
        }

    }

    public static final class MenuPickerDialogView_
        extends TutorialDialogFragment.MenuPickerDialogView
        implements HasViews, OnViewChangedListener
    {

        /**
         * Keeps calledAfterViews from running again if onFinishInflate is called a second time.
         */
        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public MenuPickerDialogView_(Context context, TutorialDialogFragment.TutorialInfo[] tutorials) {
            super(context, tutorials);
            init_();
        }

        public static TutorialDialogFragment.MenuPickerDialogView build(Context context, TutorialDialogFragment.TutorialInfo[] tutorials) {
            TutorialDialogFragment_.MenuPickerDialogView_ instance = new TutorialDialogFragment_.MenuPickerDialogView_(context, tutorials);
            // The view is built in code rather than inflated, so onFinishInflate is called here to
            // fire the notifier and add the balloons.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // Registration goes to this view's own notifier, which is swapped in only for this
            // call, so the previously installed notifier is restored unchanged.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        public <T extends View> T internalFindViewById(int id) {
            return findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            // Adds the tutorial balloons and frames once this view has been notified.
            calledAfterViews();
        }

    }

}
