/*
 * Shows month calendars in a pager around the current month. The user can check up to MAX_IMAGES
 * months, whose calendar views are saved as PNG files in a "send" folder under the app's external
 * pictures directory. Files are kept in step with the checks: when the page changes, the page
 * being left is saved or its file deleted, and on send the current page gets the same treatment.
 * Every file in the folder is then shared. The folder is emptied on setup so only this session's
 * images are sent. The adapter owns the list of checked positions, and position 4501 is the
 * current month.
 */
package evrivia.kango_roo.app.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.fragments.MonthlyFragment;
import evrivia.kango_roo.app.fragments.MonthlyFragment_;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.ShiftCalendarRecyclerView;
import evrivia.kango_roo.app.views.base.ViewPagerCustomDuration;

import java.time.LocalDate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * シフトを指定場所に送信する
 */
public class SendShiftMonthlyActivity extends BaseActivity {

    @ViewById
    ViewPagerCustomDuration view_pager;

    /**
     * This value is handed unchanged to every page fragment through the adapter.
     */
    @Extra("arg_type_data")
    ShiftCalendarRecyclerView.TypeData mArgTypeData;

    /**
     * Used as the pager's left and right padding, and half of it as the gap between pages. With
     * clipToPadding off, the neighbouring pages show at the edges.
     */
    @DimensionPixelSizeRes
    int send_shift_monthly_page_margin;

    private MonthlyPagerAdapter mAdapter;

    // page of the current month
    private int mCurrentPosition = 4501;

    private static final String FILEPROVIDER_AUTHORITY = "evrivia.kango_roo.app.fileprovider";
    /**
     * The limit is enforced in the adapter's checked-change listener.
     */
    private static int MAX_IMAGES = 3;

    private String mDirectoryPath;

    /**
     * The path is resolved lazily from the first external files directory for pictures plus
     * "/send". It is cached once found. If the array is empty, null is returned and the lookup is
     * tried again on the next call.
     */
    private String getDirectoryPath() {
        if(mDirectoryPath == null) {
            File[] files =
                    ContextCompat.getExternalFilesDirs(this, Environment.DIRECTORY_PICTURES);
            if (files.length > 0) {
                mDirectoryPath = files[0].getAbsolutePath() + "/send";
            }
        }
        return mDirectoryPath;
    }

    @Override
    @AfterViews
    protected void calledAfterViews() {
        setToolBarButton(new TypeMenu[]{TypeMenu.CANCEL, TypeMenu.SEND});
    }

