/*
 * Subclass of SnoozesDialogFragment whose builder stores the snooze id as an int under
 * M_ARG_SNOOZE_ID_ARG. onCreate copies the id into mArgSnoozeId before the base onCreate, so it is
 * set when onCreateView picks the checked row. It also keeps the created view for
 * internalFindViewById and fires its notifier after onViewCreated.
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
 * Subclass that fills the snooze id from the fragment Bundle before the base onCreate runs.
 */
public final class SnoozesDialogFragment_
    extends SnoozesDialogFragment
    implements HasViews, BeanHolder
{

    /**
     * Key shared by the builder and the injection step.
     */
    public static final String M_ARG_SNOOZE_ID_ARG = "mArgSnoozeId";

    /**
     * Fired from onViewCreated for listeners registered during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * One bean per class, keyed by its Class object.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is made current during init so listeners registered there attach
        // to it, and the previous one is restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return ((this.contentView_ == null)?((T) null):((T) this.contentView_.findViewById(id))) ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superResult = super.onCreateView(inflater, container, savedInstanceState);
        // Kept so internalFindViewById can search it until onDestroyView.
        this.contentView_ = superResult;
        return superResult;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view reference is dropped so the destroyed hierarchy is not kept alive.
        this.contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    public static SnoozesDialogFragment_.FragmentBuilder_ builder() {
        return new SnoozesDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies listeners only after the base class has set up the view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null when no bean was stored for the class.
        return ((T) this.beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        this.beans_.put(clazz, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key the field keeps 0, which the base class matches against the snooze
            // ids; if no row has that id, the first row is checked.
            if (args_.containsKey(M_ARG_SNOOZE_ID_ARG)) {
                mArgSnoozeId = args_.getInt(M_ARG_SNOOZE_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SnoozesDialogFragment_.FragmentBuilder_, SnoozesDialogFragment>
    {


        @Override
        public SnoozesDialogFragment build() {
            // Always builds the underscore subclass so that injection runs.
            SnoozesDialogFragment_ fragment_ = new SnoozesDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Chained setter; calling it again overwrites the stored id.
         */
        public SnoozesDialogFragment_.FragmentBuilder_ mArgSnoozeId(int mArgSnoozeId) {
            args.putInt(SnoozesDialogFragment_.M_ARG_SNOOZE_ID_ARG, mArgSnoozeId);
            return this;
        }

    }

}
