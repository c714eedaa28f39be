/*
 * Made by builder(), which stores the selected file name as a string in the arguments Bundle;
 * onCreate reads it into mArgSelectedFileName, so onCreateView has it when it checks the picker
 * row. The content view is kept for internalFindViewById between onCreateView and onDestroyView,
 * and the notifier fires once the view exists.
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

/**
 * Subclass that injects the selected file name from the fragment arguments before the base class
 * onCreate runs. Create it with builder() so the arguments are attached.
 */
public final class SoundDialogFragment_ extends SoundDialogFragment implements HasViews, BeanHolder {

    /**
     * Key shared by the builder and injectFragmentArguments_.
     */
    public final static String M_ARG_SELECTED_FILE_NAME_ARG = "mArgSelectedFileName";

    private View contentView_;

    /**
     * Fired from onViewCreated for listeners registered during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * One bean per class; a second put for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the duration of init_ and super.onCreate and is
        // restored afterwards, so the global notifier is left as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the window between onCreateView and onDestroyView.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigns and returns in one expression, so the stored view is exactly the one handed to
        // the framework.
        return contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference so a destroyed view is not held for the rest of the fragment's
        // lifetime.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the base onViewCreated, so listeners see the finished view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when nothing was stored for that class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves mArgSelectedFileName null, which checks the first row.
            if (args_.containsKey(M_ARG_SELECTED_FILE_NAME_ARG)) {
                // A key stored with a null name passes containsKey, and getString then sets the
                // field to null.
                mArgSelectedFileName = args_.getString(M_ARG_SELECTED_FILE_NAME_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SoundDialogFragment> {

        @Override
        public SoundDialogFragment build() {
            // Always builds the underscore subclass so that injection runs, though the return type
            // is the base class.
            SoundDialogFragment_ fragment_ = new SoundDialogFragment_();
            // The arguments Bundle survives fragment recreation, so the file name is re-read on
            // every onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Chained setter; calling it twice keeps only the last name, because the key is
         * overwritten.
         */
        public FragmentBuilder_ mArgSelectedFileName(String mArgSelectedFileName) {
            args.putString(M_ARG_SELECTED_FILE_NAME_ARG, mArgSelectedFileName);
            return this;
        }

    }

}
