/*
 * Sound picker that lists the sounds from AudioUtil.getSoundTitle, plays a sound when its row is
 * tapped, and can mark the row matching a file name as checked. calledAfterViews sets the toolbar
 * title and the cancel and decide buttons, then fills the list in single-choice mode. The list
 * view and the media player are inherited from SoundPickerView.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.Sound;
import evrivia.kango_roo.app.utils.AudioUtil;
import evrivia.kango_roo.app.views.base.theme.ThemeToolbarCoordinatorLayout;
import evrivia.kango_roo.app.views.dialogs.adapters.SoundPickerAdapter;

import java.util.List;

public class ExternalSoundPickerView extends SoundPickerView {

    public ExternalSoundPickerView(Context context) {
        this(context, null);
    }

    public ExternalSoundPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExternalSoundPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    void calledAfterViews() {
        setToolBarTitle(R.string.sound_device);
        setToolBarButton(new ThemeToolbarCoordinatorLayout.TypeMenu[]{ThemeToolbarCoordinatorLayout.TypeMenu.CANCEL,
                ThemeToolbarCoordinatorLayout.TypeMenu.DECIDE});
        List<Sound> soundTitle = AudioUtil.getSoundTitle();
        SoundPickerAdapter adapter = new SoundPickerAdapter(getContext(), soundTitle);
        list_view.setAdapter(adapter);
        list_view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    void list_viewItemClicked(int position) {
        // The position is an adapter index, so the item is read back from the adapter the list was
        // given.
        Sound item = (Sound) list_view.getAdapter().getItem(position);
        playSound(item.getFileName());
    }

    @Override
    public void setItemChecked(String fileName) {
        SoundPickerAdapter adapter = (SoundPickerAdapter) list_view.getAdapter();
        // Stays -1 when no sound matches, and then nothing is checked. The first match wins.
        // TextUtils.equals treats two nulls as equal, so a null fileName matches a sound whose
        // file name is null.
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            Sound sound = adapter.getItem(i);
            if (TextUtils.equals(fileName, sound.getFileName())) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            list_view.setItemChecked(position, true);
        }
    }

    private void playSound(String fileName) {
        // Stopping and resetting put the shared player back to idle so a new data source can be
        // set, even while another sound is playing.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.reset();
        try {
            Uri soundUri = AudioUtil.getSoundUri(fileName);
            // The data source is opened with the application context, not this view's context.
            mMediaPlayer.setDataSource(NsCalendarApplication.getInstance().getApplicationContext(), soundUri);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