    @Override
    protected void calledAfterViews2() {
        setToolBarTitle(R.string.send_shift_monthly);

        // Sending shares every file in the folder, so leftovers from an earlier session are
        // removed first.
        deleteImages();

        view_pager.setScrollDurationFactor(0.5);
        view_pager.setClipToPadding(false);
        view_pager.setPadding(
                send_shift_monthly_page_margin,
                0, send_shift_monthly_page_margin,
                0);
        view_pager.setPageMargin(send_shift_monthly_page_margin / 2);
        // Up to two pages on each side of the current one stay alive.
        view_pager.setOffscreenPageLimit(2);
        mAdapter = new MonthlyPagerAdapter(
                getSupportFragmentManager(),
                LocalDate.now(),
                Utils.getCalendarType() == SettingsLogic.CalendarType.ICON,
                mArgTypeData);
        view_pager.setAdapter(mAdapter);
        // Starting in the middle of the 9000 pages allows about 375 years of paging backwards and
        // about 374 forwards.
        view_pager.setCurrentItem(mCurrentPosition);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // mCurrentPosition still holds the page being left, so that page is saved or its
                // file deleted according to its check state before the field moves on.
                saveCalendarImage(mCurrentPosition, null);
                mCurrentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    void action_send() {
        // With no month checked, a message is shown and no menu appears.
        if (mAdapter.getCheckedCount() == 0) {
            showMessageDialog(R.string.dialog_title_empty, R.string.send_shift_monthly_msg_min_err);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setItems(R.array.send_shift,
                        (di, position) -> {
                            showSavingDialog();
                            // The current page has not been synced by onPageSelected, so it is
                            // saved first. The share runs only if that save succeeds, and position
                            // picks the route in sendCalendarImage.
                            saveCalendarImage(mCurrentPosition, () -> sendCalendarImage(position, mAdapter.getCheckedDate()));
                        })
                .create();
        dialog.show();
    }

    void onResult() {
        finish();
    }

    private void onError() {
        // Every save or share failure ends here, and the activity finishes when the message is
        // dismissed.
        showMessageDialog(
                R.string.dialog_title_empty,
                R.string.send_shift_monthly_msg_save_err,
                null,
                (dialog) -> finish());
    }

    interface OnSaveListener {
        /**
         * Runs only after the save or delete succeeded.
         */
        void onFinished();
    }

    void saveCalendarImage(int position, OnSaveListener listener) {

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            onError();
            return;
        }

        String directory = getDirectoryPath();
        if(directory == null) {
            onError();
            return;
        }

        // This goes through instantiateItem, which returns the page's fragment and attaches the
        // checked-change listener to it again.
        MonthlyFragment fragment = mAdapter.findFragmentByPosition(view_pager, position);
        if (fragment == null) {
            onError();
            return;
        }

        // There is one file name per month, so saving again overwrites it and unchecking removes
        // it. For example, page 4502 gives a name holding the next month as yyyyMM.
        String filename =
                String.format(Locale.getDefault(),
                        "kango_roo_ima_%s.png",
                        DateUtils.format(mAdapter.getDate(position), "yyyyMM"));

        // A checked page is written, and an unchecked one has any file left from an earlier check
        // removed.
        boolean success = mAdapter.isChecked(position) ?
                saveImage(directory, filename, fragment.getCalendarView()) :
                deleteImage(directory, filename);

        if(!success) {
            onError();
            return;
        }
        if(listener != null) listener.onFinished();
    }

    private void deleteImages() {
        try {
            // Failures are ignored here, for example when the folder has not been created yet.
            FileUtils.cleanDirectory(new File(getDirectoryPath()));
        } catch (Exception e) {
        }
    }

    private boolean deleteImage(String directory, String filename) {
        try {
            File file = new File(directory, filename);
            // A missing file counts as success.
            if (file.exists()) {
                FileUtils.forceDelete(file);
            }
            return true;
        }catch (IOException e){
            e.printStackTrace();
            return false;
        }
    }

    private boolean saveImage(String directory, String filename, View view) {

        // The old cache is destroyed before rebuilding so the bitmap reflects the view as it is
        // now.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        boolean success = false;
        if (bitmap != null) {
            // mkdirs creates the folder on the first save.
            new File(directory).mkdirs();
            File file = new File(directory, filename);
            try {
                file.createNewFile();
                FileOutputStream ostream = new FileOutputStream(file);
                // The result depends only on compress. An IOException leaves it false.
                success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.flush();
                ostream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            sendBroadcast(it);
        }

        return success;
    }

    private void sendCalendarImage(int which, String[] array) {

        String directory = getDirectoryPath();
        // listFiles gives null when the folder is missing, which is treated as an error.
        File[] files = directory != null ? new File(directory).listFiles() : null;

        if (files == null) {
            onError();
            return;
        }

        // The list holds every file in the folder, not only the checked months, which is why the
        // folder is kept in step with the checks. An empty folder gives an empty list.
        ArrayList<Uri> uris = new ArrayList<>();
        try {
            for (File file : files) {
                // FILEPROVIDER_AUTHORITY must match the provider declared for the app. A file
                // outside that provider's configured paths throws, and that is caught below.
                uris.add(FileProvider.getUriForFile(this, FILEPROVIDER_AUTHORITY, file));
            }
        }catch (Exception e){
            LogUtil.e(e);
            onError();
            return;
        }

        if (which == 0) {

            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_TEXT, "");
            // The subject lists the checked months in ascending order, each as yyyy/MM, joined by
            // commas and followed by the shift suffix.
            intent.putExtra(Intent.EXTRA_SUBJECT, StringUtils.join(array, ",") + "のシフト");
            intent.putExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("image/png");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(Intent.createChooser(intent, "シフトを送信"), 1);

        } else {

            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/png");
            // This route targets one fixed package and sends no subject or text.
            intent.setPackage("jp.naver.line.android");
            intent.putExtra(Intent.EXTRA_STREAM, uris);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(Intent.createChooser(intent, null), 1);

        }
    }

    private class MonthlyPagerAdapter extends FragmentStatePagerAdapter {

        private final LocalDate mStartDate;
        private final boolean mIsIcon;
        private final ShiftCalendarRecyclerView.TypeData mTypeData;

        /**
         * Holds the checked positions in check order until getCheckedDate sorts the list in place.
         */
        private List<Integer> mCheckedPosition = new ArrayList<>();

        private MonthlyPagerAdapter(FragmentManager fm, LocalDate startDate, boolean isIcon, ShiftCalendarRecyclerView.TypeData typeData) {
            super(fm);
            // Anchoring to the first day of the month makes plusMonths in getDate always land on a
            // month start.
            this.mStartDate = startDate.withDayOfMonth(1);
            this.mIsIcon = isIcon;
            this.mTypeData = typeData;
        }

        public Object instantiateItem(ViewGroup container, final int position) {
            // super returns the existing fragment or makes a new one. The listener is set on each
            // call so the captured position matches this fragment.
            MonthlyFragment fragment = (MonthlyFragment) super.instantiateItem(container, position);
            fragment.setOnCheckedChangeListener(check -> {
                if (check) {
                    // With three months already checked, a fourth check is undone on the fragment
                    // and a warning is shown.
                    if (mCheckedPosition.size() == MAX_IMAGES) {
                        fragment.setChecked(false);
                        showMessageDialog(R.string.dialog_title_empty, R.string.send_shift_monthly_msg_max_err);
                        return;
                    }
                    mCheckedPosition.add(position);
                } else {
                    // The Integer cast selects remove(Object), so the position value itself is
                    // removed and not the element at that index.
                    mCheckedPosition.remove((Integer) position);
                }
            });
            return fragment;
        }

        @Override
        public Fragment getItem(int i) {
            // A page that is created again starts with its check state taken from the list.
            MonthlyFragment fragment = MonthlyFragment_.builder()
                    .mArgDate(getDate(i))
                    .mArgIsIcon(mIsIcon)
                    .mArgTypeData(mTypeData)
                    .mArgChecked(isChecked(i))
                    .build();
            return fragment;
        }

        @Override
        public int getCount() {
            return 9000;
        }

        MonthlyFragment findFragmentByPosition(ViewPager vp, int position) {
            return (MonthlyFragment) instantiateItem(vp, position);
        }

        boolean isChecked(int position) {
            return mCheckedPosition.contains((Integer) position);
        }

        // position 4501 is the current month
        LocalDate getDate(int position) {
            // For example, position 4499 gives the month two months before the current one, and
            // 4501 gives the current month.
            return mStartDate.plusMonths(position - 4501);
        }

        int getCheckedCount() {
            return mCheckedPosition.size();
        }

        String[] getCheckedDate() {
            // Sorting in place also reorders mCheckedPosition itself.
            Collections.sort(mCheckedPosition);
            String[] array = new String[mCheckedPosition.size()];
            for (int i = 0; i < mCheckedPosition.size(); i++) {
                array[i] = DateUtils.format(getDate(mCheckedPosition.get(i)), "yyyy/MM");
            }
            return array;
        }
    }
}
