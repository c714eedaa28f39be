package evrivia.kango_roo.app.activities;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.events.AutoEvent;
import evrivia.kango_roo.app.events.ExCalendarEvent;
import evrivia.kango_roo.app.events.ScheduleModifiedStickyEvent;
import evrivia.kango_roo.app.events.ShiftModifiedStickyEvent;
import evrivia.kango_roo.app.events.ShowScreenEvent;
import evrivia.kango_roo.app.events.UpdateBadgeEvent;
import evrivia.kango_roo.app.events.UpdateRssBadgeEvent;
import evrivia.kango_roo.app.fragments.BaseFragmentAbstract;
import evrivia.kango_roo.app.fragments.CalendarFragmentAbstract;
import evrivia.kango_roo.app.fragments.CalendarInterface;
import evrivia.kango_roo.app.fragments.ListCalendarFragment;
import evrivia.kango_roo.app.fragments.ListCalendarFragment_;
import evrivia.kango_roo.app.fragments.ListVerticalFragment_;
import evrivia.kango_roo.app.fragments.LoginFragment;
import evrivia.kango_roo.app.fragments.LoginFragment_;
import evrivia.kango_roo.app.fragments.MonthlyHorizontalFragment;
import evrivia.kango_roo.app.fragments.MonthlyHorizontalFragment_;
import evrivia.kango_roo.app.fragments.MonthlyVerticalFragment;
import evrivia.kango_roo.app.fragments.MonthlyVerticalFragment_;
import evrivia.kango_roo.app.fragments.ScheduleListFragment;
import evrivia.kango_roo.app.fragments.ScheduleListFragment_;
import evrivia.kango_roo.app.fragments.ShareGroupDetailFragment;
import evrivia.kango_roo.app.fragments.ShareGroupsFragment;
import evrivia.kango_roo.app.fragments.ShareGroupsFragment_;
import evrivia.kango_roo.app.fragments.TabFragment;
import evrivia.kango_roo.app.fragments.TodoFragment;
import evrivia.kango_roo.app.fragments.TodoFragment_;
import evrivia.kango_roo.app.fragments.WeeklyFragment;
import evrivia.kango_roo.app.fragments.WeeklyFragment_;
import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.network.task.ApiAsyncTask;
import evrivia.kango_roo.app.network.task.GetLoginTokenTask;
import evrivia.kango_roo.app.network.task.SyncScheduleTask;
import evrivia.kango_roo.app.utils.AnalyticsUtil;
import evrivia.kango_roo.app.utils.BadgeUtil;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.BalloonView;
import evrivia.kango_roo.app.views.BottomSheetView;
import evrivia.kango_roo.app.views.ScheduleListBottomSheet;
import evrivia.kango_roo.app.views.ShiftPatternBottomSheet;
import evrivia.kango_roo.app.views.base.theme.ThemeBadgeView;
import evrivia.kango_roo.app.views.base.theme.ThemeHeader;
import evrivia.kango_roo.app.views.base.theme.ThemeTabLayout;
import evrivia.kango_roo.app.views.dialogs.MenuDialogFragment;
import evrivia.kango_roo.app.views.dialogs.MenuDialogFragment_;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to the bottom tab bar for tab changes and to the add-menu dialog for its two choices;
 * most behaviour is keyed on bottom_nav's current tab id.
 */
