/*
 * Subclass of RepeatUntilDialogFragment that fills the parent's type, count and date fields from
 * the argument Bundle before the parent's onCreate. It holds the inflated root view so
 * internalFindViewById can search it between onCreateView and onDestroyView. The nested builder
 * writes the same three keys into a Bundle and sets it on a new instance. While onCreate runs,
 * this fragment's view-change notifier replaces the current one, and it is notified once the
 * parent's onViewCreated returns.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.views.dialogs.views.RepeatUntilPickerDialogView;

import java.time.LocalDate;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RepeatUntilDialogFragment_
    extends RepeatUntilDialogFragment
    implements BeanHolder, HasViews
{

    /**
     * These key strings are the same literals read in injectFragmentArguments_ and written by the
     * builder.
     */
    public final static String M_ARG_TYPE_ARG = "mArgType";
    public final static String M_ARG_COUNT_ARG = "mArgCount";
    public final static String M_ARG_DATE_ARG = "mArgDate";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers only init and the parent's onCreate; the previous notifier is
        // restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before the parent's onCreate, so the parent and its later onCreateView
        // see the argument values.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no view is held, i.e. before creation or after destruction.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores whatever view the parent builds so that later lookups search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference keeps internalFindViewById from returning views of a destroyed
        // hierarchy.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * This static method can be used to get an builder that will create the fragment.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends Object> T getBean(Class<T> beanClass) {
        // Gives null for a class that was never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    public <T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Keys that are absent keep the field's current value, so an unset count stays 0 and an
        // unset type or date stays null.
        if (args!= null) {
            if (args.containsKey("mArgType")) {
                // The type is stored as Serializable, so it is cast back on read.
                mArgType = ((RepeatUntilPickerDialogView.TypeUntil) args.getSerializable("mArgType"));
            }
            if (args.containsKey("mArgCount")) {
                mArgCount = args.getInt("mArgCount");
            }
            if (args.containsKey("mArgDate")) {
                mArgDate = ((LocalDate) args.getSerializable("mArgDate"));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RepeatUntilDialogFragment>
    {


        @Override
        public RepeatUntilDialogFragment build() {
            RepeatUntilDialogFragment_ fragment_ = new RepeatUntilDialogFragment_();
            // The Bundle contains only the keys whose setters were called before build.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgType(RepeatUntilPickerDialogView.TypeUntil mArgType) {
            args.putSerializable("mArgType", mArgType);
            return this;
        }

        public FragmentBuilder_ mArgCount(int mArgCount) {
            args.putInt("mArgCount", mArgCount);
            return this;
        }

        public FragmentBuilder_ mArgDate(LocalDate mArgDate) {
            args.putSerializable("mArgDate", mArgDate);
            return this;
        }

    }

}
