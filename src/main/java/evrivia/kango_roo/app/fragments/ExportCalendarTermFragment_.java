/*
 * Subclass of ExportCalendarTermFragment that inflates its layout, binds its views and routes
 * clicks into the parent's handlers. onCreate registers this instance with its own
 * OnViewChangedNotifier. onViewCreated fires it, so onViewChanged fills the seven view fields,
 * attaches click listeners and then calls calledBaseAfterViews. The calendar row calls
 * text_calendar, and each of the four date views calls text_date with the clicked view.
 * onDestroyView clears the fields, and builder() creates instances with their argument bundle set.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeMultiTextArrow;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;
import evrivia.kango_roo.app.views.base.theme.ThemeView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExportCalendarTermFragment_
    extends ExportCalendarTermFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that init_ registers with it, then puts the
        // previous notifier back after super.onCreate so later registrations go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null while no content view exists, so onViewChanged then leaves every field null and
        // attaches no listeners.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is used when it returns one; otherwise
        // fragment_export_calendar_term is inflated without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_export_calendar_term, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references after super.onDestroyView lets the old view tree be collected
        // while the fragment may be kept, and the next onViewChanged reassigns them.
        contentView_ = null;
        text_calendar = null;
        text_start_date1 = null;
        text_start_date2 = null;
        text_end_date1 = null;
        text_end_date2 = null;
        view_date_arrow = null;
        toggle_holiday = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after the superclass has handled onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ExportCalendarTermFragment_ .FragmentBuilder_ builder() {
        return new ExportCalendarTermFragment_ .FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T > T getBean(Class<T> clazz) {
        // Unknown classes give null; the cast is unchecked.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks that id, and the casts throw
        // ClassCastException if the id belongs to a different view type.
        text_calendar = ((ThemeMultiTextArrow) hasViews.internalFindViewById(R.id.text_calendar));
        text_start_date1 = ((TextView) hasViews.internalFindViewById(R.id.text_start_date1));
        text_start_date2 = ((TextView) hasViews.internalFindViewById(R.id.text_start_date2));
        text_end_date1 = ((TextView) hasViews.internalFindViewById(R.id.text_end_date1));
        text_end_date2 = ((TextView) hasViews.internalFindViewById(R.id.text_end_date2));
        view_date_arrow = ((ThemeView) hasViews.internalFindViewById(R.id.view_date_arrow));
        toggle_holiday = ((ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_holiday));
        // Listeners are attached only to views that were found, so a missing view silently has no
        // click handling.
        if (text_calendar!= null) {
            text_calendar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExportCalendarTermFragment_.this.text_calendar();
                }

            }
            );
        }
        if (text_start_date1 != null) {
            text_start_date1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The clicked view is passed on because text_date decides start or end mode
                    // from its id.
                    ExportCalendarTermFragment_.this.text_date(view);
                }

            }
            );
        }
        if (text_start_date2 != null) {
            text_start_date2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Same handler as text_start_date1; text_date treats both start views as start
                    // mode.
                    ExportCalendarTermFragment_.this.text_date(view);
                }

            }
            );
        }
        if (text_end_date1 != null) {
            text_end_date1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // End views fall into text_date's non-start branch, so the dialog opens in end
                    // mode.
                    ExportCalendarTermFragment_.this.text_date(view);
                }

            }
            );
        }
        if (text_end_date2 != null) {
            text_end_date2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Same handling as text_end_date1.
                    ExportCalendarTermFragment_.this.text_date(view);
                }

            }
            );
        }
        // Runs after every field and listener is in place, which the parent's calledAfterViews
        // relies on when it writes the date texts and resets toggle_holiday.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only mSendableStatistics is stored, under the same key that restoreSavedInstanceState_
        // reads; the calendar ids and dates are not saved.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Defaults to false if the bundle lacks the key.
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ExportCalendarTermFragment_ .FragmentBuilder_, ExportCalendarTermFragment>
    {


        @Override
        public ExportCalendarTermFragment build() {
            ExportCalendarTermFragment_ fragment_ = new ExportCalendarTermFragment_();
            // Arguments are attached before the instance is returned, so they are present when the
            // fragment is added.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
