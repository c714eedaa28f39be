/*
 * Subclass of RepeatRuleDialog that copies three fragment arguments (a start date, a rule string
 * and an end-date-required flag) from the argument Bundle into the parent's fields before the
 * parent's onCreate runs. It keeps the root view the parent inflates so that internalFindViewById
 * can search it until the view is destroyed. The nested builder writes the same keys into a Bundle
 * and attaches it to a new instance. The view-change notifier is installed only while onCreate
 * runs, and it fires after onViewCreated.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.time.LocalDate;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RepeatRuleDialog_
    extends RepeatRuleDialog
    implements BeanHolder, HasViews
{

    /**
     * These strings match the literal keys used by injectFragmentArguments_ and the builder
     * setters.
     */
    public final static String M_ARG_START_DATE_ARG = "mArgStartDate";
    public final static String M_ARG_R_RULE_ARG = "mArgRRule";
    public final static String M_ARG_IS_END_DATE_REQUIRED_ARG = "mArgIsEndDateRequired";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Anything registered during init and the parent's onCreate goes to this fragment's
        // notifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected first so the parent's onCreate already sees the fields filled.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, since contentView_ is
        // null then.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference stops later lookups from reaching a destroyed view.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners fire only after the parent has finished its own view setup.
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
        // Returns null when no bean was stored for that class.
        return ((T) beans_.get(beanClass));
    }

    public <T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing key leaves its field unchanged, so the flag stays false and the others stay
        // null unless set elsewhere.
        if (args!= null) {
            if (args.containsKey("mArgStartDate")) {
                mArgStartDate = ((LocalDate) args.getSerializable("mArgStartDate"));
            }
            if (args.containsKey("mArgRRule")) {
                mArgRRule = args.getString("mArgRRule");
            }
            if (args.containsKey("mArgIsEndDateRequired")) {
                mArgIsEndDateRequired = args.getBoolean("mArgIsEndDateRequired");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RepeatRuleDialog>
    {


        @Override
        public RepeatRuleDialog build() {
            RepeatRuleDialog_ fragment_ = new RepeatRuleDialog_();
            // args holds only what the setters put in, so any setter left uncalled leaves its key
            // absent.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgStartDate(LocalDate mArgStartDate) {
            args.putSerializable("mArgStartDate", mArgStartDate);
            return this;
        }

        public FragmentBuilder_ mArgRRule(String mArgRRule) {
            args.putString("mArgRRule", mArgRRule);
            return this;
        }

        public FragmentBuilder_ mArgIsEndDateRequired(boolean mArgIsEndDateRequired) {
            args.putBoolean("mArgIsEndDateRequired", mArgIsEndDateRequired);
            return this;
        }

    }

}
