/*
 * Shows one share group's shifts as two vertically linked grids, the user's own row list and a
 * horizontally scrollable block of other members under a title row, loaded from SQLHelper for a
 * window of months. Month navigation keeps an index from -1 to 2 relative to mMonth; in show-all
 * mode it only scrolls the already loaded four-month list, otherwise it reloads one month.
 * refreshList creates the adapters on its first successful call and afterwards only swaps their
 * data, and a shared touch and scroll listener pair mirrors vertical scrolling between the two
 * lists. EventBus events drive reloading, server sync confirmation and badge updates, while
 * preferences gate a two-step tutorial and an optional ad banner.
 */
package evrivia.kango_roo.app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.ShareGroup;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.MainActivity;
import evrivia.kango_roo.app.events.ShareGroupModifiedEvent;
import evrivia.kango_roo.app.events.UpdateBadgeEvent;
import evrivia.kango_roo.app.events.UpdateShareShiftEvent;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.logic.ShareGroupsLogic;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.UpdateGroupMembersTask;
import evrivia.kango_roo.app.utils.AdManagerUtil;
import evrivia.kango_roo.app.utils.BadgeUtil;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.NetworkUtil;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.GroupMenuView;
import evrivia.kango_roo.app.views.MemberTitleView;
import evrivia.kango_roo.app.views.adapters.MemberTitleAdapter;
import evrivia.kango_roo.app.views.adapters.MyMemberAdapter;
import evrivia.kango_roo.app.views.adapters.OtherMemberAdapter;
import evrivia.kango_roo.app.views.base.MultiSwipeRefreshLayout;
import evrivia.kango_roo.app.views.base.theme.ThemeButton;
import evrivia.kango_roo.app.views.base.theme.ThemeSwitch;
import evrivia.kango_roo.app.views.dialogs.TutorialDialogFragment;
import evrivia.kango_roo.app.views.dialogs.TutorialDialogFragment_;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_share_group_detail)
public class ShareGroupDetailFragment extends BaseFragmentAbstract {
    public static final String TAG = "ShareGroupDetailFragment";

    @FragmentArg
    int mArgGroupId;

    /**
     * Bounds for mCurrentIdx, counted in months from mMonth; with mDuration 4 and the list
     * starting one month before mMonth, indexes -1 to 2 cover exactly the loaded months.
     */
    private final static int MIN_MONTH_NUMBER = -1;
    private final static int MAX_MONTH_NUMBER = 2;
    /**
     * Month offset of the month shown in the title, kept in step with mCurrentMonth by
     * setCurrentIndex.
     */
    private int mCurrentIdx = 0;
    private LocalDate mToday = LocalDate.now();
    /**
     * First day of the base month; mCurrentMonth is always derived as mMonth plus mCurrentIdx
     * months.
     */
    private LocalDate mMonth = mToday.withDayOfMonth(1);
    private LocalDate mCurrentMonth = mMonth;
    /**
     * Number of months loaded per query; calledAfterViews sets it to 4 in show-all mode and 1
     * otherwise.
     */
    private int mDuration = 1;
    private boolean mIsShowAll = true;
    /**
     * True only while a loaded ad is on screen; setIsFullScreen reads it before showing the banner
     * again.
     */
    private boolean mIsShowAd;

    private GridLayoutManager mMyLayoutManager;
    private MyMemberAdapter mMyMemberAdapter;

    private GridLayoutManager mOtherLayoutManager;
    private OtherMemberAdapter mOtherMemberAdapter;
    private MemberTitleAdapter mOtherMemberTitleAdapter;

    @ViewById LinearLayout layout_right;
    @ViewById Space space_right;
    @ViewById TextView text_group_title;
    @ViewById MemberTitleView text_my_title;
    @ViewById ThemeSwitch switch_disp;
    @ViewById MultiSwipeRefreshLayout swipe_refresh_layout;
    @ViewById RecyclerView recycler_view_my;
    @ViewById HorizontalScrollView scroll_other;
    @ViewById RecyclerView recycler_view_other_title;
    @ViewById RecyclerView recycler_view_other;
    @ViewById View view_tutorial_anchor;
    @ViewById GroupMenuView group_menu_view;
    @ViewById AdManagerAdView ad_view;
    @ViewById ThemeButton button_close_ad;

    private static final String FRAGMENT_TAG_DIALOG = TAG + "_dialog";

