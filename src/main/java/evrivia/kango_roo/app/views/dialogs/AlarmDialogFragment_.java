/*
 * Adds argument handling and view lookup to AlarmDialogFragment. FragmentBuilder_ writes the
 * days-before count, time and mode into an arguments Bundle under the key constants. onCreate
 * copies them back into the inherited fields before the superclass runs, so onCreateView sees
 * them. The content view is held from onCreateView until onDestroyView so internalFindViewById can
 * search it, and onViewCreated notifies the listeners registered during onCreate.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.time.LocalTime;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlarmDialogFragment_
    extends AlarmDialogFragment
    implements HasViews, BeanHolder
{

    public static final String M_ARG_DAYS_BEFORE_ARG = "mArgDaysBefore";
    public static final String M_ARG_TIME_ARG = "mArgTime";
    public static final String M_ARG_MODE_ARG = "mArgMode";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered while setup runs attach to this fragment's notifier, and the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the fields are already set for every
        // later callback.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view, that is, before onCreateView or after onDestroyView.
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
        // Clearing the reference makes lookups after teardown return null instead of searching the
        // old hierarchy.
        this.contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    public static AlarmDialogFragment_.FragmentBuilder_ builder() {
        return new AlarmDialogFragment_.FragmentBuilder_();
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
        // Each key is read only when present, so an omitted value leaves the field at its default:
        // 0 for the ints and null for the time.
        if (args_!= null) {
            if (args_.containsKey(M_ARG_DAYS_BEFORE_ARG)) {
                mArgDaysBefore = args_.getInt(M_ARG_DAYS_BEFORE_ARG);
            }
            if (args_.containsKey(M_ARG_TIME_ARG)) {
                mArgTime = ((LocalTime) args_.getSerializable(M_ARG_TIME_ARG));
            }
            if (args_.containsKey(M_ARG_MODE_ARG)) {
                mArgMode = args_.getInt(M_ARG_MODE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AlarmDialogFragment_.FragmentBuilder_, AlarmDialogFragment>
    {


        @Override
        public AlarmDialogFragment build() {
            // For example, builder().mArgDaysBefore(2).mArgMode(1).build() yields a fragment whose
            // mArgTime is still null after injection, because that key was never put.
            AlarmDialogFragment_ fragment_ = new AlarmDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AlarmDialogFragment_.FragmentBuilder_ mArgDaysBefore(int mArgDaysBefore) {
            args.putInt(AlarmDialogFragment_.M_ARG_DAYS_BEFORE_ARG, mArgDaysBefore);
            return this;
        }

        public AlarmDialogFragment_.FragmentBuilder_ mArgTime(LocalTime mArgTime) {
            // LocalTime is stored as a Serializable and cast back to LocalTime during injection.
            args.putSerializable(AlarmDialogFragment_.M_ARG_TIME_ARG, mArgTime);
            return this;
        }

        public AlarmDialogFragment_.FragmentBuilder_ mArgMode(int mArgMode) {
            args.putInt(AlarmDialogFragment_.M_ARG_MODE_ARG, mArgMode);
            return this;
        }

    }

}
