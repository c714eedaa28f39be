/*
 * Builds an AlertDialog from the titleId string and the itemsId array on each onCreateDialog,
 * sending item taps and the cancel button to one listener, so the listener must tell an index from
 * a negative button code. A recreated fragment starts with no listener until
 * setOnClickButtonListener is called again.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * List dialog of the items in a string array. A tap passes the item index to the listener; the
 * cancel button passes BUTTON_NEGATIVE, which is below zero.
 */
public class SingleChoiceDialogFragment extends DialogFragment {

    /**
     * Stays 0 unless a subclass fills it before the dialog is created.
     */
    @StringRes
    int titleId = 0;
    @ArrayRes
    int itemsId = 0;
    /**
     * Shared by the item list and the negative button.
     */
    private DialogInterface.OnClickListener mOnClickListener;

    public SingleChoiceDialogFragment() {
    }

    public void setOnClickButtonListener(DialogInterface.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(titleId)
                .setItems(itemsId, mOnClickListener)
                .setNegativeButton(android.R.string.cancel, mOnClickListener)
                .create();
    }
}
