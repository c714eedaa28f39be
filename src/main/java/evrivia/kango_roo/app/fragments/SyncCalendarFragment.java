/*
 * Settings screen for calendar import and export. A tap records the row and requests calendar
 * read/write permission, and when the request returns, the matching screen is opened.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Handler;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.utils.PermissionUtil;

public class SyncCalendarFragment extends SettingsFragmentAbstract {
    public static final String TAG = "SyncCalendarFragment";
    /**
     * Stays -1 until a row is tapped, so a permission result before any tap opens nothing.
     */
    private int mClickedId = -1;

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.calendar_settings_sync_calendar);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    @Override
    protected void initItems() {
        addTextItem(0, R.string.import_calendar, R.string.import_calendar_explanation,
                R.drawable.icon_repeat_week);
        addTextItem(1, R.string.export_calendar, R.string.export_calendar_explanation,
                R.drawable.icon_repeat_week);
    }

    @Override
    protected void onItemClicked(int mode) {
        mClickedId = mode;
        if (mode == 0 || mode == 1) {
            PermissionUtil.requestPermissionReadWriteCalendar(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The screen opens 200 ms later on this thread's looper and is chosen by mClickedId: 0
        // shows import, and 1 shows the export term screen.
        new Handler().postDelayed(() -> {
            if (mClickedId == 0) {
                showScreen(ImportCalendarFragment_.builder().build(), ImportCalendarFragment.TAG);

            } else if (mClickedId == 1) {
                showScreen(ExportCalendarTermFragment_.builder().build(), ExportCalendarTermFragment.TAG);
            }
        }, 200);
    }
}
