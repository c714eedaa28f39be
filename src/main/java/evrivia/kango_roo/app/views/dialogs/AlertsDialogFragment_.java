/*
 * Adds argument handling and view lookup to AlertsDialogFragment. FragmentBuilder_ puts the alert
 * id array into an arguments Bundle. onCreate reads it back into the inherited alertIds field
 * before the superclass runs, so onCreateView has it. The content view is held from onCreateView
 * until onDestroyView for id lookups, and onViewCreated notifies the listeners registered during
 * onCreate.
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

public final class AlertsDialogFragment_
    extends AlertsDialogFragment
    implements HasViews, BeanHolder
{

    public static final String ALERT_IDS_ARG = "alertIds";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier only while setup runs and restores the previous one
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no content view is held.
        return ((this.contentView_ == null)?((T) null):((T) this.contentView_.findViewById(id))) ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superResult = super.onCreateView(inflater, container, savedInstanceState);
        this.contentView_ = superResult;
        return superResult;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    public static AlertsDialogFragment_.FragmentBuilder_ builder() {
        return new AlertsDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) this.beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        this.beans_.put(clazz, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, alertIds keeps its current value, which is null on a new instance.
            // An empty array passed to the builder arrives as an empty array, not as null.
            if (args_.containsKey(ALERT_IDS_ARG)) {
                alertIds = args_.getIntArray(ALERT_IDS_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AlertsDialogFragment_.FragmentBuilder_, AlertsDialogFragment>
    {


        @Override
        public AlertsDialogFragment build() {
            // Each build creates a fresh fragment that carries the arguments put so far.
            AlertsDialogFragment_ fragment_ = new AlertsDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AlertsDialogFragment_.FragmentBuilder_ alertIds(int[] alertIds) {
            args.putIntArray(AlertsDialogFragment_.ALERT_IDS_ARG, alertIds);
            return this;
        }

    }

}
