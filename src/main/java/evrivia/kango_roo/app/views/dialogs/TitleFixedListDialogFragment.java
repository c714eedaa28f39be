/*
 * Shows a picker dialog with a fixed title, built from a string array, and passes the chosen index
 * on to a listener. onAttach picks that listener once. It uses the target fragment if it
 * implements PickerDialogView.OnValueSetListener, otherwise the hosting activity, otherwise none.
 * onCreateView builds the picker from the argument fields, and onValue forwards the choice and
 * then dismisses.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import evrivia.kango_roo.app.views.dialogs.views.PickerDialogView;
import evrivia.kango_roo.app.views.dialogs.views.PickerDialogView_;

/**
 * タイトル固定リストのダイアログの表示。
 * <p>選択結果はターゲット Fragment、なければ Activity へ通知する。</p>
 */
public class TitleFixedListDialogFragment extends FullScreenDialogAbstract implements PickerDialogView.OnValueSetListener {

    /**
     * ダイアログタイトルのId
     */
    int mArgDialogTitleId;

    /**
     * 選択肢に表示する文字列の配列
     */
    String[] mArgList;

    /**
     * タイトルのId
     */
    int mArgTitleId=0;

    /**
     * 選択済み項目Index
     */
    int mArgCheckedItem=-1;

    /**
     * Set in onAttach; when it is null the choice is dropped, but the dialog still dismisses.
     */
    private PickerDialogView.OnValueSetListener mOnValueSetListener;


    public TitleFixedListDialogFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // The range runs from 0 to the last index of mArgList, so the array must be set before the
        // view is built. The default checked index of -1 is clamped by Math.max to 0, so the first
        // item starts selected.
        return PickerDialogView_.build(activity, this, mArgDialogTitleId, mArgTitleId, 0, mArgList.length-1, mArgList, Math.max(mArgCheckedItem, 0));
    }

    /**
     * {@link PickerDialogView.OnValueSetListener} の実装。<br>
     * ターゲットへ処理を移譲。
     *
     * @param which 指定項目のIndex
     */
    @Override
    public void onValue(int which) {
        if (mOnValueSetListener != null) {
            mOnValueSetListener.onValue(which);
        }
        // Dismisses after notifying, whether or not a listener was found.
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When both implement the interface, the target fragment wins over the activity.
        if (getTargetFragment() instanceof PickerDialogView.OnValueSetListener) {
            mOnValueSetListener = (PickerDialogView.OnValueSetListener) getTargetFragment();
        } else if (getActivity() instanceof PickerDialogView.OnValueSetListener) {
            mOnValueSetListener = (PickerDialogView.OnValueSetListener) getActivity();
        } else {
            mOnValueSetListener = null;
        }
    }
}
