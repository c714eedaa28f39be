/*
 * Base fragment for screens hosted by a BaseActivity. It routes toolbar clicks and task or API
 * events from the EventBus to overridable hooks, and it passes toolbar, dialog and exit calls to
 * the activity. If the host is not a BaseActivity, those forwarding calls do nothing. Bus
 * registration follows visibility: it happens in onStart unless the parent fragment is hidden,
 * onHiddenChanged switches it on and off, and onStop drops it. onResume logs one Firebase screen
 * view per instance, named by a string resource that matches the class name. It also runs member
 * invitations and shares the invite link.
 */
package evrivia.kango_roo.app.fragments;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.events.InviteMemberEvent;
import evrivia.kango_roo.app.events.ShowScreenEvent;
import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.network.task.ApiAsyncTask;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.InviteMemberTask;
import evrivia.kango_roo.app.network.task.SequentialAsyncTask;
import evrivia.kango_roo.app.network.task.TaskAbstract;
import evrivia.kango_roo.app.network.task.UpdateGroupMembersTask;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragmentAbstract extends Fragment {

    public static final int MODE_LIST = 0;
    public static final int MODE_SETTING = 1;
    public static final int MODE_SORT = 2;
    public static final int MODE_DELETE = 3;

    /**
     * Posted on the bus with the id of the pressed toolbar button; onToolBarEvent maps that id to
     * one of the action_ hooks.
     */
    public static class ToolBarEvent {
        final int resId;

        public ToolBarEvent(int resId) {
            super();
            this.resId = resId;
        }
    }

    /**
     * Set to false after a screen view has been logged, so later onResume calls log nothing unless
     * forced. Subclasses can save and restore it with instance state.
     */
    boolean mSendableStatistics = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToolBarEvent(ToolBarEvent t) {
        // Ids without a case are ignored, and every hook defaults to doing nothing.
        switch (t.resId) {
            case R.id.toolbar_button_back:
                action_back();
                break;
            case R.id.toolbar_button_prev:
                action_prev();
                break;
            case R.id.toolbar_button_next:
                action_next();
                break;
            case R.id.toolbar_button_send:
                action_send();
                break;
            case R.id.toolbar_button_add:
                action_add();
                break;
            case R.id.toolbar_button_delete:
                action_delete();
                break;
            case R.id.toolbar_button_sort:
                action_sort();
                break;
            case R.id.toolbar_button_save:
                action_save();
                break;
            case R.id.toolbar_button_edit:
                action_edit();
                break;
            case R.id.toolbar_button_menu:
                FragmentActivity fa = getActivity();
                if (fa instanceof BaseActivity) {
                    // The menu hook gets the current checked state of the activity's menu toggle
                    // button, not the id.
                    action_menu(((BaseActivity) fa).getToolBarButton(BaseActivity.TypeMenu.MENU).isChecked());
                }
                break;
            case R.id.toolbar_button_cancel:
                action_cancel();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Fragment parent = getParentFragment();
        // A child fragment whose parent is hidden is not registered here. The isRegistered guard
        // is needed because EventBus throws when an already registered subscriber registers again.
        if ((parent == null || !parent.isHidden())) {
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register((Object) this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sendStatistics();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister((Object) this);
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register((Object) this);
            // The toolbar belongs to the activity, so it is applied again each time this fragment
            // is shown.
            setToolBar();
        } else {
            EventBus.getDefault().unregister((Object) this);
        }
    }

    /**
     * Subclasses return false to turn off screen-view logging entirely, even for forced calls.
     */
    protected boolean isScreenSendStatistics() {
        return true;
    }

    /**
     * Empty defaults; subclasses override the ones whose toolbar buttons they show.
     */
    void action_back() {
    }

    void action_prev() {
    }

    void action_next() {
    }

    void action_send() {
    }

    void action_save() {
    }

    void action_delete() {
    }

    void action_sort() {
    }

    void action_add() {
    }

    void action_edit() {
    }

    void action_menu(boolean check) {
    }

    void action_cancel() {
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // Opening slides the new fragment in from the right and the old one out to the left;
        // closing reverses both directions.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            // 新しいフラグメントを表示するアニメーション
            if (enter) {
                return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
            } else {
                return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
            }
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            // 前回のフラグメントを表示するアニメーション
            if (enter) {
                return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
            } else {
                return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
            }
        }

        // Any other transition keeps the default animation.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    private String getClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Called after the views are bound and again whenever the fragment is unhidden.
     */
    abstract void setToolBar();

    /**
     * Subclasses call this once their views are bound; the toolbar is set up before
     * calledAfterViews runs.
     */
    protected void calledBaseAfterViews() {
        setToolBar();
        calledAfterViews();
    }

    abstract void calledAfterViews();

    protected void sendStatistics() {
        sendStatistics(false);
    }

    protected void sendStatistics(boolean force) {
        sendStatistics(force, null);
    }

    protected void sendStatistics(boolean force, String screenName) {
        // force skips only the once-per-instance check, not the per-screen opt-out.
        if (!isScreenSendStatistics()) return;
        if (!force && !mSendableStatistics) return;
        try {
            // A null screenName falls back to the class-based resource lookup. If that also yields
            // null or an empty string, nothing is logged and the flag stays true, so the next
            // resume tries again.
            final String _screen_name = StringUtils.defaultString(
                    screenName, getScreenName());
            if (StringUtils.isNotEmpty(_screen_name)) {
                FirebaseAnalytics FirebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics
                        .getInstance(getContext());
                Bundle bundle = new Bundle();
                bundle.putString(
                        com.google.firebase.analytics.FirebaseAnalytics.Param.SCREEN_NAME, _screen_name);
                // The runtime simple class name, e.g. "BackupFragment_" for the subclass.
                bundle.putString("screen_class", getClassName());
                FirebaseAnalytics.logEvent(com.google.firebase.analytics.FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
                // Cleared only after logEvent returns; if anything above throws, the exception is
                // swallowed and the flag stays true.
                mSendableStatistics = false;
            }
        } catch (Exception e) {
        }
    }

    protected String getScreenName() {
        return getScreenName((String) null);
    }

    protected String getScreenName(String format, Object... args) {
        try {
            // Takes the string resource named class name plus format and uses its value as a
            // format string for args. If the lookup returns null, String.format throws, and the
            // catch makes the result null.
            return String.format(this.getScreenName(format), args);
        } catch (Exception ignore) {
        }
        return null;
    }

    protected String getScreenName(String name) {
        try {
            // The resource name is the runtime class name plus the suffix, with null treated as
            // empty. For BackupFragment_ and name "Edit" it looks up string "BackupFragment_Edit".
            // getIdentifier returns 0 when no such resource exists, getString(0) then throws, and
            // the method returns null.
            return this.getString(this.getResources().getIdentifier(this.getClassName() + StringUtils.defaultString(name), "string", NsCalendarApplication.getInstance().getPackageName()));
        } catch (Exception ignore) {
        }
        return null;
    }

    void back() {
        // Like the other forwarding methods, this does nothing when detached or hosted by another
        // activity type.
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).back();
    }

    void setToolBarTitle(int resid) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).setToolBarTitle(resid);
    }

    void setToolBarTitle(String text) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).setToolBarTitle(text);
    }

    void setToolBarTitleTextSize(int unit, float size) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).setToolBarTitleTextSize(unit, size);
    }

    void setToolBarButton(BaseActivity.TypeMenu... mode) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).setToolBarButton(mode);
    }

    void setToolBarButton(BaseActivity.TypeMenu mode, boolean visible) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).setToolBarButton(mode, visible);
    }

    void setToolBarButtonChecked(BaseActivity.TypeMenu mode, boolean checked) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) {
            ((BaseActivity) fa).setToolBarButtonChecked(mode, checked);
        }
    }

    void setToolBarPrevNextButton(boolean enable) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).setToolBarPrevNextButton(enable);
    }

    /**
     * Unlike the other forwarding methods, this casts without a check, so the host must be a
     * BaseActivity.
     */
    protected void refreshTheme() {
        ((BaseActivity) getActivity()).refreshTheme();
    }

    // region ローディングメソッド
    protected void showLoadingDialog() {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).showLoadingDialog();
    }

    protected void showLoginDialog() {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity)
            ((BaseActivity) fa).showLoadingDialog("ログイン中...");
    }

    protected void showLogoutDialog() {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity)
            ((BaseActivity) fa).showLoadingDialog("ログアウト中...");
    }

    protected void showProgressDialog(int resid) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity)
            ((BaseActivity) fa).showLoadingDialog(getString(resid));
    }

    public boolean dismissLoadingDialog() {
        FragmentActivity fa = getActivity();
        // True only when the host is a BaseActivity whose dismissLoadingDialog returns true; the
        // error handlers below use this to decide whether to show a message.
        return fa instanceof BaseActivity && ((BaseActivity) fa).dismissLoadingDialog();
    }

    protected void showSavingDialog() {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).showSavingDialog();
    }

    public void dismissSavingDialog() {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).dismissSavingDialog();
    }

    protected void showMessageDialog(String title, String message, DialogInterface.OnClickListener listener) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).showMessageDialog(title, message, listener);
    }

    protected void showMessageDialog(String title, String message, DialogInterface.OnClickListener listener,
                                     DialogInterface.OnDismissListener dismissListener) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).showMessageDialog(title, message, listener, dismissListener);
    }

    protected void showMessageDialog(String title, String message) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).showMessageDialog(title, message);
    }

    protected void showMessageDialog(int title, int message, DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).showMessageDialog(title, message, listener, dismissListener);
    }

    protected void showMessageDialog(int title, int message, DialogInterface.OnDismissListener dismissListener) {
        // Uses no click listener; only the dismiss listener reacts.
        showMessageDialog(title, message, (DialogInterface.OnClickListener) null, dismissListener);
    }

    protected void showMessageDialog(int title, int message) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).showMessageDialog(title, message);
    }

    protected void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).showConfirmDialog(title, message, listener);
    }

    protected void showConfirmDialog(String title, String message, boolean cancelable, DialogInterface.OnClickListener listener) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).showConfirmDialog(title, message, cancelable, listener);
    }

    public void showConfirmDialog(String title, String message, Integer positive, Integer negative,
                                  DialogInterface.OnClickListener listener) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity)
            ((BaseActivity) fa).showConfirmDialog(title, message, positive, negative, listener);
    }

    protected void showConfirmDialog(String title, String message) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).showConfirmDialog(title, message);
    }

    protected void showConfirmDialog(int title, int message, DialogInterface.OnClickListener listener) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).showConfirmDialog(title, message, listener);
    }

    protected void showConfirmDialog(int title, int message) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).showConfirmDialog(title, message);
    }

    protected void showSingleChoiceDialog(int title, int list, DialogInterface.OnClickListener listener) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).showSingleChoiceDialog(title, list, listener);
    }

    protected void showSingleChoiceDialog(int title, int list) {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).showSingleChoiceDialog(title, list);
    }

    protected void finishApp() {
        FragmentActivity fa = getActivity();
        if (fa instanceof BaseActivity) ((BaseActivity) fa).finishApp();
    }

    // endregion

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onApiServiceFinishEvent(ApiService.ApiServiceFinishEvent event) {
        // Being sticky, the event is delivered on registration even if it was posted while this
        // fragment was off the bus. It is removed first so that subscribers registering later do
        // not receive it again; the dialog is touched only while attached.
        EventBus.getDefault().removeStickyEvent(event);
        if (!isAdded()) return;
        dismissLoadingDialog();
    }

    void onNetworkError() {
        showMessageDialog(R.string.dialog_title_empty, R.string.network_error_message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(SequentialAsyncTask.ErrorEvent event) {
        // Only a visible fragment reacts, and the message appears only if dismissing the loading
        // dialog returned true.
        if (!isVisible()) return;
        if (dismissLoadingDialog()) {
            showMessageDialog("", event.message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkConnectExceptionEvent(
            ApiAsyncTask.NetworkConnectExceptionEvent event) {
        if (!isVisible()) return;
        if (dismissLoadingDialog()) {
            onNetworkError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareGroupNotExistEvent(
            UpdateGroupMembersTask.ShareGroupNotExistEvent event) {
        // Any visible fragment reacts by showing the message and unwinding the back stack.
        if (!isVisible()) return;
        showGroupNotExistMessage();
    }

    void showGroupNotExistMessage() {
        showGroupNotExistMessage(true);
    }

    void showGroupNotExistMessage(boolean message) {
        // Passing false unwinds the back stack without showing the dialog.
        if (message) {
            showMessageDialog("",
                    "対象のグループが存在しません");
        }
        int index = -1;
        // Scans from the bottom of the back stack and stops at the first entry named
        // ShareGroupsFragment.TAG, keeping that entry's id.
        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
            if (ShareGroupsFragment.TAG.equals(getFragmentManager()
                    .getBackStackEntryAt(i).getName())) {
                index = getFragmentManager().getBackStackEntryAt(i).getId();
                break;
            }
        }
        // With flags 0, entries above that entry are popped and the share-groups screen stays.
        // With no match, only the top entry is popped.
        if (index >= 0) getFragmentManager().popBackStack(index, 0);
        else getFragmentManager().popBackStack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteMemberEvent(InviteMemberEvent event) {
        if (!isVisible()) return;
        // The loading dialog stays up until the task listener runs.
        showLoadingDialog();
        final TaskAbstract ta = new InviteMemberTask(event.groupId);
        // setListener returns the task, so start can be chained. On completion the task's scheme
        // is appended to Constants.baseSheme to build the invite link.
        ta.setListener(() -> {
            dismissLoadingDialog();
            showInviteDialog(
                            Constants.baseSheme + ((InviteMemberTask) ta).getScheme());
        }).start();
    }

    private void showInviteDialog(final String text) {
        showSingleChoiceDialog(R.string.dialog_title_invite, R.array.invite_dialog, (dialog, which) -> {
            // Choice 0 opens the system share sheet; choice 1 aims at LINE.
            switch (which) {
                case 0:
                    final Intent shareIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_title));
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            StringUtils.replace(getString(R.string.invite_message), "INVITE_URL", text));
                    shareIntent.setType("text/plain");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareIntent);
                    break;
                case 1:
                    // LINE用に送信情報を生成
                    final List<Intent> targetShareIntents = new ArrayList<>();
                    final Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // Lists every activity that handles a plain-text send, then keeps those whose
                    // package name contains the LINE package. If the list is empty, nothing is
                    // started.
                    List<ResolveInfo> resInfo = NsCalendarApplication.getInstance().getPackageManager().queryIntentActivities(share, 0);
                    if (!resInfo.isEmpty()) {
                        for (ResolveInfo info : resInfo) {
                            final String packageName = info.activityInfo.packageName;
                            if (packageName.contains("jp.naver.line.android")) {
                                final Intent i = new Intent();
                                i.setComponent(new ComponentName(packageName, info.activityInfo.name));
                                i.setAction(Intent.ACTION_SEND);
                                i.setType("text/plain");
                                i.putExtra(Intent.EXTRA_TEXT,
                                        StringUtils.replace(getString(R.string.invite_message_line), "INVITE_URL", text));
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.setPackage(packageName);
                                targetShareIntents.add(i);
                            }
                        }
                        if (!targetShareIntents.isEmpty()) {

                            // LINE用の送信アプリ選択をカスタマイズ
                            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(chooserIntent);
                        } else {
                            // Without LINE, a generic chooser is shown with the bare link as text
                            // instead of the LINE message.
                            final Intent e = new Intent(Intent.ACTION_SEND);
                            e.setType("text/plain");
                            e.putExtra(Intent.EXTRA_TEXT, text);
                            e.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(e, null));
                        }
                    }
                    break;
            }
        });
    }

	protected void startActionView(String url) {
		try {
			// Failures are swallowed, including a bad URL and, as an unchecked exception, the lack
			// of any activity that can view it.
			startActionView(Uri.parse(url));
		} catch (Exception e) {
		}
	}

	protected void startActionView(Uri uri) {
		startActionView(uri, null);
	}

	protected void startActionView(Uri uri, ActivityResultLauncher<Intent> launcher) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// With a launcher the result goes to its registered callback; without one the intent is
		// started plainly.
		if (launcher != null) launcher.launch(intent);
		else this.startActivity(intent);
	}

    protected void showWebView(String title, String url) {
        // Added to the back stack by default, so Back returns to this screen.
        showScreen(WebViewFragment_.builder()
                .mArgUrl(url).mArgTitle(title).build(), WebViewFragment.TAG);
    }

    protected void showScreen(Fragment fragment, String tag) {
        showScreen(fragment, tag, true);
    }

    protected void showScreen(Fragment fragment, String tag, boolean backstack) {
        // Screens are not switched here. The request is posted on the bus with the current
        // activity's class, which is null when detached, for the activity to handle.
        EventBus.getDefault().post(new ShowScreenEvent(
                getActivity() != null ? getActivity().getClass() : null,
                fragment, tag, backstack));
    }

    protected void updateToolbarGroupBadge(boolean show) {
        FragmentActivity fa = getActivity();
        // Shows or hides the group badge on the activity's toolbar.
        if (fa instanceof BaseActivity) ((BaseActivity) fa).updateToolbarGroupBadge(show);
    }

}
