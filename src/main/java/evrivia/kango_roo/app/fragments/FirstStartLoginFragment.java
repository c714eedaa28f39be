/*
 * Login screen for first start that reuses LoginFragment but shows a skip link with its
 * description, calls setToolBarButton with no menu types after the parent's toolbar setup, and
 * posts LoginEvent on successful login. Skipping asks for confirmation first and then posts
 * AccountPromotionFragment.RegisterSkipEvent.
 */
package evrivia.kango_roo.app.fragments;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import org.greenrobot.eventbus.EventBus;

public class FirstStartLoginFragment
    extends LoginFragment
{
    public static final String TAG = FirstStartLoginFragment.class.getSimpleName();

    TextView text_skip;

    TextView text_skip_description;

    @Override
    void setToolBar() {
        super.setToolBar();

        setToolBarButton();
    }

    @Override
    void calledAfterViews() {
        super.calledAfterViews();

        text_skip.setVisibility(View.VISIBLE);
        text_skip_description.setVisibility(View.VISIBLE);
    }

    @Override
    void onLoginSuccess() {
        EventBus.getDefault().post(new LoginEvent());
    }

    void text_skip() {
        showConfirmDialog(R.string.dialog_title_empty,
                R.string.account_promotion_skip_dialog_msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button leads on; any other button ends here without
                        // posting.
                        if (which != DialogInterface.BUTTON_POSITIVE)
                            return;

                        EventBus.getDefault().post(new AccountPromotionFragment.RegisterSkipEvent());
                    }
                });
    }
}
