/*
 * Asks for confirmation and then deletes the account through GuestDeleteAccountTask. On success it
 * shows a message whose dismissal posts FinishEvent.
 */
package evrivia.kango_roo.app.fragments;

import android.content.DialogInterface;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.GuestActivity;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.GuestDeleteAccountTask;

import org.greenrobot.eventbus.EventBus;

public class GuestDeleteFragment extends BaseFragmentAbstract {

    public static final String TAG = GuestDeleteFragment.class.getSimpleName();

    @Override
    void calledAfterViews() {

    }

    void btn_delete(){

        showConfirmDialog(R.string.dialog_title_empty, R.string.guest_delete_confirm_msg,
                (dialog, which) -> {
                    // Only the positive button shows the progress dialog and sends the request;
                    // any other choice does nothing.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        showProgressDialog(R.string.dialog_progress_delete);

                        ApiService.request(new GuestDeleteAccountTask(), () ->
                            showMessageDialog(R.string.dialog_title_empty,
                                    R.string.guest_delete_success_msg,
                                    dialog1 -> EventBus.getDefault().post(new GuestActivity.FinishEvent())));

                    }
                });

    }

    @Override
    void setToolBar() {}

}
