/*
 * Shows one of five date/time picker views in a dialog and passes the user's choice to whichever
 * host listens. The caller supplies a DateTime whose constructor fixes the mode. onCreateView
 * builds the matching picker with this fragment as its callback, and each callback forwards the
 * values to the listener resolved in onAttach, then dismisses. mArgDateTime must be non-null by
 * onCreateView; the DateTimeDialogFragment_ subclass fills it from the arguments in onCreate.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.views.dialogs.views.DateTimePickerDialogView;
import evrivia.kango_roo.app.views.dialogs.views.DateTimePickerDialogView_;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import java.io.Serializable;

public class DateTimeDialogFragment extends FullScreenDialogAbstract implements
        DateTimePickerDialogView.OnDateTimePeriodSetListener, DateTimePickerDialogView.OnDateTimeSetListener,
                DateTimePickerDialogView.OnDateSetListener, DateTimePickerDialogView.OnTimeSetListener,
                    DateTimePickerDialogView.OnStartEndDateSetListener
{
    /**
     * Host listeners, one per result shape. Each is resolved separately in onAttach and stays null
     * when no candidate implements it, in which case the matching callback only dismisses.
     */
    private DateTimePickerDialogView.OnDateTimePeriodSetListener mOnDateTimePeriodSetListener;
    private DateTimePickerDialogView.OnDateTimeSetListener mOnDateTimeSetListener;
    private DateTimePickerDialogView.OnDateSetListener mOnDateSetListener;
    private DateTimePickerDialogView.OnTimeSetListener mOnTimeSetListener;
    private DateTimePickerDialogView.OnStartEndDateSetListener mOnStartEndDateSetListener;

    /**
     * Read without a null check in onCreateView, so it has to be set before the view is created.
     */
    DateTime mArgDateTime;

    @Override
    public void onActivityCreated(Bundle b) {
        setCanceledOnTouchOutside(false);
        super.onActivityCreated(b);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The mode set by the DateTime constructor picks the build overload and the fields it
        // reads. For example, new DateTime(someDate) sets mode 2, so only date is passed and the
        // other fields, left null, are ignored.
        switch (mArgDateTime.mMode) {
            case 0:
                return DateTimePickerDialogView_.build(getActivity(), this, mArgDateTime.startDateTime, mArgDateTime.endDateTime, mArgDateTime.isAllday, mArgDateTime.isStart);
            case 1:
                return DateTimePickerDialogView_.build(getActivity(), this, mArgDateTime.startDateTime, mArgDateTime.isAllday);
            case 2:
                return DateTimePickerDialogView_.build(getActivity(), this, mArgDateTime.date);
            case 3:
                return DateTimePickerDialogView_.build(getActivity(), this, mArgDateTime.startTime, mArgDateTime.endTime, mArgDateTime.isStart);
            case 4:
                return DateTimePickerDialogView_.build(getActivity(), this, mArgDateTime.startDate, mArgDateTime.endDate, mArgDateTime.isStart);
            default:
                return null;
        }
    }

    /**
     * Every callback below follows this pattern: forward to its listener if one was resolved, then
     * dismiss, so the dialog closes even when nobody listens.
     */
    @Override
    public void onDateTimeSet(LocalDateTime startDateTime, LocalDateTime endDateTime, boolean isAllDay) {
        if (mOnDateTimePeriodSetListener != null) {
            mOnDateTimePeriodSetListener.onDateTimeSet(startDateTime, endDateTime, isAllDay);
        }
        dismiss();
    }

    @Override
    public void onDateTimeSet(LocalDateTime dateTime, boolean isAllDay) {
        if (mOnDateTimeSetListener != null) {
            mOnDateTimeSetListener.onDateTimeSet(dateTime, isAllDay);
        }
        dismiss();
    }

    @Override
    public void onDateSet(LocalDate date) {
        if (mOnDateSetListener != null) {
            mOnDateSetListener.onDateSet(date);
        }
        dismiss();
    }

    @Override
    public void onTimeSet(LocalTime startTime, LocalTime endTime) {
        if (mOnTimeSetListener != null) {
            mOnTimeSetListener.onTimeSet(startTime, endTime);
        }
        dismiss();
    }

    /**
     * This two-date overload of onDateSet belongs to OnStartEndDateSetListener, so it goes to
     * mOnStartEndDateSetListener and not to mOnDateSetListener.
     */
    @Override
    public void onDateSet(LocalDate startDate, LocalDate endDate) {
        if (mOnStartEndDateSetListener != null) {
            mOnStartEndDateSetListener.onDateSet(startDate, endDate);
        }
        dismiss();
    }

    /**
     * Each listener is resolved with the same priority: the target fragment itself, then its root
     * view, then the hosting activity, else null. Because each interface is checked on its own,
     * results can go to different hosts. A target implementing only OnDateSetListener plus an
     * activity implementing OnTimeSetListener yields those two listeners and three nulls.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if(getTargetFragment() instanceof DateTimePickerDialogView.OnDateTimePeriodSetListener) {
            mOnDateTimePeriodSetListener = (DateTimePickerDialogView.OnDateTimePeriodSetListener) getTargetFragment();
        } else if(getTargetFragment() != null && getTargetFragment().getView() instanceof DateTimePickerDialogView.OnDateTimePeriodSetListener) {
            mOnDateTimePeriodSetListener = (DateTimePickerDialogView.OnDateTimePeriodSetListener) getTargetFragment().getView();
        }else if(getActivity() instanceof DateTimePickerDialogView.OnDateTimePeriodSetListener) {
            mOnDateTimePeriodSetListener = (DateTimePickerDialogView.OnDateTimePeriodSetListener) getActivity();
        } else {
            // Assigned explicitly so a later attach does not keep a listener from an earlier host.
            mOnDateTimePeriodSetListener = null;
        }

        if(getTargetFragment() instanceof DateTimePickerDialogView.OnDateTimeSetListener) {
            mOnDateTimeSetListener = (DateTimePickerDialogView.OnDateTimeSetListener) getTargetFragment();
        } else if(getTargetFragment() != null && getTargetFragment().getView() instanceof DateTimePickerDialogView.OnDateTimeSetListener) {
            mOnDateTimeSetListener = (DateTimePickerDialogView.OnDateTimeSetListener) getTargetFragment().getView();
        }else if(getActivity() instanceof DateTimePickerDialogView.OnDateTimeSetListener) {
            mOnDateTimeSetListener = (DateTimePickerDialogView.OnDateTimeSetListener) getActivity();
        } else {
            mOnDateTimeSetListener = null;
        }

        if(getTargetFragment() instanceof DateTimePickerDialogView.OnDateSetListener) {
            mOnDateSetListener = (DateTimePickerDialogView.OnDateSetListener) getTargetFragment();
        } else if(getTargetFragment() != null && getTargetFragment().getView() instanceof DateTimePickerDialogView.OnDateSetListener) {
            mOnDateSetListener = (DateTimePickerDialogView.OnDateSetListener) getTargetFragment().getView();
        }else if(getActivity() instanceof DateTimePickerDialogView.OnDateSetListener) {
            mOnDateSetListener = (DateTimePickerDialogView.OnDateSetListener) getActivity();
        } else {
            mOnDateSetListener = null;
        }

        if(getTargetFragment() instanceof DateTimePickerDialogView.OnTimeSetListener) {
            mOnTimeSetListener = (DateTimePickerDialogView.OnTimeSetListener) getTargetFragment();
        } else if(getTargetFragment() != null && getTargetFragment().getView() instanceof DateTimePickerDialogView.OnTimeSetListener) {
            mOnTimeSetListener = (DateTimePickerDialogView.OnTimeSetListener) getTargetFragment().getView();
        }else if(getActivity() instanceof DateTimePickerDialogView.OnTimeSetListener) {
            mOnTimeSetListener = (DateTimePickerDialogView.OnTimeSetListener) getActivity();
        } else {
            mOnTimeSetListener = null;
        }

        if(getTargetFragment() instanceof DateTimePickerDialogView.OnStartEndDateSetListener) {
            mOnStartEndDateSetListener = (DateTimePickerDialogView.OnStartEndDateSetListener) getTargetFragment();
        } else if(getTargetFragment() != null && getTargetFragment().getView() instanceof DateTimePickerDialogView.OnStartEndDateSetListener) {
            mOnStartEndDateSetListener = (DateTimePickerDialogView.OnStartEndDateSetListener) getTargetFragment().getView();
        }else if(getActivity() instanceof DateTimePickerDialogView.OnStartEndDateSetListener) {
            mOnStartEndDateSetListener = (DateTimePickerDialogView.OnStartEndDateSetListener) getActivity();
        } else {
            mOnStartEndDateSetListener = null;
        }

    }

    /**
     * Serializable so it can be stored in the fragment arguments. Each constructor sets mMode to 0
     * to 4 and only the fields that mode needs; the rest stay null or false.
     */
    public static class DateTime implements Serializable {
        private int mMode;
        LocalDate date, startDate, endDate;
        boolean isStart, isAllday;
        LocalDateTime startDateTime, endDateTime;
        LocalTime startTime, endTime;

        /**
         * Mode 0: a start/end date-time range with an all-day flag; isStart is passed to the
         * picker unchanged.
         */
        public DateTime(LocalDateTime startDateTime, LocalDateTime endDateTime, boolean isAllDay, boolean isStart) {
            mMode = 0;
            this.startDateTime = startDateTime;
            this.endDateTime = endDateTime;
            this.isAllday = isAllDay;
            this.isStart = isStart;
        }
        /**
         * Mode 1 keeps its single value in startDateTime, the field that case 1 of onCreateView
         * reads.
         */
        public DateTime(LocalDateTime dateTime, boolean isAllDay) {
            mMode = 1;
            this.startDateTime = dateTime;
            this.isAllday = isAllDay;
        }
        public DateTime(LocalDate date) {
            mMode = 2;
            this.date = date;
        }
        /**
         * Modes 3 and 4 have the same shape, and the two three-argument constructors are told
         * apart only by parameter type: times fill startTime/endTime, dates fill
         * startDate/endDate.
         */
        public DateTime(LocalTime startTime, LocalTime endTime, boolean isStart) {
            mMode = 3;
            this.startTime = startTime;
            this.endTime = endTime;
            this.isStart = isStart;
        }
        public DateTime(LocalDate startDate, LocalDate endDate, boolean isStart) {
            mMode = 4;
            this.startDate = startDate;
            this.endDate = endDate;
            this.isStart = isStart;
        }
    }
}
