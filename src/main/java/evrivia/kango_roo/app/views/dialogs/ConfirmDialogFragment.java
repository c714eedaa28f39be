/*
 * Confirmation AlertDialog with a message, an optional title, and positive and negative buttons
 * that share one click listener. The text comes either from plain strings or from string resource
 * ids. onPause treats a dialog that is still showing as a negative answer and dismisses it.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment {

    String message = null;
    String title = null;
    @StringRes
    int messageId = 0;
    @StringRes
    int titleId = 0;
    @StringRes
    int positiveTextId = android.R.string.ok;
    @StringRes
    int negativeTextId = android.R.string.cancel;
    private DialogInterface.OnClickListener mOnClickListener;
    boolean canceledOnTouchOutside = true;

    public ConfirmDialogFragment() {
    }

    public void setOnClickButtonListener(DialogInterface.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A non-empty message string takes priority and is shown with the string title, which may
        // be null. Otherwise the resource ids are used, and the title appears only when titleId is
        // nonzero.
        if (!TextUtils.isEmpty(message)) {
            builder
                    .setTitle(title)
                    .setMessage(message);
        } else {
            builder.setMessage(messageId);
            if (titleId != 0) {
                builder.setTitle(titleId);
            }
        }

        // Both buttons report to the same listener, which tells them apart by the which argument.
        builder.setNegativeButton(negativeTextId, mOnClickListener)
                .setPositiveButton(positiveTextId, mOnClickListener);

        // Create the AlertDialog object and return it
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public void onPause() {
        // Leaving the screen while the dialog is shown makes the listener hear BUTTON_NEGATIVE
        // instead of no answer, and the dialog is closed.
        if (getDialog().isShowing()) {
            if (mOnClickListener != null)
                this.mOnClickListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
            this.dismiss();
        }

        super.onPause();
    }
}
