/*
 * Lists the user's share groups, with behavior set by mArgMode: LIST opens a group's details and
 * offers creation, pull-to-refresh and an ad banner; SETTING opens a group's settings; SORT
 * enables reordering and saves the new order. refresh() reloads groups from SQLHelper into a
 * single adapter that is reused after the first call. When an invite scheme is stored, refresh()
 * also requests GetInvitedGroupTask, and the ConfirmJoinGroupEvent it produces reveals the
 * invitation panel. Event-bus subscribers and onHiddenChanged call back into refresh() or the
 * adapter, and a swipe tutorial is shown once in LIST mode after its anchor view has been laid
 * out.
 */
package evrivia.kango_roo.app.fragments;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.EditShareGroupActivity_;
import evrivia.kango_roo.app.events.ShareGroupModifiedEvent;
import evrivia.kango_roo.app.events.UpdateBadgeEvent;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.GetInvitedGroupTask;
import evrivia.kango_roo.app.network.task.UpdateGroupsTask;
import evrivia.kango_roo.app.utils.AdManagerUtil;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.adapters.ShareGroupsAdapter;
import evrivia.kango_roo.app.views.adapters.SortAdapter;
import evrivia.kango_roo.app.views.base.EmptyRecyclerView;
import evrivia.kango_roo.app.views.base.MultiSwipeRefreshLayout;
import evrivia.kango_roo.app.views.base.theme.ThemeButton;
import evrivia.kango_roo.app.views.base.theme.ThemeIconButton;
import evrivia.kango_roo.app.views.dialogs.TutorialDialogFragment;
import evrivia.kango_roo.app.views.dialogs.TutorialDialogFragment_;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.time.LocalDate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * グループ一覧
 */
public class ShareGroupsFragment extends SortFragmentAbstract {
	/**
	 * Tag for the tutorial dialog; showTutorial looks it up so a second dialog is never stacked on
	 * one already showing.
	 */
	private static final String FRAGMENT_TAG_DIALOG = "ShareGroupsFragment_dialog";

	public static final String TAG = ShareGroupsFragment.class.getSimpleName();
	/**
	 * Defaults to LIST and is replaced by the "mArgMode" fragment argument when one is present.
	 */
	@Mode int mArgMode = Mode.LIST;
	@Override
	protected String getScreenName() {
		// Only SETTING gets its own name, so SORT is reported as "LIST".
		return super.getScreenName(mArgMode == Mode.SETTING ? "SETTING" : "LIST");
	}
	TextView text_group_list;
	/**
	 * Label prefix for the list header; with 3 groups, refresh() shows "<label> (3)".
	 */
	String list_group;
	TextView text_group_name;
	TextView text_group_memo;
	TextView text_no_group;
	EmptyRecyclerView recycler_view;
	ThemeIconButton btn_create;
	ThemeIconButton button_reject;
	ThemeIconButton button_join;
	ViewGroup layout_invited;
	MultiSwipeRefreshLayout swipe_refresh_layout;
	View view_tutorial_anchor;
	AdManagerAdView ad_view;
	ScrollView scroll_list;
	ThemeButton button_close_ad;

	private ShareGroupsAdapter mAdapter;
	/**
	 * Last invitation received; stays null until onConfirmJoinGroupEvent runs, and
	 * confirmJoinGroup reads its id, name and memo.
	 */
	private GetInvitedGroupTask.ConfirmJoinGroupEvent mConfirmJoinGroupEvent;

	/**
	 * Hides the banner and its close button, then records the close date through PrefUtils.
	 */
	void button_close_ad() {
		ad_view.setVisibility(View.GONE);
		button_close_ad.setVisibility(View.GONE);
		PrefUtils.putAdBannerClosedDate();
	}

	/**
	 * Source-retention constants, used only to check the int values that are assigned to mArgMode.
	 */
	@IntDef({Mode.LIST, Mode.SETTING, Mode.SORT})
	@Retention(RetentionPolicy.SOURCE)
	private @interface Mode {
		int LIST = 0;
		int SETTING = 1;
		int SORT = 2;
	}

	@Override
	void setToolBar() {
		if (mArgMode == Mode.SORT) {
			setToolBarTitle(R.string.screen_sort_share_group);
			setToolBarButton(BaseActivity.TypeMenu.CANCEL, BaseActivity.TypeMenu.SAVE);
		} else if (mArgMode == Mode.SETTING) {
			setToolBarTitle(R.string.screen_setting_share_group);
			setToolBarButton(BaseActivity.TypeMenu.BACK, BaseActivity.TypeMenu.SORT);
		} else {
			setToolBarTitle(R.string.screen_list_share_group);
			setToolBarButton(BaseActivity.TypeMenu.SORT);
		}
	}

