/*
 * Full-screen dialog that lists backup files, both current ones and those from an older app,
 * through RestoreFilePickerView. It relays the view's selections to a listener that it resolves in
 * onAttach, first from the target fragment and then from the activity. Any of three paths reports
 * cancellation: the view's own cancel, a cancel of the dialog itself, or a pause while the dialog
 * is showing.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.network.model.BackUpDownload;
import evrivia.kango_roo.app.views.dialogs.views.RestoreFilePickerView;
import evrivia.kango_roo.app.views.dialogs.views.RestoreFilePickerView_;

import java.util.ArrayList;

import org.androidannotations.annotations.FragmentArg;

public class RestoreDialogFragment extends FullScreenDialogAbstract {

    @FragmentArg
    ArrayList<BackUpDownload.BackUpInfo> mArgBackUpInfos;
    @FragmentArg
    ArrayList<BackUpDownload.BackUpInfo> mArgOldAppBackUpInfos;

    private RestoreFilePickerView.OnFilePickedListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both lists come from the fragment arguments and may be null if they were not supplied.
        RestoreFilePickerView view = RestoreFilePickerView_.build(getActivity(), mArgBackUpInfos, mArgOldAppBackUpInfos);
        // The anonymous listener reads mListener when each call arrives, so it uses whatever
        // onAttach assigned.
        view.setOnFilePickedListener(new RestoreFilePickerView.OnFilePickedListener() {
            public void onExcludeFileSelected(boolean isSelectedExclude) {
                if (mListener != null) {
                    mListener.onExcludeFileSelected(isSelectedExclude);
                }
            }
            public void onFileSelected(BackUpDownload.BackUpInfo log, boolean willSend) {
                if (mListener != null) {
                    mListener.onFileSelected(log, willSend);
                }
            }

            @Override
            public void onCancel() {
                if (mListener != null) {
                    mListener.onCancel();
                }
                // Only the view's cancel path dismisses here; file and exclude selections leave
                // the dialog open.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel of the dialog itself also reports onCancel, while closing is left to the
        // dialog.
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Override
    public void onPause() {
        // Pausing while the dialog is showing counts as a cancel and closes it.
        if (getDialog().isShowing()) {
            if (mListener != null) {
                mListener.onCancel();
            }

            dismiss();
        }

        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // 親フラグメント
        if (getTargetFragment() instanceof RestoreFilePickerView.OnFilePickedListener) {
            // The listener is reassigned on every attach, with no setter to override it; if
            // neither the target nor the activity matches, it becomes null.
            mListener = (RestoreFilePickerView.OnFilePickedListener) getTargetFragment();
        } else if (getActivity() instanceof RestoreFilePickerView.OnFilePickedListener) {
            mListener = (RestoreFilePickerView.OnFilePickedListener) getActivity();
        } else {
            mListener = null;
        }
    }

}
