/*
 * Shows a styled alert with a title, a message, an OK button and an optional neutral button, and
 * both buttons report clicks to one listener. Text comes from the String fields when message is
 * non-empty and from the resource id fields otherwise. The dialog is dismissed whenever the
 * fragment pauses.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import evrivia.kango_roo.app.R;

public class AlertDialogFragment extends DialogFragment {
    String title;
    String message;
    int titleId;
    int messageId;
    int neutralButtonTextId;

    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnClickListener mOnClickListener;

    public void setOnClickButtonListener(DialogInterface.OnClickListener dialogInterface) {
        mOnClickListener = dialogInterface;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dialogInterface) {
        mOnDismissListener = dialogInterface;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(),R.style.MyErrorDialogStyle);
        // A non-empty message selects the string pair, with title used as given. Otherwise titleId
        // and messageId are used, so a caller that passes text must set message.
        if (!TextUtils.isEmpty(message)) {
            builder.setTitle(title).setMessage(message);
        } else {
            builder.setTitle(titleId).setMessage(messageId);
        }
        builder.setIconAttribute(android.R.attr.alertDialogIcon)
                .setPositiveButton(android.R.string.ok, mOnClickListener);
        // Zero means no neutral button. The shared click listener tells the buttons apart by the
        // which argument it receives.
        if (neutralButtonTextId != 0) {
            builder.setNeutralButton(neutralButtonTextId, mOnClickListener);
        }
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // The caller's dismiss listener runs after the superclass has handled the dismissal.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialogInterface);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }
}
