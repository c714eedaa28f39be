/*
 * Presents a full-screen menu with two choices, creating a schedule or entering a shift, and
 * passes the choice to a listener. onAttach finds the listener on the target fragment or else on
 * the activity. onCreateView builds the menu view with a callback that forwards each click and
 * then dismisses. The nested view only holds that callback and calls it from its two click
 * handlers.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import evrivia.kango_roo.app.R;

public class MenuDialogFragment extends FullScreenDialogAbstract {

    private OnViewClickListener mOnCheckedListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the window's animations to the DialogNoAnimation style; this must come after
        // super.onActivityCreated, because the dialog and its window are used here.
        getDialog().getWindow().setWindowAnimations(R.style.DialogNoAnimation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The callback checks for a missing listener and dismisses after either choice, so the
        // view can call it without a null check of its own.
        return MenuDialogFragment_.MenuPickerDialogView_.build(getActivity(), new OnViewClickListener() {
            @Override
            public void onCreateScheduleClick() {
                if(mOnCheckedListener != null){
                    mOnCheckedListener.onCreateScheduleClick();
                }
                dismiss();
            }
            @Override
            public void onInputShiftClick() {
                if(mOnCheckedListener != null){
                    mOnCheckedListener.onInputShiftClick();
                }
                dismiss();
            }
        });

    }

    /**
     * メニューで選択された項目をアクティビティに通知する
     */
    public interface OnViewClickListener {
        void onCreateScheduleClick();
        void onInputShiftClick();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (getTargetFragment() instanceof OnViewClickListener) {
            mOnCheckedListener = (OnViewClickListener) getTargetFragment();
        } else if (getActivity() instanceof OnViewClickListener) {
            mOnCheckedListener = (OnViewClickListener) getActivity();
        } else {
            mOnCheckedListener = null;
        }
    }


    public static class MenuPickerDialogView extends FrameLayout {

        private OnViewClickListener mOnCheckedListener;

        public MenuPickerDialogView(Context context, OnViewClickListener listener) {
            super(context);

            mOnCheckedListener = listener;
        }

        /**
         * Called from the click handler that the view's subclass binds. There is no null check
         * here, so the listener given to the constructor must not be null.
         */
        void layout_schedule(){
            mOnCheckedListener.onCreateScheduleClick();
        }

        void layout_shift(){
            mOnCheckedListener.onInputShiftClick();
        }

    }
}
