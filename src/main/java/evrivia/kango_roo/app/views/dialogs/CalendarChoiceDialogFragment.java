/*
 * Shows a CalendarChoiceView as a full-screen dialog and passes the calendars the user picks to an
 * OnCalendarSelectedListener. onCreateView hands the view the selected calendar ids and installs a
 * callback that forwards the choice and then dismisses. The listener is found in onAttach, from
 * the target fragment first, then the activity, or else none.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import evrivia.kango_roo.app.models.externalcalendar.ExCalendar;
import evrivia.kango_roo.app.views.dialogs.views.CalendarChoiceView;
import evrivia.kango_roo.app.views.dialogs.views.CalendarChoiceView_;

import java.util.List;

public class CalendarChoiceDialogFragment extends FullScreenDialogAbstract {

    long[] mArgSelectedCalendars;

    private OnCalendarSelectedListener mListener;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        CalendarChoiceView calendarChoiceView = CalendarChoiceView_.build(getActivity(), mArgSelectedCalendars);

        // The callback reads mListener when it fires, not when it is installed, so it uses
        // whatever onAttach last resolved.
        calendarChoiceView.setOnCalendarChoicedListener(exCalendars -> {
            if (mListener != null) {
                mListener.onCalendarSelected(exCalendars);
            }
            // Dismisses even when no listener is attached.
            dismiss();
        });

        return calendarChoiceView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getTargetFragment() instanceof OnCalendarSelectedListener) {
            mListener = (OnCalendarSelectedListener) getTargetFragment();
        } else if (getActivity() instanceof OnCalendarSelectedListener) {
            mListener = (OnCalendarSelectedListener) getActivity();
        } else {
            mListener = null;
        }
    }

    /**
     * Implemented by the target fragment or the host activity to receive the chosen calendars.
     */
    public interface OnCalendarSelectedListener {
        void onCalendarSelected(List<ExCalendar> selectedCalendars);
    }
}
