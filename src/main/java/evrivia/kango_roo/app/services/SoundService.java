/*
 * Plays a looping alarm sound on the alarm stream and can also vibrate, controlled by play and
 * stop intents. The player and vibrator are static, so all instances share them and a new play
 * replaces the sound already playing. SQLHelper decides how a sound file is handled: silent sounds
 * are skipped, bundled sounds load from app assets, and others load through a content URI that
 * needs audio read permission. Any failure falls back to the default sound.
 */
package evrivia.kango_roo.app.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.AudioUtil;
import evrivia.kango_roo.app.utils.PermissionUtil;

import java.io.IOException;

public class SoundService extends Service {
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_STOP = "stop";
    public static final String EXTRA_FILE_NAME = "fileName";
    public static final String EXTRA_VIBRATION = "vibration";
    private static final long[] VIBRATE_PATTERN = {300, 700};
    /**
     * Static, so stopSound can release a player that an earlier instance started.
     */
    private static MediaPlayer mMediaPlayer;
    private static Vibrator mVibrator;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            String fileName = "";
            boolean vibration = false;
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                fileName = bundle.getString(EXTRA_FILE_NAME, "");
                // Missing extras default to no vibration.
                vibration = bundle.getBoolean(EXTRA_VIBRATION, false);
            }
            // A silent sound skips playback, but vibration still applies.
            if (!SQLHelper.getInstance().isSoundSilent(fileName)) {
                playSound(fileName,
                        SQLHelper.getInstance().soundContains(fileName),
                        SQLHelper.getInstance().getDefaultSoundFileName());
            }
            if (vibration) {
                mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Pattern {300, 700} waits 300 ms and vibrates for 700 ms, repeating from index 0
                // until cancel().
                mVibrator.vibrate(VIBRATE_PATTERN, 0);
            }
        } else if (ACTION_STOP.equals(action)) {
            stopSound();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the sound and vibration when the service ends.
        super.onDestroy();
        stopSound();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Tries the requested sound, then the default sound as a bundled asset; if the default also
     * fails, nothing plays.
     */
    private void playSound(String fileName,
                           boolean contains,
                           String defaultFileName) {
        if (!playSound(fileName, contains)) {
            playSound(defaultFileName, true);
        }
    }

    /**
     * Reuses or creates the shared player, stops and resets it, then loads the source: bundled
     * names from assets, other names through a URI. Returns false when the source cannot be set or
     * prepare() throws.
     */
    private boolean playSound(String fileName, boolean contains) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.reset();
        boolean prepared;
        if (contains) {
            prepared = setDataSource(mMediaPlayer, fileName);
        } else {
            Uri uri = AudioUtil.getSoundUri(fileName);
            // A null URI counts as a failed load.
            prepared = uri != null 
                && setExternalFileDataSource(mMediaPlayer, uri);
        }
        if (!prepared) {
            return false;
        }
        try {
            // The stream type must be set before prepare(); looping keeps the sound repeating
            // until stopSound.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the named file from app assets. The descriptor can be closed once setDataSource
     * returns, because the player no longer needs the caller's copy.
     */
    private boolean setDataSource(MediaPlayer mediaPlayer, String fileName) {
        try {
            AssetFileDescriptor afd = NsCalendarApplication.getInstance()
                    .getAssets()
                    .openFd(fileName);
            mediaPlayer.setDataSource(
                    afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    private boolean setExternalFileDataSource(MediaPlayer mediaPlayer, Uri IntentContentUri) {
        try {
            // Without audio read permission, or on any exception, the URI source is reported as
            // not set.
            if (PermissionUtil.hasReadMediaAudioPermission(getApplicationContext())){
                mediaPlayer.setDataSource(getApplicationContext(), IntentContentUri);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Releases and clears the player so the next play creates a new one, and cancels any
     * vibration; with neither present it does nothing.
     */
    void stopSound() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

}
