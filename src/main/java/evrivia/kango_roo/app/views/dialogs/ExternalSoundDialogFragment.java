/*
 * Shows the external sound picker, registers this fragment as its pick listener and pre-checks the
 * entry named by mArgSelectedFileName.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.views.dialogs.views.ExternalSoundPickerView;
import evrivia.kango_roo.app.views.dialogs.views.ExternalSoundPickerView_;

public class ExternalSoundDialogFragment extends SoundDialogFragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ExternalSoundPickerView view = ExternalSoundPickerView_.build(getActivity());
        view.setOnSoundPickedListener(this);
        view.setItemChecked(mArgSelectedFileName);
        return view;
    }


}