public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, MenuDialogFragment.OnViewClickListener {

    BalloonView tutorial_todo_add;

    /**
     * Bottom tab bar; the current tab id picks the TabFragment tag, the toolbar buttons, the
     * tutorial balloon and the omikuji button rules.
     */
    ThemeTabLayout bottom_nav;

    /**
     * Shift input sheet, opened by showInputShift and updated as the selected date changes.
     */
    ShiftPatternBottomSheet bottom_sheet;

    ScheduleListBottomSheet bottom_sheet_schedule;

    /**
     * Container for the TabFragments; only its bottom padding changes, set by minimizeContent and
     * cleared by maximizeContent.
     */
    FrameLayout layout_content;

    RelativeLayout layout_omikuji;

    /**
     * Launch argument read once in calledAfterInject and then cleared, so the schedule list is
     * requested only once.
     */
    LocalDate mArgScheduleListDate;

    /**
     * Stays -1 until the first tab selection; calledAfterViews2 selects monthly only while it is
     * negative, and onRestoreInstanceState treats any value of 0 or less as monthly.
     */
    int mSelectedTabId = -1;

    NavigationView nav_view;

    ViewGroup layout_community;

    Button nav_omikuji;

    View divider_omikuji;

    FloatingActionButton fab_omikuji;

    FloatingActionButton fab_omikuji_close;

    /**
     * Shows the unread RSS count, set in updateInfoBadge.
     */
    ThemeBadgeView badge_new;

    /**
     * Drawer header; its top padding is grown by the system bar inset in calledAfterViews2.
     */
    ThemeHeader text_header;

    @Override
    protected void calledAfterViews() {

    }

    /**
     * Month anchor handed to calendar children; not always the 1st, since onTabSelected may set it
     * to the selected date. Null means it is derived again from the selected date.
     */
    private LocalDate mCurrentMonth;
    /**
     * Null means today, applied lazily by getSelectedDate.
     */
    private LocalDate mSelectedDate;
    /**
     * Set in calledAfterInject and consumed once in calledAfterViews2, after the views exist.
     */
    private boolean mShouldShowScheduleList = false;

    /**
     * True while an omikuji request waits for the user to log in; refreshLoginState retries it,
     * and showing or hiding the button clears it.
     */
    private boolean mOmikujiLogin = false;

    /**
     * Delay, in milliseconds as postDelayed takes it, before the debounced backup and share-group
     * tasks run.
     */
    int shift_upload_delay_time;

    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates the
     * activity.
     */
    private final Handler mHandler = new Handler();

    /**
     * Kept as a field because removeCallbacks only cancels the same Runnable instance; a new
     * method reference each time would leave older posts pending.
     */
    private Runnable mUpdateGroupsTask = this::autoUpdateShareGroups;

    private Runnable mAutoBackupDbTask = this::autoBackup;

    /**
     * One callback serves both sheets. It acts only on STATE_SETTLING and passes the sheet's
     * !isHidden() as isClicked, so an open sheet maximizes the content; otherwise adjustContent's
     * fragment rules decide.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_SETTLING) {
                Fragment fragment = getCurrentFragment();
                adjustContent(fragment, (BottomSheetView) bottomSheet, !((BottomSheetView) bottomSheet).isHidden());
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Removing the sticky copy makes each change handled once. Backup is always rescheduled. Share
     * upload is skipped for dates outside a four-month window: if today is in month M, the window
     * runs from the 1st of M-1 up to, but not including, the 1st of M+3. A change in M+2 uploads,
     * one in M+3 returns early, and a null date always uploads.
     */
    @Subscribe(sticky = true)
    public void onShiftModifiedEvent(ShiftModifiedStickyEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        PrefUtils.putNeedsBackupRegisteredTime();
        mHandler.removeCallbacks(mAutoBackupDbTask);
        mHandler.postDelayed(mAutoBackupDbTask, shift_upload_delay_time);

        if(event.date != null) {
            LocalDate start = LocalDate.now().withDayOfMonth(1).minusMonths(1);
            LocalDate end = start.plusMonths(4);
            // start > date means before the window; end <= date means on or after its exclusive
            // end.
            if (start.compareTo(event.date) > 0 || end.compareTo(event.date) <= 0) {
                return;
            }
        }
        PrefUtils.putNeedsShareUploadRegisteredTime();
        mHandler.removeCallbacks(mUpdateGroupsTask);
        mHandler.postDelayed(mUpdateGroupsTask, shift_upload_delay_time);
    }

    /**
     * Runs the share-group update at once instead of through the debounced task.
     */
    @Subscribe(sticky = true)
    public void onAutoUpdateShareGroupsEvent(AutoEvent.AutoUpdateShareGroupsStickyEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        autoUpdateShareGroups();
    }

    /**
     * Schedule edits only reschedule the backup; unlike shift edits they never trigger a share
     * upload.
     */
    @Subscribe(sticky = true)
    public void onScheduleModifiedEvent(ScheduleModifiedStickyEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        PrefUtils.putNeedsBackupRegisteredTime();
        mHandler.removeCallbacks(mAutoBackupDbTask);
        mHandler.postDelayed(mAutoBackupDbTask, shift_upload_delay_time);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation, so the flag is false from the first creation onward.
        PrefUtils.getPrefs().is_first_launch().put(false);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Clearing the date makes getSelectedDate fall back to today on its next read.
        setSelectedDate(null);
        bottom_nav.setSelectedTabId(mSelectedTabId <= 0 ? R.id.nav_monthly : mSelectedTabId);
    }

    @Override
    void calledAfterInject() {
        super.calledAfterInject();

        // A launch date becomes the selected date, and the schedule list is flagged for opening
        // once views exist.
        if (mArgScheduleListDate != null) {
            setSelectedDate(mArgScheduleListDate);
            mArgScheduleListDate = null;
            mShouldShowScheduleList = true;
        }
    }


    @Override
    protected void calledAfterViews2() {

        // Opening the drawer marks RSS as read and refreshes the omikuji button with show forced.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                readRss();
                refreshOmikujiButton(true);
            }
        };
        drawer_layout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        bottom_nav.addOnTabSelectedListener(this);

        // The tab bar is filled from a menu resource, which is inflated into a standalone
        // MenuBuilder instead of the options menu.
        MenuBuilder menu = new MenuBuilder(this);
        getMenuInflater().inflate(R.menu.main_tabs, menu);
        bottom_nav.addTab(menu);
        // Starts the share tab badge at the count from BadgeUtil; updateTabShareGroupBadge sets it
        // again later.
        bottom_nav.setBadgeNumber(R.id.nav_share, BadgeUtil.getUpdateGroupsSize());

        bottom_sheet.setBehavior(BottomSheetBehavior.from(bottom_sheet), mBottomSheetCallback);
        bottom_sheet_schedule.setBehavior(BottomSheetBehavior.from(bottom_sheet_schedule), mBottomSheetCallback);

        // Insets can be dispatched many times. The header's first padding is cached in a view tag
        // so the inset is added to that value each time and does not pile up: with padding 16 and
        // inset 24 every pass gives 40, not 40, then 64.
        ViewCompat.setOnApplyWindowInsetsListener(nav_view, new OnApplyWindowInsetsListener() {

            @Override
            public WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat insets) {
                final Insets systemBarIntsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                final Object originalPaddingTop = text_header.getTag(R.id.original_padding_top);
                final int paddingTop;
                if (originalPaddingTop == null) {
                    paddingTop = text_header.getPaddingTop();
                    text_header.setTag(R.id.original_padding_top, paddingTop);
                } else {
                    paddingTop = (int) originalPaddingTop;
                }
                text_header.setPadding(text_header.getPaddingLeft(), paddingTop + systemBarIntsets.top, text_header.getPaddingRight(), text_header.getPaddingBottom());
                return insets;
            }
        });

        // Order of precedence: a pending invite opens the share tab; otherwise a requested
        // schedule list opens on the monthly tab; otherwise monthly is selected only if no tab has
        // been selected yet.
        if (!TextUtils.isEmpty(PrefUtils.getPrefs().invite_scheme().get())) {
            bottom_nav.setSelectedTabId(R.id.nav_share);
        } else if (mShouldShowScheduleList) {
            mShouldShowScheduleList = false;
            // Selects monthly only when it is not already current, because selecting the current
            // tab again would go to onTabReselected.
            if (bottom_nav.getCurrentTabId() != R.id.nav_monthly)
                bottom_nav.setSelectedTabId(R.id.nav_monthly);
            showScheduleList(new ShowScheduleListEvent(getSelectedDate()));
        } else if (mSelectedTabId < 0) {
            bottom_nav.setSelectedTabId(R.id.nav_monthly);
        }

        // Shown only when logged out and the flag is still set. One label is added for each
        // enabled automatic feature, the labels are joined with "・" into the message, and the
        // dialog is skipped when none is enabled.
        if(!Utils.isLoginFirst() && PrefUtils.getPrefs().show_auto_error_logout().get()) {
            String[] names = new String[0];
            if (Utils.getShiftAutoUpdate())
                names = ArrayUtils.add(names, "シフト共有");
            if (Utils.isAutoBackup())
                names = ArrayUtils.add(names, "自動バックアップ");
            if (Utils.isAutoSyncSchedule())
                names = ArrayUtils.add(names, "myスケジュール同期");
            if(!ArrayUtils.isEmpty(names)) {
                showMessageDialog(getString(R.string.auto_err_title),
                        getString(R.string.auto_err_message,
                                StringUtils.join(names, "・")
                        ), R.string.dialog_never_show,
                        (dialog, which) -> {
                            // Only the neutral button, which carries the never-show text, turns
                            // the warning off for good.
                            if (which == DialogInterface.BUTTON_NEUTRAL) {
                                PrefUtils.getPrefs().show_auto_error_logout().put(false);
                            }
                        }, null
                );
            }
        }
    }

    @Override
    public void refreshTheme() {
        // Removing every TabFragment and then selecting the current tab again rebuilds each screen
        // with the new theme; the other tabs are rebuilt the next time they are chosen.
        removeTabFragment(R.id.nav_monthly);
        removeTabFragment(R.id.nav_weekly);
        removeTabFragment(R.id.nav_share);
        removeTabFragment(R.id.nav_list);
        removeTabFragment(R.id.nav_todo);
        onTabSelected(bottom_nav.getCurrentTab());
        applyThemeToChild(nav_view);
        super.refreshTheme();
    }


    /**
     * isClicked is true here, so this overload always maximizes, and minimizeContent never
     * receives its null sheet.
     */
    private void adjustContent(Fragment fragment) {
        adjustContent(fragment, null, true);
    }


    /**
     * Vertical monthly, weekly and list calendars, or any open sheet, get the full area; other
     * children shrink to make room for the sheet's peek height.
     */
    private void adjustContent(Fragment fragment, BottomSheetView bottom_sheet, boolean isClicked) {
        if (fragment == null) return;
        if (fragment instanceof MonthlyVerticalFragment
                || fragment instanceof WeeklyFragment
                || fragment instanceof ListCalendarFragment
                || isClicked) {
            maximizeContent(fragment);
        } else {
            minimizeContent(fragment, bottom_sheet);
        }
    }

    private void minimizeContent(Fragment fragment, BottomSheetView bottom_sheet) {
        // Bottom padding is peek height minus tab bar height minus the background's bottom
        // padding: a peek of 300 with a 150 tab bar and 0 padding gives 150.
        layout_content.setPadding(
                0,
                0,
                0,
                bottom_sheet.getPeekHeight()
                        - bottom_nav.getHeight()
                        - MainActivity.this.layout_activity_background.getPaddingBottom());
        if (fragment instanceof MonthlyHorizontalFragment) {
            ((MonthlyHorizontalFragment) fragment).setIsFullScreen(false);
        } else if (fragment instanceof ShareGroupDetailFragment) {
            ((ShareGroupDetailFragment) fragment).setIsFullScreen(false);
        }
    }

    private void maximizeContent(Fragment fragment) {
        layout_content.setPadding(0, 0, 0, 0);
        if (fragment instanceof MonthlyHorizontalFragment) {
            ((MonthlyHorizontalFragment) fragment).setIsFullScreen(true);
        } else if (fragment instanceof ShareGroupDetailFragment) {
            ((ShareGroupDetailFragment) fragment).setIsFullScreen(true);
        }
    }

    /**
     * Returns a calendar only if its view exists, so callers skip calendar calls before the view
     * is created or after it is destroyed.
     */
    private CalendarInterface getCurrentCalendarFragment() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null
                && fragment instanceof CalendarInterface
                && fragment.getView() != null) {
            return (CalendarInterface) fragment;
        }
        return null;
    }

    /**
     * Returns the first entry in the current tab's child fragment list; null only when the tab has
     * no TabFragment yet.
     */
    private Fragment getCurrentFragment() {
        Fragment tab = getCurrentTabFragment();
        if (tab != null) {
            return tab.getChildFragmentManager().getFragments().get(0);
        }
        return null;
    }

    private Fragment getCurrentTabFragment() {
        return getTabFragment(bottom_nav.getCurrentTabId());
    }

    /**
     * TabFragments are tagged with the decimal text of their tab id, as added in onTabSelected.
     */
    private Fragment getTabFragment(int id) {
        return getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
    }

    private void setSelectedDate(LocalDate date) {
        mSelectedDate = date;
    }

    /**
     * Caches today on first read, so the value holds for the rest of the day and beyond until it
     * is set again.
     */
    private LocalDate getSelectedDate() {
        if(mSelectedDate == null)
            mSelectedDate = LocalDate.now();
        return mSelectedDate;
    }

    private void setCurrentMonth(LocalDate date) {
        mCurrentMonth = date;
    }

    /**
     * Defaults to the 1st of the selected date's month when unset.
     */
    private LocalDate getCurrentMonth() {
        if(mCurrentMonth == null)
            mCurrentMonth = getSelectedDate().withDayOfMonth(1);
        return mCurrentMonth;
    }

    @Override
    public void onBackPressed() {
        // Back closes, in order: the drawer, the shift sheet, the schedule sheet, then the top
        // screen on the tab's child back stack (such as the schedule list). Only when none of
        // these applies does the default run.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        } else if (!bottom_sheet.isHidden()) {
            bottom_sheet.hide();
        } else if (!bottom_sheet_schedule.isHidden()) {
            bottom_sheet_schedule.hide();
        } else if (getCurrentTabFragment().getChildFragmentManager().getBackStackEntryCount() > 0) {
            getCurrentTabFragment().getChildFragmentManager().popBackStackImmediate();
            // Popping may remove the schedule list, which was hiding the button, so the button is
            // refreshed.
            refreshOmikujiButton(true);
        } else {
            super.onBackPressed();
        }
    }

    void toolbar_button_add() {
        if (bottom_nav.getCurrentTabId() == R.id.nav_list) {
            showCreateSchedule();
        } else if (bottom_nav.getCurrentTabId() == R.id.nav_todo) {
            refreshTodoTutorial();
            EditTodoActivity_.intent(this).mArgMode(0).start();
        } else {
            MenuDialogFragment_.builder().build().show(getSupportFragmentManager(), null);
        }
        refreshOmikujiButton(true);
    }

    @Override
    public void onCreateScheduleClick() {
        showCreateSchedule();
    }

    @Override
    public void onInputShiftClick() {
        showInputShift();
    }

    private void showCreateSchedule() {
        LocalDate date = getSelectedDate();
        // Mode 1 with the selected date, which defaults to today.
        EditScheduleActivity_.intent(this).mArgMode(1).mArgDate(date).start();
    }

    /**
     * Does nothing without a live calendar. The schedule list is popped first so the shift sheet
     * opens alone, and it is primed with the selected date and the calendar's current shift
     * pattern.
     */
    private void showInputShift() {
        CalendarInterface calendarFragment = getCurrentCalendarFragment();
        if (calendarFragment != null) {
            sendStatistics(getScreenName("SHIFT"));
            LocalDate date = getSelectedDate();
            hideScheduleList();
            bottom_sheet.setDate(date, calendarFragment.getSelectedShiftPattern());
            bottom_sheet.show();
        }
    }

    /**
     * Redraws everything: the calendar, the schedule sheet and any open schedule list.
     */
    private void refreshCurrentCalendar() {
        CalendarInterface cal = getCurrentCalendarFragment();
        if (cal != null) {
            cal.notifyDataSetChanged();
        }
        bottom_sheet_schedule.refresh();
        refreshScheduleList();
    }

    /**
     * Narrower version of the above, limited to the range around date.
     */
    private void refreshCurrentCalendar(LocalDate date) {
        CalendarInterface cal = getCurrentCalendarFragment();
        if (cal != null) {
            cal.notifyItemRangeChanged(date);
        }
        bottom_sheet_schedule.refresh(date);
        refreshScheduleList(date);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        mSelectedTabId = bottom_nav.getTabId(tab);

        // Both reads may fill in defaults: today, then the 1st of its month.
        LocalDate selectedDate = getSelectedDate();
        LocalDate currentMonth = getCurrentMonth();

        // Vertical scrolling anchors on the selected date. Horizontal weekly and list tabs anchor
        // on the selected date only when it is in the anchor's month, or else on the 1st of the
        // anchor month: an anchor in M with a selection in M+1 gives the 1st of M. Horizontal
        // monthly keeps the anchor as it is.
        if (Utils.getScrollOrientation() == SettingsLogic.ScrollOrientation.VERTICAL) {
            currentMonth = selectedDate;
        } else if (mSelectedTabId == R.id.nav_weekly || mSelectedTabId == R.id.nav_list) {
            if (currentMonth.getYear() != selectedDate.getYear() || currentMonth.getMonthValue() != selectedDate.getMonthValue()) {
                currentMonth = currentMonth.withDayOfMonth(1);
            } else {
                currentMonth = selectedDate;
            }
        }

        setCurrentMonth(currentMonth);

        {
            hideTutorial();
        }

        // Reuses the tab's existing TabFragment. Only when none exists does it create one,
        // together with the child chosen by tab id and scroll orientation.
        TabFragment fab = (TabFragment) getTabFragment(mSelectedTabId);

        String tag = String.valueOf(mSelectedTabId);
        String child_tag = null;
        BaseFragmentAbstract child = null;
        if (fab == null) {
            fab = new TabFragment();
            switch (mSelectedTabId) {
                case R.id.nav_monthly:
                    if(Utils.getScrollOrientation() == SettingsLogic.ScrollOrientation.VERTICAL) {
                        child = MonthlyVerticalFragment_
                                .builder()
                                .mArgCalendarType(Utils.getCalendarType())
                                .mArgCurrentDate(currentMonth)
                                .mArgSelectedDate(selectedDate)
                                .build();
                    } else {
                        child = MonthlyHorizontalFragment_
                                .builder()
                                .mArgCalendarType(Utils.getCalendarType())
                                .mArgCurrentDate(currentMonth)
                                .mArgSelectedDate(selectedDate)
                                .build();
                    }
                    child_tag = CalendarFragmentAbstract.TAG;
                    break;
                case R.id.nav_weekly:
                    child = WeeklyFragment_
                            .builder()
                            .mArgCalendarType(Utils.getCalendarType())
                            .mArgCurrentDate(currentMonth)
                            .mArgSelectedDate(selectedDate)
                            .build();
                    child_tag = WeeklyFragment.TAG;
                    break;
                case R.id.nav_share:
                    // Logged-in users get the group list, others the login screen;
                    // refreshLoginState rebuilds this tab when that choice goes stale.
                    if (Utils.isLoginFirst()) {
                        child = ShareGroupsFragment_.builder().build();
                        child_tag = ShareGroupsFragment.TAG;
                    } else {
                        child = LoginFragment_.builder().build();
                        child_tag = LoginFragment.TAG;
                    }
                    break;
                case R.id.nav_list:
                    if(Utils.getScrollOrientation() == SettingsLogic.ScrollOrientation.VERTICAL) {
                        child = ListVerticalFragment_
                                .builder()
                                .mArgCurrentDate(currentMonth)
                                .mArgSelectedDate(selectedDate)
                                .build();
                    } else {
                        child = ListCalendarFragment_
                                .builder()
                                .mArgCurrentDate(currentMonth)
                                .mArgSelectedDate(selectedDate)
                                .build();
                    }
                    // Both list variants share one child tag.
                    child_tag = ListCalendarFragment.TAG;
                    break;
                case R.id.nav_todo:
                    child = TodoFragment_
                            .builder()
                            .build();
                    child_tag = TodoFragment.TAG;
                    break;
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A reused tab is shown and its calendar brought back in line with the shared date, month
        // and data, since other tabs may have changed them.
        if (fab.isAdded()) {
            transaction.show(fab);
            CalendarInterface calendarFragment = getCurrentCalendarFragment();
            if(calendarFragment != null) {
                calendarFragment.select(selectedDate);
                calendarFragment.scrollTo(currentMonth);
                calendarFragment.notifyDataSetChanged();
                refreshScheduleList();
            }
        } else {
            // Added in its own transaction and committed at once so the TabFragment is attached
            // before its child manager receives the child.
            getSupportFragmentManager().beginTransaction().add(R.id.layout_content, fab, tag).commitNow();
            fab.getChildFragmentManager().beginTransaction().replace(R.id.tab_child, child, child_tag).commitNow();
        }

        // Every top-level fragment except the selected tab is hidden in the same transaction as
        // the show.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (tag.equals(f.getTag())) continue;
            if (f.isAdded())
                transaction.hide(f);
        }
        // Allowing state loss lets a tab switch go ahead even after the activity state has been
        // saved.
        transaction.commitNowAllowingStateLoss();

        // The share tab sets no toolbar buttons here and refreshes its groups instead; the other
        // tabs start a schedule sync.
        switch (mSelectedTabId) {
            case R.id.nav_monthly:
                autoSyncSchedule(true);
                setToolBarButton(TypeMenu.PREV, TypeMenu.NEXT, TypeMenu.ADD);
                setToolBarPrevNextButton(Utils.getScrollOrientation() == SettingsLogic.ScrollOrientation.HORIZONTAL);
                break;
            case R.id.nav_weekly:
                autoSyncSchedule(true);
                setToolBarButton(TypeMenu.PREV, TypeMenu.NEXT, TypeMenu.ADD);
                break;
            case R.id.nav_list:
                autoSyncSchedule(true);
                setToolBarButton(TypeMenu.PREV, TypeMenu.NEXT, TypeMenu.ADD);
                setToolBarPrevNextButton(Utils.getScrollOrientation() == SettingsLogic.ScrollOrientation.HORIZONTAL);
                break;
            case R.id.nav_share:
                autoUpdateShareGroups();
                break;
            case R.id.nav_todo:
                autoSyncSchedule(true);
                setToolBarButton(TypeMenu.ADD);
                refreshTodoTutorial();
                break;
        }

        // Switching tabs always closes both sheets and restores the full content area; the button
        // is refreshed without forcing it.
        bottom_sheet.hide();
        bottom_sheet_schedule.hide();
        adjustContent(getCurrentFragment());
        refreshOmikujiButton();
    }

    @Override
    protected void showScreen(final Fragment fragment, final String tag, boolean isShowFromRight, ShowScreenEvent.TypeTransaction type) {

        // Screens open inside the current tab's child manager, so each tab keeps its own stack.
        final FragmentTransaction transaction = getCurrentTabFragment().getChildFragmentManager().beginTransaction();

        // REPLACE swaps the tab's child with a standard open transition; otherwise the screen is
        // added on top, with the popup enter animation and the popup exit animation when popped.
        if (type == ShowScreenEvent.TypeTransaction.REPLACE) {
            transaction.replace(R.id.tab_child, fragment, tag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        } else {
            transaction.setCustomAnimations(R.anim.popup_enter, 0, 0, R.anim.popup_exit);
            transaction.add(R.id.tab_child, fragment, tag);
        }

        // Only screens added with a back stack entry can be closed by back or by hideScheduleList.
        if (isShowFromRight) transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();

        bottom_sheet_schedule.hide();

        adjustContent(fragment);

    }

    /**
     * Committed synchronously so a following onTabSelected finds no TabFragment and builds a new
     * one.
     */
    private void removeTabFragment(int id) {
        Fragment fab = getTabFragment(id);
        if (fab != null)
            getSupportFragmentManager().beginTransaction().remove(fab).commitNow();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        int tabId = bottom_nav.getTabId(tab);
        if (tabId == R.id.nav_monthly
                || tabId == R.id.nav_weekly
                || tabId == R.id.nav_list) {
            CalendarInterface calendar = getCurrentCalendarFragment();
            if (calendar != null) {
                calendar.scrollToToday();
            }
        }
    }

    @Override
    void refreshLoginState() {
        // Finishes an omikuji request that was waiting for login.
        if(mOmikujiLogin) {
            doOmikuji();
        }
        // Three header labels: logged out, logged in with a regular account, or logged in as a
        // guest.
        text_header.setText(!Utils.isLoginFirst()
                ? R.string.navigation_login
                : Utils.isRegularAccount()
                ? R.string.navigation_mypage
                : R.string.navigation_mypage_guest);

        if (!Utils.isLoginFirst()) {
            layout_community.setVisibility(View.VISIBLE);
            nav_omikuji.setVisibility(View.GONE);
            divider_omikuji.setVisibility(View.GONE);
        } else if(Utils.isRegularAccount()) {
            layout_community.setVisibility(View.VISIBLE);
            nav_omikuji.setVisibility(View.VISIBLE);
            divider_omikuji.setVisibility(View.VISIBLE);
        } else {
            layout_community.setVisibility(View.GONE);
        }
        refreshOmikujiButton();
        Fragment fab = getTabFragment(R.id.nav_share);
        if (fab != null) {
            boolean isLoginFragment = fab.getChildFragmentManager().findFragmentByTag(LoginFragment.TAG) != null;
            // The share tab is rebuilt only when its child no longer matches the login state, that
            // is when logged in while the login screen shows, or logged out while the group list
            // shows.
            if (Utils.isLoginFirst() == isLoginFragment) {
                removeTabFragment(R.id.nav_share);
                if (bottom_nav.getCurrentTabId() == R.id.nav_share) {
                    onTabSelected(bottom_nav.getCurrentTab());
                }
            }
        }
        ScheduleListFragment fragment = getScheduleListFragment();
        if (fragment != null)
            fragment.refreshLoginState();
    }

    @Override
    void action_prev() {
        CalendarInterface calendar = getCurrentCalendarFragment();
        if (calendar != null) {
            calendar.scrollToPrevious();
        }
    }

    @Override
    void action_next() {
        CalendarInterface calendar = getCurrentCalendarFragment();
        if (calendar != null) {
            calendar.scrollToNext();
        }
    }

    /**
     * True from onRestart until onResume; during that window postToChild queues events in mEvents.
     */
    private boolean mIsRestart = false;

    // Events held back while restarting; posted again in onResume
    private List<Object> mEvents = new ArrayList<>();

    @Override
    protected void onRestart() {
        mIsRestart = true;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsRestart) {
            mIsRestart = false;
            // Queued events are posted in the order they arrived, then dropped.
            for (Object e : mEvents) {
                EventBus.getDefault().post(e);
            }
            mEvents.clear();
        }
        // A pending link is consumed, together with its RSS id, before navigating so it opens only
        // once. A positive id opens that item; otherwise the RSS list opens. Badges are refreshed
        // only when no link is handled.
        Constants.TypeAppScreen type = Constants.TypeAppScreen.urlToScreen(PrefUtils.getPrefs().receive_url().get());
        if (isTransitionableScreen() && type != null) {
            PrefUtils.getPrefs().receive_url().remove();
            Integer id = PrefUtils.getPrefs().receive_rss_id().get();
            PrefUtils.getPrefs().receive_rss_id().remove();
            switch (type) {
                case RSS:
                    SettingsActivity_.IntentBuilder_ intent = SettingsActivity_.intent(this)
                            .mArgScreen(SettingsActivity.TypeScreen.RSS);
                    if(id > 0) {
                        intent.mArgRssId(id).start();
                    } else {
                        intent.start();
                    }
                    break;
            }
        } else {
            updateInfoBadge();
            updateTabShareGroupBadge();
        }
    }

    /**
     * Posts now, or defers to onResume while the activity is restarting.
     */
    private void postToChild(Object event) {
        if (!mIsRestart) {
            EventBus.getDefault().post(event);
        } else {
            mEvents.add(event);
        }
    }

    /**
     * The sticky event is left in place. The title shows the year and the month number without a
     * leading zero, the month's cache is built, and the button is forced only when the anchor date
     * really changed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCalendarMonthChanged(CalendarMonthChangedEvent event) {
        LocalDate prevCurrentMonth = getCurrentMonth();

        setCurrentMonth(event.date);
        LocalDate currentMonth = getCurrentMonth();
        setToolBarTitle(currentMonth.format(DateTimeFormatter.ofPattern("yyyy / M")));

        createCache(currentMonth);

        refreshCalendarTutorial(event.date);

        if (!currentMonth.isEqual(prevCurrentMonth)) {
            refreshOmikujiButton(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListCalendarVisibleRangeChangedEvent(ListCalendarVisibleRangeChangedEvent event) {
        refreshListTutorial(event.firstDate, event.lastDate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarSelectedDateChanged(CalendarSelectedDateChangedEvent event) {

        // A null date resets the selection to today through getSelectedDate.
        setSelectedDate(event.date);
        LocalDate selectedDate = getSelectedDate();

        // An open shift sheet follows the selection so it always edits the selected day.
        if (!bottom_sheet.isHidden()) {
            CalendarInterface calendarFragment = getCurrentCalendarFragment();
            if (calendarFragment != null) {
                bottom_sheet.setDate(selectedDate, calendarFragment.getSelectedShiftPattern());
            }
        }
        scrollToOnScheduleList(selectedDate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScheduleSheetDateChanged(ScheduleSheetDateChangedEvent event) {
        bottom_sheet_schedule.setDate(event.date);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShiftChanged(ShiftChangedEvent event) {
        CalendarInterface cal = getCurrentCalendarFragment();

        if (cal != null) {
            // Only real changes redraw that day and post the sticky event that debounces backup
            // and share upload in onShiftModifiedEvent.
            if (event.isChanged) {
                cal.notifyItemChanged(event.date);
                EventBus.getDefault().postSticky(new ShiftModifiedStickyEvent(event.date));
            }
            // Selection moves to the next day either way, so shifts can be entered day after day.
            setSelectedDate(event.date.plusDays(1));
            // Vertical monthly scrolls so the new day sits above the sheet's top edge on screen;
            // this cast relies on that tab's child being a MonthlyVerticalFragment, as
            // onTabSelected builds it.
            if (bottom_nav.getCurrentTabId() == R.id.nav_monthly
                    && Utils.getScrollOrientation() == SettingsLogic.ScrollOrientation.VERTICAL) {
                cal.select(getSelectedDate());
                int[] location = new int[2];
                bottom_sheet.getLocationOnScreen(location);
                ((MonthlyVerticalFragment)cal).scrollToVisiblePosition(location[1]);
            } else {
                cal.selectAndScroll(getSelectedDate());
            }
        }
    }

    /**
     * Turns a shift change into the sticky background event and a full redraw.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShiftModified(MainActivity.ShiftModifiedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        EventBus.getDefault().postSticky(new ShiftModifiedStickyEvent());
        refreshCurrentCalendar();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onScheduleChanged(ScheduleChangedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        EventBus.getDefault().postSticky(new ScheduleModifiedStickyEvent());
        refreshCurrentCalendar();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTodoChanged(TodoChangedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        EventBus.getDefault().postSticky(new ScheduleModifiedStickyEvent());
        postToChild(new TodoChangedEvent2(event));
        refreshCurrentCalendar();
    }

    /**
     * Calendar-type changes rebuild the three calendar tabs; the current tab is selected again
     * only if it is one of them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCalendarTypeChanged(CalendarTypeChangedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        removeTabFragment(R.id.nav_monthly);
        removeTabFragment(R.id.nav_weekly);
        removeTabFragment(R.id.nav_list);

        if (bottom_nav.getCurrentTabId() == R.id.nav_monthly
                || bottom_nav.getCurrentTabId() == R.id.nav_weekly
                || bottom_nav.getCurrentTabId() == R.id.nav_list) {
            onTabSelected(bottom_nav.getCurrentTab());
        }
    }

    /**
     * After a sync, every tab except share is rebuilt so it shows the synced data, and both sheets
     * reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSyncScheduleFinished(SyncScheduleTask.SyncScheduleFinishedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        removeTabFragment(R.id.nav_monthly);
        removeTabFragment(R.id.nav_weekly);
        removeTabFragment(R.id.nav_list);
        removeTabFragment(R.id.nav_todo);
        if (bottom_nav.getCurrentTabId() != R.id.nav_share) {
            onTabSelected(bottom_nav.getCurrentTab());
        }

        bottom_sheet.refresh();
        bottom_sheet_schedule.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionShift(ActionShiftEvent event) {
        showInputShift();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShowScheduleSheet(ShowScheduleSheetEvent event) {
        bottom_sheet_schedule.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showScheduleList(ShowScheduleListEvent event) {
        // The shift sheet and button are hidden, then the list is added on top of the tab with a
        // back stack entry.
        bottom_sheet.hide();
        hideOmikujiButton();
        showScreen(ScheduleListFragment_.builder().date(event.date).build(), ScheduleListFragment.TAG, true, ShowScreenEvent.TypeTransaction.ADD);
    }

    /**
     * Pops one back stack entry when a list is present in the current tab.
     */
    private void hideScheduleList() {
        FragmentManager fm = getCurrentTabFragment().getChildFragmentManager();
        if(fm.findFragmentByTag(ScheduleListFragment.TAG) != null) {
            fm.popBackStackImmediate();
        }
    }

    private ScheduleListFragment getScheduleListFragment() {
        Fragment fragment = getCurrentTabFragment().getChildFragmentManager().findFragmentByTag(ScheduleListFragment.TAG);
        return fragment != null
                ? (ScheduleListFragment) fragment
                : null;
    }

    /**
     * Counts only a list that is both present and visible.
     */
    private boolean isScheduleListFragmentShowing() {
        ScheduleListFragment fragment =  getScheduleListFragment();
        return fragment != null && fragment.isVisible();
    }

    private void scrollToOnScheduleList(LocalDate date) {
        ScheduleListFragment fragment = getScheduleListFragment();
        if(fragment != null) {
            fragment.scrollTo(date);
        }
    }

    private void refreshScheduleList() {
        ScheduleListFragment fragment = getScheduleListFragment();
        if(fragment != null) {
            fragment.notifyDataSetChanged();
        }
    }

    private void refreshScheduleList(LocalDate date) {
        ScheduleListFragment fragment = getScheduleListFragment();
        if(fragment != null) {
            fragment.notifyItemRangeChanged(date);
        }
    }

    /**
     * A date picked in the schedule list is selected and scrolled to in the calendar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScheduleListSelectedDateChangedEvent(ScheduleListSelectedDateChangedEvent event) {
        CalendarInterface cal = getCurrentCalendarFragment();

        if (cal != null) {
            cal.selectAndScroll(event.date);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onThemeChangedEvent(ThemeChangedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        refreshTheme();
    }

    @Subscribe(sticky = true)
    public void onExCalendarChangedEvent(ExCalendarEvent.ExCalendarChangedStickyEvent event) {
        // Removes by class, so every sticky event of that type is cleared, not just this instance;
        // the current month's cache is rebuilt.
        EventBus.getDefault().removeStickyEvent(event.getClass());
        recreateCache(getCurrentMonth());
    }

    @Subscribe(sticky = true)
    public void onSyncCalendarChangedEvent(ExCalendarEvent.SyncCalendarChangedStickyEvent event) {
        EventBus.getDefault().removeStickyEvent(ExCalendarEvent.SyncCalendarChangedStickyEvent.class);
        recreateCache(getCurrentMonth());
    }

    /**
     * Redraws only around the date parsed from the event's ym value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateCacheEvent(ExCalendarHelper.CreateCacheEvent event) {
        refreshCurrentCalendar(DateUtils.parseLocalDate(event.ym));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmptyCacheEvent(ExCalendarHelper.EmptyCacheEvent event) {
        refreshCurrentCalendar();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShiftPatternChanged(ShiftPatternChangedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        // A pure display-order change only reschedules the backup; any other pattern change is
        // handled as a shift change. The shift sheet reloads in both cases.
        if (event.isOnlyDispOrder) {
            PrefUtils.putNeedsBackupRegisteredTime();
            mHandler.removeCallbacks(mAutoBackupDbTask);
            mHandler.postDelayed(mAutoBackupDbTask, shift_upload_delay_time);
        } else {
            EventBus.getDefault().postSticky(new ShiftModifiedStickyEvent());
            refreshCurrentCalendar();
        }

        bottom_sheet.refresh();
    }

    /**
     * Member edits reschedule the backup, notify children, and reload the schedule sheet and list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMemberChangedEvent(MemberChangedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        PrefUtils.putNeedsBackupRegisteredTime();
        mHandler.removeCallbacks(mAutoBackupDbTask);
        mHandler.postDelayed(mAutoBackupDbTask, shift_upload_delay_time);
        postToChild(new MemberChangedEvent2());
        bottom_sheet_schedule.refresh();
        refreshScheduleList();
    }

    @Subscribe
    public void onLoginEvent(LoginFragment.LoginEvent event) {
        refreshLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRssBadgeEvent(UpdateRssBadgeEvent event) {
        updateInfoBadge();
    }

    private void updateInfoBadge() {
        // Reads the unread count from the database and then resets the navigation icon.
        badge_new.setNumber(SQLHelper.getInstance().getRssUnreadNumber());
        setNavigationIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBadgeEvent(UpdateBadgeEvent event) {
        updateTabShareGroupBadge();
    }

    private void updateTabShareGroupBadge() {
        bottom_nav.setBadgeNumber(R.id.nav_share, BadgeUtil.getUpdateGroupsSize());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShareNotificationSettingsChangeEvent(ShareNotificationSettingsChangeEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Also reaches onUpdateBadgeEvent here, updating the share tab badge.
        postToChild(new UpdateBadgeEvent());
    }

    @Subscribe
    public void onShareTabTutorialEvent(ShareTabTutorialEvent event) {
        refreshShareTutorial();
    }

    /**
     * With a sheet open, both sheets are hidden and the base handling runs 500 ms later instead of
     * at once.
     */
    @Override
    public void onBackToPreviousScreen(BackToPreviousScreen event) {
        if (bottom_sheet.isHidden() && bottom_sheet_schedule.isHidden()) {
            super.onBackToPreviousScreen(event);
        } else {
            bottom_sheet.hide();
            bottom_sheet_schedule.hide();
            mHandler.postDelayed(() -> super.onBackToPreviousScreen(event), 500);
        }
    }

    void onClickedNav(View view) {

        // Any id not listed keeps the APP screen.
        SettingsActivity.TypeScreen s = SettingsActivity.TypeScreen.APP;

        switch (view.getId()) {
            case R.id.nav_app:
                s = SettingsActivity.TypeScreen.APP;
                break;
            case R.id.nav_theme:
                s = SettingsActivity.TypeScreen.THEME;
                break;
            case R.id.nav_setting_shift:
                s = SettingsActivity.TypeScreen.SHIFT;
                break;
            case R.id.nav_setting_calendar:
                s = SettingsActivity.TypeScreen.CALENDAR;
                break;
            case R.id.nav_setting_share:
                s = SettingsActivity.TypeScreen.SHARE;
                break;
            case R.id.nav_backup:
                s = SettingsActivity.TypeScreen.BACKUP;
                break;
            case R.id.nav_infomation:
                s = SettingsActivity.TypeScreen.RSS;
                break;
            case R.id.nav_send_shift:
                s = SettingsActivity.TypeScreen.SEND_SHIFT;
                break;
            case R.id.nav_inqury:
                s = SettingsActivity.TypeScreen.INQUIRY;
                break;
            case R.id.text_header:
                s = SettingsActivity.TypeScreen.MYPAGE;
                break;
        }

        SettingsActivity_.intent(this).mArgScreen(s).start();
    }

    void onClickedNavKangoRoo(View view) {
        // The omikuji item runs the omikuji flow; other items open the URL that Constants maps to
        // the view id.
        if(view.getId() == R.id.nav_omikuji) {
            AnalyticsUtil.sendClickOmikuji();
            doOmikuji();
        } else {
            startActionView(Constants.getNavigationUrl(view.getId()));
        }
    }

    /**
     * Balloons guide the user back to the present. Monthly counts months M-1, M and M+1 as near
     * when today is in M: viewing M+2 shows the balloon, and coming back to M+1 while it shows
     * confirms the tutorial for good. The list tab only shows its balloon here;
     * refreshListTutorial confirms it.
     */
    private void refreshCalendarTutorial(LocalDate date) {
        LocalDate today = LocalDate.now();
        switch (bottom_nav.getCurrentTabId()) {
            case R.id.nav_list:
                if (PrefUtils.getPrefs().confirmed_tutorial_list().get()) return;
                if (!today.withDayOfMonth(1).equals(date.withDayOfMonth(1))) {
                    bottom_nav.setBalloonVisibility(R.id.nav_list, true);
                }
                break;
            case R.id.nav_monthly:
                if (PrefUtils.getPrefs().confirmed_tutorial_monthly().get()) return;
                date = date.withDayOfMonth(1);
                if (today.withDayOfMonth(1).plusMonths(-2).compareTo(date) < 0
                        && date.compareTo(today.withDayOfMonth(1).plusMonths(2)) < 0) {
                    if (bottom_nav.getBalloonVisibility(R.id.nav_monthly)) {
                        PrefUtils.getPrefs().confirmed_tutorial_monthly().put(true);
                        bottom_nav.setBalloonVisibility(R.id.nav_monthly, false);
                    }
                } else {
                    bottom_nav.setBalloonVisibility(R.id.nav_monthly, true);
                }
                break;
            case R.id.nav_weekly:
                if (PrefUtils.getPrefs().confirmed_tutorial_weekly().get()) return;
                // Near means date-6 after today-14 and date before today+14, which is a date from
                // today-7 through today+13.
                if (today.plusDays(-14).compareTo(date.plusDays(-6)) < 0
                        && date.compareTo(today.plusDays(14)) < 0) {
                    if (bottom_nav.getBalloonVisibility(R.id.nav_weekly)) {
                        PrefUtils.getPrefs().confirmed_tutorial_weekly().put(true);
                        bottom_nav.setBalloonVisibility(R.id.nav_weekly, false);
                    }
                } else {
                    bottom_nav.setBalloonVisibility(R.id.nav_weekly, true);
                }
                break;
        }
    }

    private void refreshListTutorial(LocalDate start, LocalDate end) {
        if (PrefUtils.getPrefs().confirmed_tutorial_list().get()) return;
        LocalDate today = LocalDate.now();
        // Today outside the inclusive visible range shows the balloon; back inside while shown
        // confirms it.
        if (today.compareTo(start) < 0 || today.compareTo(end) > 0) {
            bottom_nav.setBalloonVisibility(R.id.nav_list, true);
        } else {
            if (bottom_nav.getBalloonVisibility(R.id.nav_list)) {
                PrefUtils.getPrefs().confirmed_tutorial_list().put(true);
                bottom_nav.setBalloonVisibility(R.id.nav_list, false);
            }
        }
    }

    private void refreshShareTutorial() {
        // Depends on the group detail tutorial flag rather than on a share tab flag.
        if (!PrefUtils.getPrefs().confirmed_tutorial_group_detail_show_shift_changes().get()) {
            bottom_nav.setBalloonText(R.id.nav_share, R.string.tutorial_share_tab);
            bottom_nav.setBalloonVisibility(R.id.nav_share, true);
        } else {
            bottom_nav.setBalloonVisibility(R.id.nav_share, false);
        }
    }

    /**
     * Two-step toggle: the first call shows the balloon and a call while it shows confirms it.
     * Entering the tab shows it, and tapping add confirms it.
     */
    private void refreshTodoTutorial() {
        if (PrefUtils.getPrefs().confirmed_tutorial_todo_add().get()) return;
        if (tutorial_todo_add.getVisibility() != View.VISIBLE) {
            tutorial_todo_add.setVisibility(View.VISIBLE);
        } else {
            PrefUtils.getPrefs().confirmed_tutorial_todo_add().put(true);
            tutorial_todo_add.setVisibility(View.GONE);
        }
    }

    private void hideTutorial() {
        bottom_nav.setBalloonVisibility(R.id.nav_monthly, false);
        bottom_nav.setBalloonVisibility(R.id.nav_weekly, false);
        bottom_nav.setBalloonVisibility(R.id.nav_list, false);
        bottom_nav.setBalloonVisibility(R.id.nav_share, false);
        tutorial_todo_add.setVisibility(View.GONE);
    }

    /**
     * Day string on which the button was last shown, or last suppressed on the share tab or
     * schedule list; unforced refreshes may show it only on that day.
     */
    String mOmikujiButtonShowDate;

    void fab_omikuji() {
        AnalyticsUtil.sendClickOmikuji();
        doOmikuji();
    }

    void fab_omikuji_close() {
        AnalyticsUtil.sendCloseOmikuji();
        // Records today as done, so the button stays hidden for the rest of the day.
        PrefUtils.getPrefs().omikuji_done_date().put(DateUtils.getTodayStr());
        hideOmikujiButton();
    }

    private void refreshOmikujiButton() {
        refreshOmikujiButton(false);
    }

    /**
     * The share tab and the schedule list hide the button but mark today. Horizontal monthly shows
     * it only when forced or already marked today, and every other case forces it.
     */
    private void refreshOmikujiButton(boolean show) {
        if (bottom_nav.getCurrentTabId() == R.id.nav_share || isScheduleListFragmentShowing()) {
            mOmikujiButtonShowDate = DateUtils.getTodayStr();
            hideOmikujiButton();
        } else if (bottom_nav.getCurrentTabId() == R.id.nav_monthly
                && Utils.getScrollOrientation() == SettingsLogic.ScrollOrientation.HORIZONTAL) {
            showOmikujiButton(show);
        } else {
            showOmikujiButton(true);
        }
    }

    private void showOmikujiButton(boolean show) {
        mOmikujiLogin = false;
        String today = DateUtils.getTodayStr();
        // Hidden when logged out, on a guest account, when already done today, when unforced and
        // not yet marked today, or when the setting is off.
        if (!Utils.isLoginFirst()
                || !Utils.isRegularAccount()
                || TextUtils.equals(PrefUtils.getPrefs().omikuji_done_date().get(), today)
                || (!show && !TextUtils.equals(mOmikujiButtonShowDate, today))
                || !PrefUtils.getPrefs().show_omikuji().get()) {
            hideOmikujiButton();
        } else {
            mOmikujiButtonShowDate = today;
            fab_omikuji.show();
            fab_omikuji_close.show();
        }
    }

    private void hideOmikujiButton() {
        mOmikujiLogin = false;
        fab_omikuji.hide();
        fab_omikuji_close.hide();
    }

    @Subscribe()
    public void onOmikujiEvent(OmikujiEvent event) {
        doOmikuji();
    }

    /**
     * Logged-out users go to the share tab, which holds the login screen, and the request waits
     * there. Guests get an error dialog. Regular accounts fetch a login token and then open the
     * page.
     */
    private void doOmikuji() {
        mOmikujiLogin = false;
        if (!Utils.isLoginFirst()) {
            bottom_nav.setSelectedTabId(R.id.nav_share);
            if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                drawer_layout.closeDrawer(GravityCompat.START);
            }
            // Set after the tab switch because onTabSelected ends in refreshOmikujiButton, which
            // clears this flag.
            mOmikujiLogin = true;
        } else if (!Utils.isRegularAccount()) {
            showMessageDialog(R.string.omikuji_err_title, R.string.omikuji_err_message);
        } else {
            showLoadingDialog();
            new GetLoginTokenTask(Constants.URL_OMIKUJI, new GetLoginTokenTask.OnFinishedListener() {

                @Override
                public void onSuccess(Uri uri) {
                    dismissLoadingDialog();
                    showOmikujiView(uri);
                }

                @Override
                public void onError(Uri uri) {
                    dismissLoadingDialog();
                    showOmikujiView(uri);
                }

                @Override
                public void onNetworkError(Uri uri) {
                    EventBus.getDefault().post(new ApiAsyncTask.NetworkConnectExceptionEvent());
                }
            }).start();
        }
    }

    private void showOmikujiView(Uri uri) {
        // Opening the page counts as done for today and hides the button.
        startActionView(uri);
        PrefUtils.getPrefs().omikuji_done_date().put(DateUtils.getTodayStr());
        hideOmikujiButton();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Handled by showScheduleList, and also posted internally from calledAfterViews2.
     */
    public static class ShowScheduleListEvent {

        public final LocalDate date;

        public ShowScheduleListEvent(LocalDate date) {
            this.date = date;
        }
    }

    /**
     * Delivered to a sticky handler that does not remove it.
     */
    public static class CalendarMonthChangedEvent {

        public final LocalDate date;

        public CalendarMonthChangedEvent(LocalDate date) {
            this.date = date;
        }
    }

    /**
     * Inclusive bounds of the visible list range, compared against today in refreshListTutorial.
     */
    public static class ListCalendarVisibleRangeChangedEvent {

        public final LocalDate firstDate;
        public final LocalDate lastDate;

        public ListCalendarVisibleRangeChangedEvent(LocalDate firstDate, LocalDate lastDate) {
            this.firstDate = firstDate;
            this.lastDate = lastDate;
        }
    }


    public static class CalendarSelectedDateChangedEvent {

        public final LocalDate date;

        public CalendarSelectedDateChangedEvent(LocalDate date) {
            this.date = date;
        }
    }

    public static class ScheduleSheetDateChangedEvent {

        public final LocalDate date;

        public ScheduleSheetDateChangedEvent(LocalDate date) {
            this.date = date;
        }
    }

    /**
     * isChanged false still moves the selection to the next day.
     */
    public static class ShiftChangedEvent {

        public final LocalDate date;
        public final boolean isChanged;

        public ShiftChangedEvent(LocalDate date, boolean isChanged) {
            this.date = date;
            this.isChanged = isChanged;
        }
    }

    /**
     * The handler ignores date; both constructors lead to the same refresh.
     */
    public static class ShiftModifiedEvent {

        public final LocalDate date;

        public ShiftModifiedEvent() {
            this(null);
        }

        public ShiftModifiedEvent(LocalDate date) {
            this.date = date;
        }
    }

    /**
     * Copies the original event's publisher class rather than taking an object.
     */
    public static class TodoChangedEvent2 extends TodoChangedEvent {

        public TodoChangedEvent2(TodoChangedEvent event) {
            this.setPublisher(event.publisher);
        }
    }

    public static class TodoChangedEvent extends EventAbstract {

        public TodoChangedEvent() {
        }

        public TodoChangedEvent(Object publisher) {
            super(publisher);
        }
    }

    public static class ScheduleListSelectedDateChangedEvent {

        public final LocalDate date;

        public ScheduleListSelectedDateChangedEvent(LocalDate date) {
            this.date = date;
        }
    }

    /**
     * Read directly by onShiftPatternChanged; true means only the display order changed.
     */
    public static class ShiftPatternChangedEvent extends EventAbstract {

        boolean isOnlyDispOrder;

        public ShiftPatternChangedEvent(boolean isOnlyDispOrder) {
            this.isOnlyDispOrder = isOnlyDispOrder;
        }

        public ShiftPatternChangedEvent(Object publisher, boolean isOnlyDispOrder) {
            super(publisher);
            this.isOnlyDispOrder = isOnlyDispOrder;
        }

    }

    public static class MemberChangedEvent2 {

    }

    public static class ShareTabTutorialEvent {
    }

    public static class OmikujiEvent {
    }

    public static class ShareNotificationSettingsChangeEvent {

    }

    public static class MemberChangedEvent extends EventAbstract {

        public MemberChangedEvent() {
        }

        public MemberChangedEvent(Object publisher) {
            super(publisher);
        }
    }

    public static class ThemeChangedEvent {
    }

    public static class ShowScheduleSheetEvent {

    }

    public static class ActionShiftEvent {

    }

    public static class CalendarTypeChangedEvent {

    }

    /**
     * publisher holds the class of the posting object, or null from the no-arg constructor; the
     * Object constructor calls getClass on its argument, so it needs a non-null publisher.
     */
    public abstract static class EventAbstract {
        public Class publisher;

        public EventAbstract() {
            setPublisher(null);
        }

        public EventAbstract(Object publisher) {
            setPublisher(publisher.getClass());
        }

        void setPublisher(Class publisher) {
            this.publisher = publisher;
        }
    }

    /**
     * Sticky; turned into a ScheduleModifiedStickyEvent and a full redraw.
     */
    public static class ScheduleChangedEvent {

    }
}