	@Override
	void calledAfterViews() {
		// The banner is requested only in LIST mode, and only when Utils.canShowAdBanner() allows
		// it.
		if (mArgMode == Mode.LIST && Utils.canShowAdBanner()) {
			AdManagerAdRequest ad_request = AdManagerUtil.buildAdRequest();
			ad_view.loadAd(ad_request);
			ad_view.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(LoadAdError error) {
					LogUtil.d("広告読み込み失敗 " + error);
					ad_view.setVisibility(View.GONE);
					button_close_ad.setVisibility(View.GONE);
				}

				@Override
				public void onAdLoaded() {
					LogUtil.d("広告読み込み成功");
					ad_view.setVisibility(View.VISIBLE);
					button_close_ad.setVisibility(View.VISIBLE);
					// Bottom padding equals the banner height plus its bottom margin plus the
					// close button height (e.g. 150 + 16 + 48 = 214 px), so the last rows can
					// scroll clear of the banner.
					int padding = ad_view.getAdSize().getHeightInPixels(getActivity())
						+ ((RelativeLayout.LayoutParams)ad_view.getLayoutParams()).bottomMargin
						+ button_close_ad.getLayoutParams().height;
					scroll_list.setPadding(0, 0, 0, padding);
				}
			});
		}
		swipe_refresh_layout.setSwipeableChildren(R.id.scroll_list);
		swipe_refresh_layout.setOnRefreshListener(() -> {
			// The listener can fire after onDestroyView has nulled the view fields.
			if (swipe_refresh_layout == null) {
				return;
			}
			// The spinner is stopped at once; after the user confirms, the loading dialog shows
			// progress instead.
			swipe_refresh_layout.setRefreshing(false);
			showConfirmDialog(
				"すべての所属グループの情報を最新に更新しますか？",
				"（あなたのシフトを共有し、他のメンバーの情報を取得します）",
				R.string.dialog_update,
				null,
				(d, which) -> {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						// 取得開始
						showLoadingDialog();
						// Starts a group update dated today; no callback is passed here.
						ApiService.request(new UpdateGroupsTask(LocalDate.now()), null);
					}
				}
			);
		});

		// refresh() runs before setSortable so the adapter exists, and swiping is enabled only in
		// LIST mode.
		refresh();
		setSortable(mArgMode == Mode.SORT);
		btn_create.setVisibility(mArgMode == Mode.LIST ? View.VISIBLE : View.GONE);
		swipe_refresh_layout.setEnabled(mArgMode == Mode.LIST);

		showTutorial();
	}

	/**
	 * 画面更新
	 */
	private void refresh() {
		List list = SQLHelper.getInstance().getShareGroups();

		// リスト表示の補助テキスト更新
		text_group_list.setText(String.format(Locale.getDefault(), "%s (%d)", list_group, list.size()));

		// The adapter is built once per view; later calls swap its items and redraw the whole
		// list.
		if (recycler_view.getAdapter() == null) {
			LinearLayoutManager manager = new LinearLayoutManager(getActivity());
			recycler_view.setEmptyView(text_no_group);
			recycler_view.setLayoutManager(manager);
			mAdapter = new ShareGroupsAdapter(getActivity(), list, this) {
				@Override
				protected void onItemClicked(int id) {
					// In SORT mode an item click does nothing.
					if (mArgMode == Mode.LIST) {
						showScreen(ShareGroupDetailFragment_.builder().mArgGroupId(id).build(), ShareGroupDetailFragment.TAG);
					} else if (mArgMode == Mode.SETTING) {
						showScreen(ShareGroupSettingFragment_.builder().mArgGroupId(id).build(), ShareGroupSettingFragment.TAG);
					}
				}
			};
			recycler_view.setAdapter(mAdapter);
		} else {
			mAdapter.setItems(list);
			mAdapter.notifyDataSetChanged();
		}

		// グループに招待されているか
		String invite_scheme = PrefUtils.getPrefs().invite_scheme().get();
		// While a scheme stays stored, every refresh repeats the invitation request until it is
		// rejected; the banner is hidden, and the panel appears only when ConfirmJoinGroupEvent
		// arrives.
		if (mArgMode == Mode.SORT || TextUtils.isEmpty(invite_scheme)) {
			layout_invited.setVisibility(View.GONE);
		} else {
			showLoadingDialog();
			ApiService.request(new GetInvitedGroupTask(invite_scheme, LocalDate.now()), null);
			ad_view.setVisibility(View.GONE);
			button_close_ad.setVisibility(View.GONE);
		}

		// テーマ
		Theme theme = NsCalendarApplication.getAppTheme();
		button_reject.setButtonColor(theme.textColor, theme.secondaryColor, theme.secondaryColor);
		button_reject.setTextColor(theme.textColor);
		button_join.setButtonColor(theme.primaryColor, ContextCompat.getColor(NsCalendarApplication.getInstance(), R.color.white), ContextCompat.getColor(NsCalendarApplication.getInstance(), R.color.button_join_line_color));
		button_join.setTextColor(ContextCompat.getColor(NsCalendarApplication.getInstance(), R.color.black));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onConfirmJoinGroupEvent(GetInvitedGroupTask.ConfirmJoinGroupEvent event) {
		// Closes the loading dialog that refresh() opened before it requested the invitation.
		dismissLoadingDialog();
		mConfirmJoinGroupEvent = event;
		layout_invited.setVisibility(View.VISIBLE);
		text_group_name.setText(event.groupName);
		text_group_memo.setText(event.groupMemo);
	}

	/**
	 * Shared handler for join and reject; any id other than button_join is handled as a reject.
	 */
	void confirmJoinGroup(View view) {
		// Sends mode 2 and the invited group's fields to the edit activity with request code 0;
		// mConfirmJoinGroupEvent is set because the panel only becomes visible through
		// onConfirmJoinGroupEvent.
		if (view.getId() == R.id.button_join) {
			// 参加ボタン: 受信情報を埋め込んでシフト共有設定登録画面へ
			EditShareGroupActivity_.intent(this).mArgMode(2).mArgGroupId(mConfirmJoinGroupEvent.groupId).mArgGroupName(mConfirmJoinGroupEvent.groupName).mArgGroupMemo(mConfirmJoinGroupEvent.groupMemo).startForResult(0);
		} else {
			// 拒否ボタン: 受信情報を破棄
			PrefUtils.getPrefs().invite_scheme().remove();
			// With the scheme removed, refresh() hides the panel and stops requesting the
			// invitation.
			refresh();
		}
	}

	@Override
	SortAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	RecyclerView getRecyclerView() {
		return recycler_view;
	}

	@Override
	void action_save() {
		save();
	}

	/**
	 * 保存処理
	 */
	private void save() {
		// Persists the adapter's current order, as reordered in SORT mode, and then leaves the
		// screen.
		SQLHelper.getInstance().updateShareGroupOrder(mAdapter.getItems());
		back();
	}

	@Override
	void action_sort() {
		// Opens a new instance of this fragment in SORT mode.
		showScreen(ShareGroupsFragment_.builder().mArgMode(Mode.SORT).build(), TAG);
	}

	void btn_create() {
		// Opens the edit activity in mode 0 without expecting a result.
		EditShareGroupActivity_.intent(this).mArgMode(0).start();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShareGroupModifiedEvent(ShareGroupModifiedEvent event) {
		// グループ情報が変更されたら画面更新
		refresh();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateBadgeEvent(UpdateBadgeEvent event) {
		// 未読バッジ更新
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads on return, because another screen may have changed the groups.
		if (!hidden) {
			// 戻ってきたとき更新を行う
			refresh();
			showTutorial();
		}
	}

	/**
	 * The guards run in order: LIST mode only, not yet confirmed, anchor present, and no tutorial
	 * dialog already shown.
	 */
	private void showTutorial() {
		if (mArgMode != Mode.LIST) return;
		if (PrefUtils.getPrefs().confirmed_tutorial_groups().get()) return;
		final View anchor = view_tutorial_anchor;
		if (anchor == null) return;
		final FragmentManager manager = ((AppCompatActivity)getContext()).getSupportFragmentManager();
		if (manager.findFragmentByTag(FRAGMENT_TAG_DIALOG) != null) return;
		// A height of 0 means the anchor is not laid out yet; the one-shot listener removes itself
		// and retries only if a later layout gives a positive height.
		if (anchor.getHeight() == 0) {
			// レイアウトがすべて終わってから表示して、目的のViewがちゃんとあるようにする
			anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					if (anchor.getHeight() > 0) {
						showTutorial();
					}
				}
			});
			// このまま待機する
			return;
		}

		TutorialDialogFragment_
			.builder()
			.mArgTutorials(new TutorialDialogFragment.TutorialInfo[] {
				new TutorialDialogFragment.TutorialInfo(
					R.string.tutorial_swipe,
					R.drawable.icon_swipe_under,
					anchor,
					TutorialDialogFragment.TypePosition.CENTER_LOWER
				)
			})
			.build()
			.show(manager, FRAGMENT_TAG_DIALOG);
		// Forces the dialog to be added now, so that a quick repeat call finds it by tag; any
		// exception is ignored.
		try {
			manager.executePendingTransactions();
		} catch (Exception e) {
			// 例外は無視する
		}
		// Set after showing, so the tutorial appears only once.
		PrefUtils.getPrefs().confirmed_tutorial_groups().put(true);
	}
}
