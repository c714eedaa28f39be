/*
 * Shows a spinner progress dialog with the title and message held in its fields. Because
 * setCancelable(false) is called, the dialog cannot be cancelled by the user and must be dismissed
 * by code.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    String title;

    String message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }

}
