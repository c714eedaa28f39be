/*
 * Wires MonthlyFragment to its layout, arguments and saved state through the AndroidAnnotations
 * runtime API. onCreate installs this fragment's own notifier while init_ registers the listener
 * and copies Bundle arguments into the mArg fields. onCreateView inflates fragment_monthly unless
 * super returns a view. onViewCreated then triggers onViewChanged, which looks up every view,
 * collects the day labels, attaches the click handler and calls calledBaseAfterViews.
 * onDestroyView drops the view references, and FragmentBuilder_ writes arguments under the same
 * keys that injectFragmentArguments_ reads.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.ShiftCalendarRecyclerView;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MonthlyFragment_
    extends MonthlyFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys equal the literal strings used by the builder setters and by
     * injectFragmentArguments_; renaming one means changing all three places.
     */
    public static final String M_ARG_CHECKED_ARG = "mArgChecked";
    public static final String M_ARG_DATE_ARG = "mArgDate";
    public static final String M_ARG_IS_ICON_ARG = "mArgIsIcon";
    public static final String M_ARG_TYPE_DATA_ARG = "mArgTypeData";
    /**
     * Per-instance notifier, so view-changed events reach only this fragment's listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bean store: getBean returns null for an absent key, and putBean replaces any earlier value
     * for the same class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap routes the registration made in init_ to this fragment's notifier, and the
        // restore afterwards leaves the previous notifier in place for others. init_ runs before
        // super.onCreate, so the arguments are already in the fields when the base class's
        // onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked; a view of the wrong type fails with ClassCastException at the
        // caller's assignment, not here.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super gets the first chance to supply the view; fragment_monthly is inflated only when
        // it returns null, with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_monthly, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the references lets the views be collected while the fragment instance lives
        // on, for example in the back stack; MonthlyFragment null-checks progress_bar for
        // callbacks that arrive after this point.
        super.onDestroyView();
        contentView_ = null;
        calendar_view = null;
        layout_activity_background = null;
        toolbar_background = null;
        toolbar_image_left = null;
        toolbar_image_right = null;
        image_check = null;
        image_background = null;
        toolbar = null;
        toolbar_text_title = null;
        progress_bar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The listener must be registered here, before onViewCreated triggers notifyViewChanged,
        // or onViewChanged would never run.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the base class has finished its own view work before
        // fields are bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MonthlyFragment_.FragmentBuilder_ builder() {
        return new MonthlyFragment_.FragmentBuilder_();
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
        // Any id absent from the layout leaves its field null.
        calendar_view = ((ShiftCalendarRecyclerView) hasViews.internalFindViewById(R.id.calendar_view));
        layout_activity_background = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_activity_background));
        toolbar_background = ((ViewGroup) hasViews.internalFindViewById(R.id.toolbar_background));
        toolbar_image_left = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_image_left));
        toolbar_image_right = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_image_right));
        image_check = ((ImageView) hasViews.internalFindViewById(R.id.image_check));
        image_background = ((ImageView) hasViews.internalFindViewById(R.id.image_background));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_text_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_text_title));
        progress_bar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        {
            // Labels are kept in the order day1 to day7, and missing ones are skipped, so the list
            // may hold fewer than seven entries.
            ArrayList<TextView> text_daysCollection = new ArrayList<TextView>();
            TextView getViewById1 = ((TextView) hasViews.internalFindViewById(R.id.text_day1));
            TextView getViewById2 = ((TextView) hasViews.internalFindViewById(R.id.text_day2));
            TextView getViewById3 = ((TextView) hasViews.internalFindViewById(R.id.text_day3));
            TextView getViewById4 = ((TextView) hasViews.internalFindViewById(R.id.text_day4));
            TextView getViewById5 = ((TextView) hasViews.internalFindViewById(R.id.text_day5));
            TextView getViewById6 = ((TextView) hasViews.internalFindViewById(R.id.text_day6));
            TextView getViewById7 = ((TextView) hasViews.internalFindViewById(R.id.text_day7));
            if (getViewById1!= null) {
                text_daysCollection.add(getViewById1);
            }
            if (getViewById2 != null) {
                text_daysCollection.add(getViewById2);
            }
            if (getViewById3 != null) {
                text_daysCollection.add(getViewById3);
            }
            if (getViewById4 != null) {
                text_daysCollection.add(getViewById4);
            }
            if (getViewById5 != null) {
                text_daysCollection.add(getViewById5);
            }
            if (getViewById6 != null) {
                text_daysCollection.add(getViewById6);
            }
            if (getViewById7 != null) {
                text_daysCollection.add(getViewById7);
            }
            text_days = text_daysCollection;
        }
        // Looked up again for the click handler; if the view is missing, no handler is attached.
        View view_image_background = hasViews.internalFindViewById(R.id.image_background);
        if (view_image_background!= null) {
            view_image_background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MonthlyFragment_.this.image_background();
                }
            });
        }
        // Called last, so later setup sees every field and the day list already assigned.
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        // Keys absent from the arguments leave the defaults: a null date and type data, and false
        // for both booleans.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("mArgDate")) {
                mArgDate = ((LocalDate) args.getSerializable("mArgDate"));
            }
            if (args.containsKey("mArgIsIcon")) {
                mArgIsIcon = args.getBoolean("mArgIsIcon");
            }
            if (args.containsKey("mArgTypeData")) {
                mArgTypeData = ((ShiftCalendarRecyclerView.TypeData) args.getSerializable("mArgTypeData"));
            }
            if (args.containsKey("mArgChecked")) {
                mArgChecked = args.getBoolean("mArgChecked");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only mSendableStatistics is saved; the mArg fields are restored from the arguments again
        // in onCreate.
        bundle.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // With no saved state the field keeps its value; an absent key in a present Bundle reads
        // as false.
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MonthlyFragment_.FragmentBuilder_, MonthlyFragment>
    {


        @Override
        public MonthlyFragment build() {
            // Creates the subclass, so the wiring above runs, but returns it typed as
            // MonthlyFragment.
            MonthlyFragment_ fragment_ = new MonthlyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores one key and returns the builder for chaining; a setter left uncalled
         * leaves that field at its default.
         */
        public MonthlyFragment_.FragmentBuilder_ mArgDate(LocalDate mArgDate) {
            args.putSerializable("mArgDate", mArgDate);
            return this;
        }

        public MonthlyFragment_.FragmentBuilder_ mArgIsIcon(boolean mArgIsIcon) {
            args.putBoolean("mArgIsIcon", mArgIsIcon);
            return this;
        }

        public MonthlyFragment_.FragmentBuilder_ mArgTypeData(ShiftCalendarRecyclerView.TypeData mArgTypeData) {
            args.putSerializable("mArgTypeData", mArgTypeData);
            return this;
        }

        public MonthlyFragment_.FragmentBuilder_ mArgChecked(boolean mArgChecked) {
            args.putBoolean("mArgChecked", mArgChecked);
            return this;
        }

    }

}