    @Override
    void setToolBar() {
        setToolBarButton(BaseActivity.TypeMenu.MENU);
        setToolBarPrevNextButton(!mIsShowAll);
        group_menu_view.setVisibility(View.GONE);
        updateTitle();
    }

    @Override
    void action_menu(boolean state) {
        if (state) {
            group_menu_view.show();
        } else {
            group_menu_view.hide();
        }
    }

    @Override
    void action_prev() {
        // Stops at the lower bound so the title and list never move before the first loaded month.
        if (mCurrentIdx == MIN_MONTH_NUMBER) return;
        setCurrentIndex(mCurrentIdx - 1);
        group_menu_view.hide(0);
        // Must follow setCurrentIndex, because scrolling and the single-month reload both read the
        // updated mCurrentMonth.
        scrollToCurrentMonth();
    }

    @Override
    void action_next() {
        if (mCurrentIdx == MAX_MONTH_NUMBER) return;
        setCurrentIndex(mCurrentIdx + 1);
        group_menu_view.hide(0);
        scrollToCurrentMonth();
    }

    private void scrollTo(LocalDate date) {
        // Both grids share one row per date, so the same adapter position aligns them; the other
        // list reuses the own-list position.
        int position = mMyMemberAdapter.getPosition(date);
        mMyLayoutManager.scrollToPositionWithOffset(position, 0);
        mOtherLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    private void scrollToCurrentMonth() {
        if (mIsShowAll) {
            scrollTo(mCurrentMonth);
        } else {
            refresh();
        }
    }

    private void updateTitle() {
        // Formats the current month as year, slash, then the month number without a leading zero;
        // prev and next are enabled only while the index is inside its bounds.
        setToolBarTitle(mCurrentMonth.format(DateTimeFormatter.ofPattern("yyyy / M")));
        setToolBarButton(BaseActivity.TypeMenu.PREV, mCurrentIdx > MIN_MONTH_NUMBER);
        setToolBarButton(BaseActivity.TypeMenu.NEXT, mCurrentIdx < MAX_MONTH_NUMBER);
    }

    private void setCurrentIndex(int idx) {
        mCurrentIdx = idx;
        // Deriving from mMonth rather than stepping mCurrentMonth keeps the month exact after any
        // sequence of prev, next and scroll-driven updates.
        mCurrentMonth = mMonth.plusMonths(idx);
        updateTitle();
    }

    private void setCurrentIndex(LocalDate date) {
        // Counts whole months between the base month and the date's first day, so a date anywhere
        // in the month before mMonth gives -1 and one two months later gives 2.
        setCurrentIndex((int) ChronoUnit.MONTHS.between(mMonth, date.withDayOfMonth(1)));
    }

    /**
     * Mirrors vertical scrolling from the list the user touched onto the other one.
     */
    private class SyncOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Ignoring lists the user did not touch stops the mirrored scrollBy from triggering a
            // scroll back in the opposite direction, which would loop.
            if (!isVisible() || recyclerView != mTouchedRecyclerView) return;

            if (recyclerView == recycler_view_my) {
                recycler_view_other.scrollBy(dx, dy);
            } else {
                recycler_view_my.scrollBy(dx, dy);
            }
        }
    }

    private SyncOnScrollListener mSyncOnScrollListener = new SyncOnScrollListener();

    /**
     * Set by the touch listener on every touch, so only the list under the finger drives the
     * mirroring.
     */
    private RecyclerView mTouchedRecyclerView = null;

    private RecyclerView.OnItemTouchListener mOnItemTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            if (recyclerView == recycler_view_my) {
                recycler_view_other.stopScroll();
            } else {
                recycler_view_my.stopScroll();
            }

            mTouchedRecyclerView = recyclerView;

            // Returns false so the list still receives and handles the touch itself.
            return false;
        }
    };

    /**
     * Runs once after layout so layout_right is at least as wide as space_right, then unregisters
     * itself.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mSpaceRightOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            layout_right.setMinimumWidth(space_right.getWidth());
            space_right.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    @Override
    public void onStop() {
        // Removes the one-shot listener in case layout never ran and it is still registered.
        space_right.getViewTreeObserver().removeOnGlobalLayoutListener(mSpaceRightOnGlobalLayoutListener);

        super.onStop();
    }

    @Override
    void calledAfterViews() {
        // Four months in show-all mode matches the -1 to 2 index range; one month in single-month
        // mode.
        mDuration = mIsShowAll ? 4 : 1;

        switch_disp.setLeftChecked(true);
        // Check id 0 (the left option) switches both adapters to shift display; any other id turns
        // it off for both at once so the grids stay consistent.
        switch_disp.setOnSwitchCheckedChangeListener((switch_button, check_id) -> {
            boolean isShift = check_id == 0;
            mMyMemberAdapter.setIsShift(isShift);
            mOtherMemberAdapter.setIsShift(isShift);
        });

        group_menu_view.setOnVisibilityChangeListener(new GroupMenuView.OnVisibilityChangeListener() {
            @Override
            public void onHide() {
                setToolBarButtonChecked(BaseActivity.TypeMenu.MENU, false);
            }

            @Override
            public void onHideTutorial() {
                // Marks the first tutorial step done, then refreshTutorial moves on to the swipe
                // tutorial step.
                confirmedShowShiftChangesTutorial();
                refreshTutorial();
            }
        });

        space_right.getViewTreeObserver().addOnGlobalLayoutListener(mSpaceRightOnGlobalLayoutListener);

        swipe_refresh_layout.setSwipeableChildren(R.id.recycler_view_my, R.id.recycler_view_other);
        // Stops the spinner at once and only posts UpdateShareShiftEvent; the real sync waits for
        // the confirmation dialog in onUpdateShareShiftEvent.
        swipe_refresh_layout.setOnRefreshListener(() -> {
            if (!isVisible()) {
                return;
            }
            swipe_refresh_layout.setRefreshing(false);
            EventBus.getDefault().post(new UpdateShareShiftEvent());
        });

        // When the group no longer exists the rest of the setup (month tracking, ad, initial
        // scroll, tutorial) is skipped.
        if (!refresh(false)) return;

        if (mIsShowAll) {
            // Updates the title month as the user scrolls through the four-month list, driven by
            // the first visible row.
            recycler_view_my.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private int preFirstVisibleItem;
                private LocalDate preFirstDate;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int firstVisibleItem = mMyLayoutManager.findFirstVisibleItemPosition();
                    // Reacts only when the first visible row changes, not on every pixel of
                    // scrolling.
                    if (firstVisibleItem != preFirstVisibleItem) {
                        onRowChanged(firstVisibleItem);
                    }
                    preFirstVisibleItem = firstVisibleItem;
                }

                private void onRowChanged(int row) {
                    LocalDate date = mMyMemberAdapter.getDate(row);
                    // Calls setCurrentIndex only when the row's year or month differs from the
                    // previous row's, so rows in the same month leave the title alone.
                    if (preFirstDate != null && preFirstDate.getYear() == date.getYear() && preFirstDate.getMonthValue() == date.getMonthValue()) {
                        // do nothing
                    } else {
                        setCurrentIndex(date);
                    }
                    preFirstDate = date;
                }
            });
        }

        if (Utils.canShowAdBanner()) {
            AdManagerAdRequest adRequest = AdManagerUtil.buildAdRequest();
            ad_view.loadAd(adRequest);

            ad_view.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    LogUtil.d("広告読み込み失敗 " + errorCode);
                    mIsShowAd = false;
                    ad_view.setVisibility(View.GONE);
                    button_close_ad.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    LogUtil.d("広告読み込み成功");
                    mIsShowAd = true;
                    ad_view.setVisibility(View.VISIBLE);
                    button_close_ad.setVisibility(View.VISIBLE);

                    // Bottom padding equals ad height in pixels plus its bottom margin plus the
                    // close button height plus 20, so the last rows can scroll clear of the
                    // banner.
                    int bottom = ad_view.getAdSize().getHeightInPixels(getActivity()) + ((RelativeLayout.LayoutParams)ad_view.getLayoutParams()).bottomMargin + button_close_ad.getLayoutParams().height + 20;
                    recycler_view_my.setPadding(0, 0, 0, bottom);
                    recycler_view_other.setPadding(0, 0, 0, bottom);
                }
            });
        }

        // Starts the list on today's row, which falls in the second of the four loaded months.
        scrollTo(mToday);

        EventBus.getDefault().post(new MainActivity.ScheduleSheetDateChangedEvent(LocalDate.now()));

        refreshTutorial();
    }

    /**
     * Variant that shows the missing-group message; used after user or event actions.
     */
    private boolean refresh() {
        return refresh(true);
    }

    private boolean refresh(boolean showGroupNotExistMessage) {
        // Badges are updated only after a successful reload, so a deleted group leaves them
        // untouched.
        if (refreshList(showGroupNotExistMessage)) {
            updateBadges();
            return true;
        }
        return false;
    }

    private boolean refreshList(boolean showGroupNotExistMessage) {
        ShareGroupsLogic logic = new ShareGroupsLogic();
        ShareGroup group = logic.load(mArgGroupId);

        if (group == null) {
            showGroupNotExistMessage(showGroupNotExistMessage);
            return false;
        }

        // Show-all mode loads from one month before mMonth; single-month mode loads only the
        // current month.
        LocalDate date = mIsShowAll ? mMonth.plusMonths(-1) : mCurrentMonth;

        group_menu_view.setGroup(mArgGroupId);
        text_group_title.setText(group.getGroupName());
        text_my_title.bind(group.getMyDispName());

        List my_member = SQLHelper.getInstance().getMyMember(mArgGroupId, date, mDuration);
        // A null adapter marks the first load, when listeners, layout managers, decorations and
        // adapters are created; later loads only replace data, so listeners are never added twice.
        if (recycler_view_my.getAdapter() == null) {
            recycler_view_my.addOnScrollListener(mSyncOnScrollListener);
            recycler_view_my.addOnItemTouchListener(mOnItemTouchListener);

            mMyLayoutManager = new GridLayoutManager(getActivity(), 1);
            recycler_view_my.setLayoutManager(mMyLayoutManager);
            recycler_view_my.setHasFixedSize(true);
            recycler_view_my.addItemDecoration(new DividerItemDecoration(getActivity()));
            mMyMemberAdapter = new MyMemberAdapter(getActivity(), date, mDuration, my_member) {
                @Override
                protected void onItemClicked(int selectedPosition) {
                    // Clicking a row in one grid mirrors the selected position to the other grid
                    // and reports the date to the main screen.
                    mOtherMemberAdapter.syncSelectedPosition(selectedPosition);
                }

                @Override
                protected void onItemClicked(LocalDate date) {
                    EventBus.getDefault().post(new MainActivity.ScheduleSheetDateChangedEvent(date));
                }
            };
            recycler_view_my.setAdapter(mMyMemberAdapter);
        } else {
            mMyMemberAdapter.setDate(date, my_member);
            mMyMemberAdapter.notifyDataSetChanged();
        }

        List other_member = SQLHelper.getInstance().getOtherMember(mArgGroupId, date, mDuration);
        // The last element of the other-member result holds the register-date list for the title
        // row; with no elements the title adapter gets null.
        List register_date_array = (other_member.size() > 0) ? (List) other_member.get(other_member.size() - 1) : null;

        if (recycler_view_other_title.getAdapter() == null) {
            recycler_view_other_title.setHasFixedSize(true);
            recycler_view_other_title.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // Added inside the title-adapter first-load branch, which runs once, so the other list
            // gets exactly one divider decoration.
            recycler_view_other.addItemDecoration(new DividerItemDecoration(getActivity()));
            mOtherMemberTitleAdapter = new MemberTitleAdapter(getActivity(), register_date_array);
            recycler_view_other_title.setAdapter(mOtherMemberTitleAdapter);
        } else {
            mOtherMemberTitleAdapter.setData(register_date_array);
            mOtherMemberTitleAdapter.notifyDataSetChanged();
        }

        if (recycler_view_other.getAdapter() == null) {
            recycler_view_other.addOnScrollListener(mSyncOnScrollListener);
            recycler_view_other.addOnItemTouchListener(mOnItemTouchListener);
            recycler_view_other.setHasFixedSize(true);
            mOtherLayoutManager = new GridLayoutManager(getActivity(), 1);
            recycler_view_other.setLayoutManager(mOtherLayoutManager);
            // Also receives the saved show-shift-changes setting, which later reloads reapply
            // through setShowShiftChanges.
            mOtherMemberAdapter = new OtherMemberAdapter(getActivity(), date, mDuration, other_member, Utils.getShowShiftChanges()) {
                @Override
                protected void onItemClicked(int selectedPosition) {
                    mMyMemberAdapter.syncSelectedPosition(selectedPosition);
                }

                @Override
                protected void onItemClicked(LocalDate date) {
                    EventBus.getDefault().post(new MainActivity.ScheduleSheetDateChangedEvent(date));
                }
            };
            recycler_view_other.setAdapter(mOtherMemberAdapter);
        } else {
            mOtherMemberAdapter.setData(date, other_member);
            mOtherMemberAdapter.setShowShiftChanges(Utils.getShowShiftChanges());
            mOtherMemberAdapter.notifyDataSetChanged();
        }

        // Every reload resets both lists to the top; callers that need another position scroll
        // afterwards, as onEvent and onHiddenChanged do.
        recycler_view_my.scrollToPosition(0);
        recycler_view_other.scrollToPosition(0);

        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareGroupModifiedEvent event) {
        // Resets the base month to the month of mToday, which the update dialog refreshes before
        // syncing, then reloads and returns both scroll axes to today and the left edge.
        mMonth = mToday.withDayOfMonth(1);
        setCurrentIndex(0);
        refresh();
        scrollTo(mToday);
        scroll_other.scrollTo(0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupMenuView.ShowShiftChangesChangedEvent event) {
        // Reloads the lists so the new show-shift-changes setting is read, without touching
        // badges.
        refreshList(true);
    }

    void btn_back() {
        EventBus.getDefault().post(new BaseActivity.BackToPreviousScreen());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateShareShiftEvent(UpdateShareShiftEvent event) {
        // Without a network connection no dialog is shown and the network error path runs instead.
        if (!NetworkUtil.isConnected()) {
            onNetworkError();
            return;
        }

        // Rechecks the group because it may have been removed since the screen was built.
        ShareGroup group = SQLHelper.getInstance().getShareGroup(mArgGroupId);
        if (group == null) {
            showGroupNotExistMessage(true);
            return;
        }

        showConfirmDialog(
                "グループの情報を最新に更新しますか？",
                new StringBuilder()
                        .append("（あなたのシフトを共有し、他のメンバーの情報を取得します）\n\n")
                        .append("最終共有日時\n")
                        .append(TextUtils.isEmpty(group.getPullDate()) ? "" : group.getPullDate().substring(0, 16).replace("-", "/"))
                        .toString(),
                R.string.dialog_update,
                null,
                (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        showLoadingDialog();
                        // Refreshes today before the request so the sync uses the current date
                        // even if the screen stayed open past midnight.
                        mToday = LocalDate.now();
                        ApiService.request(new UpdateGroupMembersTask(mToday, mArgGroupId, group.getMyDispName()), null);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBadgeEvent(UpdateBadgeEvent event) {
        updateBadges();
    }

    private void updateBadges() {
        // The same flag drives both the toolbar badge and the group menu badge so they never
        // disagree.
        boolean show = BadgeUtil.isUpdated(mArgGroupId);
        updateToolbarGroupBadge(show);
        group_menu_view.updateGroupBadge(show);
    }

    private void refreshTutorial() {

        // First step: until the show-shift-changes tutorial is confirmed, the menu is opened with
        // its tutorial; the swipe tutorial comes only after that.
        if (!PrefUtils.getPrefs().confirmed_tutorial_group_detail_show_shift_changes().get()) {
            setToolBarButtonChecked(BaseActivity.TypeMenu.MENU, true);
            group_menu_view.showTutorial();
            EventBus.getDefault().post(new MainActivity.ShareTabTutorialEvent());
        }
        else if (!PrefUtils.getPrefs().confirmed_tutorial_group_detail().get()) {
            // The swipe tutorial anchors to the top of the list, so it waits for the list to be
            // scrolled to the top.
            if (isPositionTop(recycler_view_my)) {
                showTutorial();
            }
            else {
                // This listener stays registered; after the tutorial is shown the pref check in
                // showTutorial makes further calls return at once.
                recycler_view_my.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (isPositionTop(recyclerView)) {
                            showTutorial();
                        }
                    }
                });
            }
        }
    }

    private boolean isPositionTop(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        // True only when the first item is visible and its top sits exactly at the list's top
        // edge; a missing layout manager counts as not at the top.
        return layoutManager != null
            && layoutManager.findFirstVisibleItemPosition() == 0
            && recyclerView.getChildAt(0).getY() == 0;
    }

    private void confirmedShowShiftChangesTutorial() {
        // Saving the flag ends the first tutorial step; the event lets the main screen react to
        // the change.
        PrefUtils.getPrefs().confirmed_tutorial_group_detail_show_shift_changes().put(true);
        EventBus.getDefault().post(new MainActivity.ShareTabTutorialEvent());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Remembers the first visible row, because refresh scrolls both lists back to the top.
            int position = mMyLayoutManager != null ? mMyLayoutManager.findFirstVisibleItemPosition() : 0;
            // The position is restored only if the group still exists and the user had scrolled
            // past the first row.
            if (refresh(false) && position > 0) {
                mMyLayoutManager.scrollToPositionWithOffset(position, 0);
                mOtherLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        group_menu_view.setOnVisibilityChangeListener(null);
        // Leaving the screen counts as confirming the first tutorial step so it is not shown
        // again.
        confirmedShowShiftChangesTutorial();
        super.onDestroyView();
    }

    private void showTutorial() {
        // Guards in order: already confirmed, no anchor view, dialog already showing under the
        // tag, anchor not laid out yet.
        if (PrefUtils.getPrefs().confirmed_tutorial_group_detail().get()) return;

        View anchor = view_tutorial_anchor;
        if (anchor == null) return;

        FragmentManager fm = ((AppCompatActivity)getContext()).getSupportFragmentManager();
        Fragment dialog = fm.findFragmentByTag(FRAGMENT_TAG_DIALOG);
        if (dialog != null) return;

        // A zero-height anchor cannot position the tutorial, so it waits for one layout pass and
        // retries only if the anchor then has height.
        if (anchor.getHeight() == 0) {
            anchor.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (anchor.getHeight() > 0) {
                                showTutorial();
                            }
                        }
                    });
            return;
        }

        TutorialDialogFragment_.builder()
                .mArgTutorials(new TutorialDialogFragment.TutorialInfo[] {
                        new TutorialDialogFragment.TutorialInfo(
                                R.string.tutorial_swipe,
                                R.drawable.icon_swipe_under,
                                anchor,
                                TutorialDialogFragment.TypePosition.CENTER_LOWER )})
                .build()
                .show(fm, FRAGMENT_TAG_DIALOG);
        try {
            // Commits the dialog transaction at once so a following findFragmentByTag sees it and
            // does not show a second copy; any exception here is ignored.
            fm.executePendingTransactions();
        } catch (Exception e) {
            // 例外は無視する
        }

        // Marked confirmed as soon as the dialog is shown, so the swipe tutorial appears at most
        // once.
        PrefUtils.getPrefs().confirmed_tutorial_group_detail().put(true);
    }

    /**
     * 広告の表示/非表示を切り替える
     */
    public void setIsFullScreen(boolean isFullScreen) {
        // ad_view is null before views are bound, so calls made that early do nothing.
        if (ad_view == null) return;
        // The banner is shown only in full-screen mode and only while a loaded ad has not been
        // closed.
        if (isFullScreen && mIsShowAd) {
            ad_view.setVisibility(View.VISIBLE);
        }
        else {
            ad_view.setVisibility(View.GONE);
        }
    }

    @Click(R.id.button_close_ad)
    void button_close_ad() {
        // Clearing the flag keeps setIsFullScreen from showing the closed banner again; the saved
        // close date is stored through PrefUtils.
        mIsShowAd = false;
        ad_view.setVisibility(View.GONE);
        button_close_ad.setVisibility(View.GONE);
        PrefUtils.putAdBannerClosedDate();
    }

    /**
     * 区切り線を表示する RecyclerView.ItemDecoration
     */
    private static class DividerItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Line color comes from the app theme when the decoration is built, so a decoration made
         * earlier keeps the older color.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private final int dividerHeight;

        DividerItemDecoration(Context context) {
            paint.setColor(NsCalendarApplication.getAppTheme().lineColor);

            float density = context.getResources().getDisplayMetrics().density;
            // One density-independent pixel truncated to whole pixels, e.g. density 2.0 gives 2
            // and density 1.5 gives 1.
            dividerHeight = (int) (1 * density);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            drawVertical(canvas, parent);
        }

        void drawVertical(Canvas canvas, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();

            // Draws a line across the padded width just below each visible child, into the gap
            // getItemOffsets reserves.
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerHeight;

                canvas.drawRect(left, top, right, bottom, paint);
            }
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
            // Reserves dividerHeight below every item, so lines never overlap item content.
            rect.set(0, 0, 0, dividerHeight);
        }
    }
}
