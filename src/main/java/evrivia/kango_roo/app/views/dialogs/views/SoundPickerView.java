/*
 * Lets the user pick a sound from the stored sounds returned by SQLHelper, plus one extra row with
 * id -1 for an external audio file. Clicking a stored sound previews it from the app assets
 * through a MediaPlayer. Clicking the extra row asks the listener to pick an external file, and
 * the outcome comes back through setExternalFile or cancelExternalFile. mPosition remembers the
 * last chosen row, so a cancelled or failed external pick can restore the check. The player exists
 * only between onFragmentResumed and onFragmentPaused.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.Sound;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.AudioUtil;
import evrivia.kango_roo.app.views.base.theme.ThemeToolbarCoordinatorLayout;
import evrivia.kango_roo.app.views.dialogs.adapters.SoundPickerAdapter;

import java.io.IOException;
import java.util.List;

public class SoundPickerView extends ThemeToolbarCoordinatorLayout {

    /**
     * Id of the extra row; it must match the -1L id given to the row appended in calledAfterViews.
     */
    private static final int EXTERNAL_ITEM_ID = -1;
    OnSoundPickedListener mListener;

    public void setOnSoundPickedListener(OnSoundPickedListener listener) {
        mListener = listener;
    }

    ListView list_view;
    MediaPlayer mMediaPlayer;
    /**
     * Row to check again when an external pick is cancelled or fails; clicks on the extra row do
     * not change it.
     */
    private int mPosition;

    public SoundPickerView(Context context) {
        this(context, null);
    }

    public SoundPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void calledAfterViews() {
        setToolBarTitle(R.string.sound_title);
        setToolBarButton(TypeMenu.CANCEL, TypeMenu.DECIDE);

        List<Sound> sounds = SQLHelper.getInstance().getSounds();
        // Appends the extra row with empty file and display names; setExternalItem later fills it
        // in. This requires getSounds to return a list that can be modified.
        sounds.add(new Sound(-1L, "", "", -1));
        SoundPickerAdapter adapter = new SoundPickerAdapter(getContext(), sounds);
        list_view.setAdapter(adapter);
        list_view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Disabling state saving means the checked row comes only from setItemChecked and
        // mPosition, not from restored view state.
        list_view.setSaveEnabled(false);
    }

    /**
     * Checks the row for fileName. Example: a match at row 2 checks row 2. With no match but a
     * non-empty title from AudioUtil, the extra row is filled and checked. With neither, row 0 is
     * checked.
     */
    public void setItemChecked(String fileName) {
        int position = 0;

        //同じFileがあるか見つける
        SoundPickerAdapter adapter = (SoundPickerAdapter) list_view.getAdapter();
        int found = -1;
        for(int i = 0; i < adapter.getCount(); i++) {
            // TextUtils.equals treats two nulls as equal and never throws on null.
            if(TextUtils.equals(fileName, adapter.getItem(i).getFileName())) {
                found = i;
                break;
            }
        }

        if(found < 0) {
            String title = AudioUtil.getSoundTitle(fileName);
            if(!TextUtils.isEmpty(title)) {
                setExternalItem(fileName, title);
                position = getExternalItemPosition();
            }
        } else {
            position = found;
        }

        mPosition = position;
        list_view.setItemChecked(position, true);
    }

    /**
     * soundInfo[0] is used as the file name and soundInfo[1] as the title, in setExternalItem's
     * parameter order. A null result restores the previous check and shows an error dialog.
     */
    public void setExternalFile(Uri uri) {
        String[] soundInfo = AudioUtil.getSoundInfo(uri);
        if(soundInfo != null) {
            // The extra row's position is looked up by id, so setting it before the row is filled
            // gives the same value.
            mPosition = getExternalItemPosition();
            setExternalItem(soundInfo[0], soundInfo[1]);
        } else {
            cancelExternalFile();

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.sound_err_message);
            builder.setNegativeButton("OK", (dialog, i) -> dialog.dismiss());
            builder.create().show();
        }
    }

    /**
     * Re-checks the row that was chosen before the extra row was clicked, undoing the check the
     * click moved.
     */
    public void cancelExternalFile() {
        list_view.setItemChecked(mPosition, true);
    }

    private int getExternalItemPosition(){
        return ((SoundPickerAdapter) list_view.getAdapter()).getPositionByID(EXTERNAL_ITEM_ID);
    }

    /**
     * Empties the extra row so that an earlier external choice is no longer shown once a stored
     * sound is picked.
     */
    private void clearExternalItem() {
        setExternalItem("", "");
    }

    /**
     * Changes the extra row's Sound object in place; notifyDataSetChanged then redraws the list
     * with the new names.
     */
    private void setExternalItem(String fileName, String title) {
        SoundPickerAdapter adapter = (SoundPickerAdapter) list_view.getAdapter();
        Sound sound = adapter.getItemByID(EXTERNAL_ITEM_ID);
        sound.setFileName(fileName);
        sound.setDispName(title);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void action_decide() {
        if(mListener != null) {
            Sound sound;
            // ListView returns INVALID_POSITION (-1) when no row is checked, and the listener then
            // receives null.
            int position = list_view.getCheckedItemPosition();
            if(position >= 0) {
                sound = (Sound) list_view.getAdapter().getItem(position);
            } else {
                sound = null;
            }

            mListener.onSoundSelected(sound);
        }
    }

    /**
     * A row with a positive id is a stored sound: it is remembered, the extra row is cleared and
     * the sound plays. Any id of zero or below, including the -1 extra row, goes to the listener
     * instead, and mPosition stays as it was.
     */
    void list_viewItemClicked(int position){
        Sound sound = (Sound) list_view.getAdapter().getItem(position);

        if(sound.getId() > 0L) {
            mPosition = position;
            clearExternalItem();
            playSound(sound.getFileName());
        } else {
            if(mListener != null) {
                mListener.onPickExternalFile(sound.getFileName());
            }
        }
    }

    public void onFragmentResumed() {
        // A fresh player is made on each resume because onFragmentPaused releases the previous
        // one.
        mMediaPlayer = new MediaPlayer();
    }

    public void onFragmentPaused() {
        if(mMediaPlayer != null){
            // reset then release frees the player's resources; the null marks that no player
            // exists until the next resume.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void stopSound(){
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    /**
     * Stops any current playback and resets the player to idle, which setDataSource requires. It
     * then opens the named asset and plays it after a synchronous prepare.
     */
    private void playSound(String name){
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.reset();

        try {
            AssetFileDescriptor afd = NsCalendarApplication.getInstance().getAssets().openFd(name);
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor is closed once setDataSource has taken its offset and length.
            afd.close();

            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
        }
    }

    /**
     * onSoundSelected may receive null when nothing is checked; onPickExternalFile receives the
     * extra row's current file name, empty if none was set.
     */
    public interface OnSoundPickedListener {
        void onSoundSelected(Sound sound);
        void onPickExternalFile(String externalFileName);
    }

}
