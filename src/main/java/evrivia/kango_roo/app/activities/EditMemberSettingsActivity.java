/*
 * Screen for renaming a work member. It loads the stored name by mArgMemberId and shows it in both
 * the edit field and a preview button, which follows each edit. Saving checks the length, writes
 * the new name, posts a sticky change event and closes the screen.
 */
package evrivia.kango_roo.app.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeEditText;

import org.greenrobot.eventbus.EventBus;

public
class EditMemberSettingsActivity
    extends BaseActivity
{
    ThemeEditText edit_title;

    Button button_title;

    int mArgMemberId;

    String mMemberName;

    @Override
    protected
    void calledAfterViews() {
        setToolBarButton(TypeMenu.CANCEL, TypeMenu.SAVE);
        setToolBarTitle("勤務メンバー名編集");

        // Stores the name in a field so display can fill both views from the same value.
        mMemberName = SQLHelper.getInstance().getMemberName(mArgMemberId);
    }

    @Override
    protected
    void calledAfterViews2() {
        // Keeps the preview button in step with every change to the edit field.
        edit_title.addTextChangedListener(new TextWatcher() {
            @Override
            public
            void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do Nothing
            }

            @Override
            public
            void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do Nothing
            }

            @Override
            public
            void afterTextChanged(Editable s) {
                String val = edit_title.getText().toString();
                button_title.setText(Utils.addNewline(val, 3, 6));
            }
        });

        // The watcher is already attached, so setting the field's text in display also fires it,
        // leaving the button showing the reformatted form.
        display();
    }

    @Override
    void action_save() {
        save();
    }

    private
    void display() {
        button_title.setBackgroundColor(NsCalendarApplication.getAppTheme().primaryColor);
        button_title.setText(mMemberName);
        edit_title.setText(mMemberName);
    }

    private
    void save() {
        // An invalid name shows a dialog and returns without writing, posting or finishing.
        if (!validate()) { return; }

        SQLHelper.getInstance().updateMemberName(mArgMemberId, edit_title.getText().toString());

        // イベント送信
        EventBus.getDefault().postSticky(new MainActivity.MemberChangedEvent());

        finish();
    }

    private
    boolean validate() {
        // Counts graphemes, so a character built from several code points counts once. Zero gives
        // the empty-name error; 21 or more gives the length error.
        int eTitle = Utils.getGraphemeLength(edit_title.getText().toString());
        if(eTitle==0) {
            showMessageDialog(R.string.dialog_title_validate, R.string.dialog_msg_err_member_name_empty);
            return false;
        } else if(eTitle>20) {
            showMessageDialog(R.string.dialog_title_validate, R.string.dialog_msg_err_member_name);
            return false;
        }

        return true;
    }

}
