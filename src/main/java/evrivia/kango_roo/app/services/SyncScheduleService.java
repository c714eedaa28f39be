package evrivia.kango_roo.app.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.RssItem;
import evrivia.kango_roo.app.ShareLogin;
import evrivia.kango_roo.app.events.UpdateBadgeEvent;
import evrivia.kango_roo.app.managers.MyOpenHelper;
import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.models.DailyAlertSettings;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.ShiftAlertDetail;
import evrivia.kango_roo.app.network.model.BackUpDownload;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.GetShiftNotificationTask;
import evrivia.kango_roo.app.network.task.SequentialAsyncTask;
import evrivia.kango_roo.app.utils.AlarmUtils;
import evrivia.kango_roo.app.utils.BadgeUtil;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;

public class SyncScheduleService extends IntentService {

    /**
     * Only one error kind exists, so listeners get OTHER for every failure.
     */
    public enum TypeSyncError {
        /**
         * その他
         */
        OTHER
    }

    public SyncScheduleService() {
        super("SyncScheduleService");
    }

    /**
     * Left empty here; the subclass picks sync, restore or importFromOld from the intent action.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /**
     * 同期処理
     *
     * @param list 同期するファイルのリスト
     */
    void sync(ArrayList<BackUpDownload.BackUpInfo> list) {

        // Compared with each entry's hardware_id so this device's own uploads are never merged
        // back in.
        String hardwareId = PrefUtils.getPrefs().hardware_id().get();

        LogUtil.d("[sync]", hardwareId + "==============================");

        // Entries uploaded at or before this time are skipped; when it is empty, no entry is
        // skipped by date.
        String syncDate = SQLHelper.getInstance().getSyncScheduleDate();

        LogUtil.d("[sync]", "syncDate " + syncDate);

        // Oldest uploads are merged first, and entries with no upload time go to the front.
        Collections.sort(list, new BackUpInfoComparator());

        // Alarms are cancelled before any merge because the cancel calls look up alarm rows in the
        // current database; after a merge, those rows could differ from the alarms actually set.
        deleteAllScheduleAlert();
        deleteAllShiftAlert();

        // The lock covers only the merge loop; every break leads to the unlock below.
        NsCalendarApplication.lockDb();

        for (BackUpDownload.BackUpInfo info : list) {
            LogUtil.d("[sync]", String.format("%s [%s ver.%s %s]",
                    info.hardware_id, info.upload_datetime, info.db_ver, info.hardware_name));

            int version = 0;
            try {
                // NumberUtils.toInt gives 0 for null or non-numeric text, so such an entry matches
                // only if the local schema version is also 0.
                version = NumberUtils.toInt(info.db_ver);
            } catch (Exception e) {
                LogUtil.w(e);
            }

            // The upload times are compared as strings. For example, if syncDate equals an entry's
            // upload_datetime, compareTo returns 0 and the entry is skipped, and so is an entry
            // with no upload time once a sync date exists.
            if (StringUtils.equals(hardwareId, info.hardware_id) || //自分のアップロード
                    MyOpenHelper.getDbVersion() != version || //対象外
                    (StringUtils.isNotEmpty(syncDate) && (info.upload_datetime == null || syncDate.compareTo(info.upload_datetime) >= 0))) {
                LogUtil.d("[sync]", "  -> 対象外");
                continue;
            }

            // Every entry reuses the name sync.db, so each download overwrites the previous file.
            String filePath = download(info.file_url, "sync.db");

            // A failed download stops the loop, so later, newer uploads are not merged out of
            // order.
            if (StringUtils.isEmpty(filePath)) {
                break;
            }

            boolean result = SQLHelper.getInstance().syncSchedule(filePath, info.upload_datetime);

            FileUtils.deleteQuietly(new File(filePath));

            // A failed merge also stops the loop for the same reason.
            if (!result) {
                break;
            }
        }

        NsCalendarApplication.unlockDb();

        // Alarms are rebuilt from the merged data whether the loop finished or stopped early.
        setAllScheduleAlert();
        setAllShiftAlert();

        // CONTINUE is posted on every path through sync.
        EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.CONTINUE));


    }

    /**
     * Replaces the whole local database with a downloaded backup, keeping the login and the RSS
     * items that were there before.
     */
    void restore(String url) {

        String filePath = download(url, "backup.db");

        // On a download failure only RestoreErrorEvent is posted, with no CONTINUE, and nothing
        // local has changed yet.
        if (StringUtils.isEmpty(filePath)) {
            onRestoreError(TypeSyncError.OTHER);
            return;
        }

        // These stored upload, download, backup and sync timers are cleared so they don't carry
        // over into the restored data.
        PrefUtils.getPrefs().needs_share_upload_registered_time().remove();
        PrefUtils.getPrefs().last_share_download_start_time().remove();
        PrefUtils.getPrefs().needs_backup_registered_time().remove();
        PrefUtils.getPrefs().last_sync_schedule_start_time().remove();
        deleteAllScheduleAlert();
        deleteAllShiftAlert();

        // Read before recreateDatabase, because the replacement database would not hold them.
        ShareLogin share = SQLHelper.getInstance().getLogin();
        List<RssItem> list = SQLHelper.getInstance().getRssItems();

        NsCalendarApplication.recreateDatabase(filePath);
        FileUtils.deleteQuietly(new File(filePath));

        SQLHelper.getInstance().updateLogin(share);
        // The first-login flag is recomputed from the restored data and decides whether shift
        // notifications are fetched again.
        PrefUtils.getPrefs().login_frist().put(SQLHelper.getInstance().isFirstLogin());
        if (Utils.isLoginFirst()) {
            new GetShiftNotificationTask().start();
        }
        BadgeUtil.removeUpdateGroups();
        EventBus.getDefault().post(new UpdateBadgeEvent());

        setAllScheduleAlert();
        setAllShiftAlert();

        // The daily alarm is set or cancelled to match the settings stored in the restored
        // database.
        DailyAlertSettings dailyAlertSettings = SQLHelper.getInstance().getDailyAlertSettings();
        if (dailyAlertSettings.dailyAlert) {
            AlarmUtils.set(dailyAlertSettings);
        } else {
            AlarmUtils.cancel();
        }

        // The RSS items saved earlier are written back into the new database.
        SQLHelper.getInstance().updateRssItems(list);
        if (Utils.getShiftAutoUpdate()) {
            PrefUtils.putNeedsShareUploadRegisteredTime();
        }

        NsCalendarApplication.refreshAppTheme();

        EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.CONTINUE));
    }

    private void onRestoreError(TypeSyncError typeSyncError) {
        EventBus.getDefault().post(new RestoreErrorEvent(typeSyncError));
    }

    /**
     * Imports an old-app database. Unlike restore, it hands the upload time and hardware id to
     * SQLHelper.importFromOld.
     */
    void importFromOld(String backUpFileUrl, String uploadDatetime, String hardwareId) {

        LogUtil.d("[importFromOld]", "start --------------------");

        String filePath = download(backUpFileUrl, "oldNscal.db");

        if (StringUtils.isEmpty(filePath)) {
            onImportFromOldError(TypeSyncError.OTHER);
            return;
        }

        PrefUtils.getPrefs().needs_share_upload_registered_time().remove();
        PrefUtils.getPrefs().last_share_download_start_time().remove();
        PrefUtils.getPrefs().needs_backup_registered_time().remove();
        PrefUtils.getPrefs().last_sync_schedule_start_time().remove();

        // ApiService is stopped before the import changes the database.
        ApiService.stopService();

        deleteAllScheduleAlert();
        deleteAllShiftAlert();

        boolean result = SQLHelper.getInstance().importFromOld(filePath, uploadDatetime, hardwareId);

        FileUtils.deleteQuietly(new File(filePath));

        setAllScheduleAlert();
        setAllShiftAlert();

        // On failure the error event is posted, and CONTINUE is still posted below.
        if (!result) {
            onImportFromOldError(TypeSyncError.OTHER);
        }


        LogUtil.d("[importFromOld]", "end --------------------");

        EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.CONTINUE));
    }

    private void onImportFromOldError(TypeSyncError typeSyncError) {
        EventBus.getDefault().post(new ImportFromOldErrorEvent(typeSyncError));
    }

    /**
     * Uses the date stored by setAllScheduleAlert, so it cancels exactly the set that call
     * scheduled; an empty date cancels nothing.
     */
    private void deleteAllScheduleAlert() {
        String scheduleAlartDate = PrefUtils.getPrefs().schedule_alart_date().get();
        if (StringUtils.isNotEmpty(scheduleAlartDate)) {
            AlarmUtils.cancel(SQLHelper.getInstance().getScheduleAlerts(scheduleAlartDate), NsCalendarApplication.getInstance());
            AlarmUtils.cancelTodo(SQLHelper.getInstance().getTodoAlerts(scheduleAlartDate), NsCalendarApplication.getInstance());
        }
    }

    private void setAllScheduleAlert() {
        String toDay = DateUtils.getTodayStr();
        // Today's date is stored first so the next deleteAllScheduleAlert can find these same
        // alarms.
        PrefUtils.getPrefs().schedule_alart_date().put(toDay);
        AlarmUtils.set(SQLHelper.getInstance().getScheduleAlerts(toDay), NsCalendarApplication.getInstance());
        AlarmUtils.setTodo(SQLHelper.getInstance().getTodoAlerts(toDay), NsCalendarApplication.getInstance());
    }

    /**
     * Shift alarms are chosen by the same today-onward query in both the cancel and the set
     * method.
     */
    private void deleteAllShiftAlert() {
        List<ShiftAlertDetail> scheduleAlerts = SQLHelper.getInstance().getShiftAlertsAfterToday();
        for (ShiftAlertDetail obj : scheduleAlerts) {
            AlarmUtils.cancel(obj, NsCalendarApplication.getInstance());
        }
    }

    private void setAllShiftAlert() {
        List<ShiftAlertDetail> scheduleAlerts = SQLHelper.getInstance().getShiftAlertsAfterToday();
        for (ShiftAlertDetail obj : scheduleAlerts) {
            AlarmUtils.set(obj, NsCalendarApplication.getInstance());
        }
    }


    /**
     * Returns the absolute path of the saved file, or null when the URL is empty or malformed or
     * the transfer fails.
     */
    private String download(String url, String fileName) {

        if (StringUtils.isEmpty(url)) {
            return null;
        }

        // The given value is a path relative to Constants.URL_BASE, and the joined string is
        // URI-decoded before parsing.
        url = Utils.decodeURIComponent(Constants.URL_BASE + url);

        // This is the app's own external downloads folder; the file name chosen by each caller is
        // reused on every call.
        File dir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        InputStream input = null;
        OutputStream output = null;
        File outputFile = new File(dir, fileName);

        URL mUrl;
        try {
            mUrl = new URL(url);
        } catch (MalformedURLException e) {
            LogUtil.w(e);
            return null;
        }

        try {
            input = mUrl.openConnection().getInputStream();
            byte[] buf = new byte[1024];
            int len;
            output = new FileOutputStream(outputFile);
            // Copies in 1024-byte blocks until read returns -1 at end of stream.
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
        } catch (Exception e) {
            LogUtil.w(e);
            return null;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }

        return outputFile.getAbsolutePath();
    }

    /**
     * Entries with a null upload_datetime sort before dated ones, and dated ones sort ascending by
     * string order.
     */
    private class BackUpInfoComparator implements Comparator<BackUpDownload.BackUpInfo> {
        @Override
        public int compare(BackUpDownload.BackUpInfo lhs, BackUpDownload.BackUpInfo rhs) {
            if (rhs.upload_datetime == null) return 1;
            if (lhs.upload_datetime == null) return -1;
            return lhs.upload_datetime.compareTo(rhs.upload_datetime);
        }
    }

    /**
     * Posted to EventBus when a restore download fails.
     */
    public static class RestoreErrorEvent {
        public final TypeSyncError typeSyncError;

        public RestoreErrorEvent(TypeSyncError typeSyncError) {
            this.typeSyncError = typeSyncError;
        }
    }

    /**
     * Posted to EventBus when an old-app import fails at download or during the database import.
     */
    public static class ImportFromOldErrorEvent {
        public final TypeSyncError typeSyncError;

        public ImportFromOldErrorEvent(TypeSyncError typeSyncError) {
            this.typeSyncError = typeSyncError;
        }
    }

}
