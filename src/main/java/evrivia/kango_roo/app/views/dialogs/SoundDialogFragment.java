/*
 * Builds a SoundPickerView with the selected file name checked and acts as its listener: a pick is
 * forwarded to mListener and the dialog is dismissed, while a cancel forwards null. Playback is
 * started and stopped with the fragment's resume and pause. The listener can be set directly or
 * found in onAttach.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.Sound;
import evrivia.kango_roo.app.views.dialogs.views.SoundPickerView;
import evrivia.kango_roo.app.views.dialogs.views.SoundPickerView_;

import org.androidannotations.annotations.FragmentArg;

/**
 * Full-screen sound picker; the chosen sound goes to the target fragment or activity. The external
 * row opens ExternalSoundDialogFragment, whose pick is put back into this picker.
 */
public class SoundDialogFragment extends FullScreenDialogAbstract implements SoundPickerView.OnSoundPickedListener {

    /**
     * File name to check at first, passed straight to setItemChecked.
     */
    @FragmentArg
    String mArgSelectedFileName;

    /**
     * Set through setOnSoundSelectedListener or found in onAttach; it may stay null, and every use
     * checks for that.
     */
    private OnSoundSelectedListener mListener;

    public void setOnSoundSelectedListener(OnSoundSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The picker is the fragment's root view, which is why getView is cast back to
        // SoundPickerView in the other callbacks.
        SoundPickerView view = SoundPickerView_.build(getActivity());
        view.setOnSoundPickedListener(this);
        view.setItemChecked(mArgSelectedFileName);
        return view;
    }

    /**
     * The picker's player lives only between resume and pause, so the preview stops when the
     * dialog goes away.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((SoundPickerView) getView()).onFragmentResumed();
    }

    @Override
    public void onPause() {
        ((SoundPickerView) getView()).onFragmentPaused();
        super.onPause();
    }

    @Override
    public void onSoundSelected(Sound sound) {
        if (mListener != null) {
            mListener.onSoundSelected(sound);
        }
        // The dismiss comes after the callback, so the listener runs while this dialog is still
        // shown.
        dismiss();
    }

    /**
     * A cancel reports null, which the host treats as no change.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onSoundSelected(null);
        }
    }

    @Override
    public void onPickExternalFile(String externalFileName) {
        ((SoundPickerView) getView()).stopSound();
        // The external dialog's builder returns a SoundDialogFragment, so its result comes back
        // through the same OnSoundSelectedListener interface.
        SoundDialogFragment dialog = ExternalSoundDialogFragment_.builder()
                .mArgSelectedFileName(externalFileName)
                .build();
        // null means the external pick was cancelled, so the previous row is checked again.
        dialog.setOnSoundSelectedListener(sound -> {
            SoundPickerView view = (SoundPickerView) getView();
            // The result can arrive after this picker's view is destroyed; getView is then null
            // and the result is dropped.
            if (view == null) {
                return;
            }
            if (sound == null) {
                view.cancelExternalFile();
            } else {
                // The external dialog reports the file name as a string, which is parsed back into
                // a Uri for the picker.
                view.setExternalFile(Uri.parse(sound.getFileName()));
            }
        });
        // Shown with the fragment manager this dialog itself belongs to.
        dialog.show(getParentFragmentManager(), null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener set directly takes priority over the target fragment or activity.
        if (mListener != null) {
            return;
        }
        if (getTargetFragment() instanceof OnSoundSelectedListener) {
            mListener = (OnSoundSelectedListener) getTargetFragment();
        } else if (getActivity() instanceof OnSoundSelectedListener) {
            mListener = (OnSoundSelectedListener) getActivity();
        } else {
            mListener = null;
        }
    }

    /**
     * Receives a Sound on a pick and null on a cancel, so implementations must handle both.
     */
    public interface OnSoundSelectedListener {
        void onSoundSelected(Sound sound);
    }
}
