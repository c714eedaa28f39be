/*
 * Subclass of CalendarChoiceDialogFragment that copies the selected calendar ids from the fragment
 * arguments into mArgSelectedCalendars before the parent's onCreate runs. It also keeps the view
 * returned by the parent's onCreateView so views can be looked up by id. The nested builder puts
 * the ids into an arguments Bundle under the same key that is read back here. It implements the
 * AndroidAnnotations HasViews and BeanHolder interfaces with a notifier and a class-keyed bean map
 * owned by each fragment.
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

public final class CalendarChoiceDialogFragment_
    extends CalendarChoiceDialogFragment
    implements HasViews, BeanHolder
{

    public static final String M_ARG_SELECTED_CALENDARS_ARG = "mArgSelectedCalendars";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is the current one only while init_ and the parent's onCreate
        // run, and the previous one is restored after, so listeners registered during creation
        // attach to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate so the parent already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No view is held before onCreateView or after onDestroyView, so lookups then return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so later lookups return null instead of searching a destroyed view.
        contentView_ = null;
     }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners on this fragment's notifier can bind views only once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CalendarChoiceDialogFragment_.FragmentBuilder_ builder() {
        return new CalendarChoiceDialogFragment_.FragmentBuilder_();
    }

    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // When there are no arguments or the key is absent, the field keeps its default.
            if (args_.containsKey("mArgSelectedCalendars")) {
                mArgSelectedCalendars = args_.getLongArray("mArgSelectedCalendars");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CalendarChoiceDialogFragment_.FragmentBuilder_, CalendarChoiceDialogFragment>
    {


        @Override
        public CalendarChoiceDialogFragment build() {
            CalendarChoiceDialogFragment_ fragment_ = new CalendarChoiceDialogFragment_();
            // args is the Bundle filled by the setter methods below.
            fragment_.setArguments(args);
            return fragment_;
        }

        public CalendarChoiceDialogFragment_.FragmentBuilder_ mArgSelectedCalendars(long[] mArgSelectedCalendars) {
            args.putLongArray("mArgSelectedCalendars", mArgSelectedCalendars);
            return this;
        }

    }

}
