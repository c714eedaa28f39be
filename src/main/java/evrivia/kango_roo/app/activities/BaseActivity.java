/*
 * Provides the shared behaviour of the app's screens: toolbar and window-inset setup, theme
 * application, toolbar button visibility and click dispatch, dialog helpers, and routing to the
 * alarm, lock and main screens. Once the view fields are assigned, calledSubSystemAfterViews
 * installs the inset listeners, runs calledAfterViews on the first call or re-applies the saved
 * toolbar buttons on later calls, and themes the toolbar after its height is measured. The
 * activity is registered with EventBus only between onStart and onStop, and its sticky subscribers
 * mostly remove the event they handle so it runs once. A static lock flag is shared by every
 * instance and blocks redirection while the lock screen is showing.
 */
package evrivia.kango_roo.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.events.AaidStickyEvent;
import evrivia.kango_roo.app.events.AppForegroundStickyEvent;
import evrivia.kango_roo.app.events.AutoEvent;
import evrivia.kango_roo.app.events.ShowScreenEvent;
import evrivia.kango_roo.app.fragments.BaseFragmentAbstract;
import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.network.task.ApiAsyncTask;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.AutoBackupDbTask;
import evrivia.kango_roo.app.network.task.GetLoginTokenTask;
import evrivia.kango_roo.app.network.task.RegisterAaidTask;
import evrivia.kango_roo.app.network.task.SyncScheduleTask;
import evrivia.kango_roo.app.network.task.UpdateGroupsOtherMembersTask;
import evrivia.kango_roo.app.network.task.UpdateGroupsTask;
import evrivia.kango_roo.app.services.RssService_;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.FirebaseUtil;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeBadgeView;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;
import evrivia.kango_roo.app.views.dialogs.AlertDialogFragment;
import evrivia.kango_roo.app.views.dialogs.AlertDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.ConfirmDialogFragment;
import evrivia.kango_roo.app.views.dialogs.ConfirmDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.ProgressDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.SingleChoiceDialogFragment;
import evrivia.kango_roo.app.views.dialogs.SingleChoiceDialogFragment_;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;

import java.time.LocalDate;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Root view of the screen. It receives the bottom system-bar padding and the theme background
     * colour, and it is where the recursive theme refresh and soft-input handling start.
     */
    ViewGroup layout_activity_background;

    /**
     * A null toolbar means the screen has none, and each toolbar method checks hasToolBar before
     * touching the toolbar views.
     */
    Toolbar toolbar;

    ViewGroup toolbar_background;

    /**
     * Invitation badge on the toolbar. updateToolbarGroupBadge sets it to 1 or 0, and
     * setToolBarButton clears it.
     */
    ThemeBadgeView toolbar_badge_new;

    TextView toolbar_text_title;

    ImageView toolbar_background_image;

    ImageView toolbar_image_left;

    ImageView toolbar_image_right;

    DrawerLayout drawer_layout;

    CompoundButton toolbar_button_menu;

    /**
     * Indexed by TypeMenu ordinal, so it must hold one button per enum constant in declaration
     * order. getToolBarButton and the hide-all loop in setToolBarButton rely on this.
     */
    List<CompoundButton> mToolbarButtons;
    /**
     * Makes calledAfterViews run only once per instance, however often calledSubSystemAfterViews
     * is called.
     */
    boolean mIsCalledAfterViews = false;
    /**
     * Height of toolbar_background in pixels, captured on the first layout pass. It stays 0 until
     * then, and the header and logo scaling divide or multiply by it.
     */
    private int mToolbarHeight;
    /**
     * Buttons last passed to setToolBarButton, re-applied when calledSubSystemAfterViews runs
     * again.
     */
    TypeMenu[] mTypeMenus;
    private boolean mIsSlideAnimation = false;
    /**
     * Kept in a field so onPause can remove the same instance that onResume added.
     */
    private FirebaseInAppMessagingClickListener mInAppClickListener;

    /**
     * Implemented by the fragment in layout_content. Returning true consumes the back press, so
     * the activity does not close.
     */
    public interface BackListener {
        boolean onBackPressed();
    }

    /**
     * finishApp starts MainActivity in a new cleared task with this flag set, so the new activity
     * closes itself here and the app exits.
     */
    void calledAfterInject() {
        if (mArgFinishApp) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // バーを表示しても常に全画面レイアウト
        findViewById(android.R.id.content).setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Reads the boolean theme attribute windowSlideAnimation. If the theme does not define it,
        // the flag stays false and neither the open nor the close slide animation is applied.
        TypedValue outValue = new TypedValue();
        if (getTheme().resolveAttribute(R.attr.windowSlideAnimation, outValue, true)) {
            mIsSlideAnimation = outValue.data != 0;
        }

        if (mIsSlideAnimation) {
            // Uses the slide-in pair for opening. finish applies the matching close pair under the
            // same flag.
            overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
        }

    }

    /**
     * Must run after the view fields are assigned. Each step below reads them, and hasToolBar
     * decides whether the toolbar steps run at all.
     */
    protected void calledSubSystemAfterViews() {

        if (layout_activity_background != null) {

            // Because onCreate lays content out full screen behind the system bars, the bottom
            // padding is set to the system-bar bottom inset while the other paddings are kept. The
            // insets are returned unconsumed so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(layout_activity_background,
                    new OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemInsets.bottom);
                            return insets;
                        }
                    });
        }

        if (hasToolBar()) {
            setSupportActionBar(toolbar);

            // プロジェクト名/アプリ名は非表示に
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            // Pushes toolbar_body down by the status-bar height. Without this it would sit under
            // the status bar in the full-screen layout.
            View toolBarView = findViewById(R.id.toolbar_body);
            ViewCompat.setOnApplyWindowInsetsListener(
                    toolBarView,
                    new OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                            // インセットのサイズを取得する
                            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                            // インセットを設定する
                            (
                                    (ViewGroup.MarginLayoutParams) v.getLayoutParams()
                            ).topMargin = systemInsets.top;
                            return insets;
                        }
                    }
            );
        }

        // The first call runs the subclass setup. Later calls skip it and only restore the toolbar
        // buttons that were last requested.
        if (!mIsCalledAfterViews) {
            mIsCalledAfterViews = true;
            calledAfterViews();
        } else {
            setToolBarButton(mTypeMenus);
        }

        // Unlike calledAfterViews, this hook runs on every call, after the buttons are set.
        calledAfterViews2();

        if (hasToolBar()) {
            toolbar_background.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself so the theme is applied once per call.
                            // It waits for layout because setActivityTheme needs the measured
                            // toolbar height.
                            toolbar_background.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mToolbarHeight = toolbar_background.getHeight();
                            setActivityTheme();
                        }
                    }
            );
        }
    }

    /**
     * Resets the logo images and their alignment to the parent edges before applying the current
     * theme. This keeps rules and images from a previous theme from lingering when refreshTheme
     * runs again.
     */
    private void setActivityTheme() {

        Theme theme = NsCalendarApplication.getAppTheme();

        // Toolbar背景色
        toolbar_background.setBackgroundColor(theme.headerColor);

        // Toolbar背景画像
        toolbar_background_image.setImageDrawable(null);
        toolbar_image_left.setImageDrawable(null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar_image_left.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.removeRule(RelativeLayout.ALIGN_START);
        toolbar_image_right.setImageDrawable(null);
        params = (RelativeLayout.LayoutParams) toolbar_image_right.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.removeRule(RelativeLayout.ALIGN_END);

        // The header image is scaled uniformly so its height equals the toolbar height. For
        // example, a 300x84 bitmap with a 168-pixel toolbar gets scale 2 and becomes 600x168. If
        // the asset cannot be opened, the IOException is logged and the parent-edge alignment
        // stays in place.
        if (!TextUtils.isEmpty(theme.headerFileName)) {
            try {
                Bitmap bmp = BitmapFactory.decodeStream(getAssets().open(theme.headerFileName));
                float scale = (float) mToolbarHeight / bmp.getHeight();
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                Bitmap trimBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                toolbar_background_image.setImageBitmap(trimBmp);

                // With a header image present, the logos align to the image's start and end edges
                // instead of the toolbar's.
                params = (RelativeLayout.LayoutParams) toolbar_image_left.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_START, R.id.toolbar_background_image);
                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params = (RelativeLayout.LayoutParams) toolbar_image_right.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_END, R.id.toolbar_background_image);
                params.removeRule(RelativeLayout.ALIGN_PARENT_END);

            } catch (IOException e) {
                LogUtil.w(e);
            }
        }

        // 左ロゴ
        if (!TextUtils.isEmpty(theme.leftFileName)) {
            // Places the left logo just before the title. The height stays wrap-content until the
            // bitmap is measured on the next layout.
            params = (RelativeLayout.LayoutParams) toolbar_image_left.getLayoutParams();
            params.addRule(RelativeLayout.START_OF, R.id.toolbar_text_title2); // タイトルの左側に配置
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            toolbar_image_left.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            toolbar_image_left.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            try {
                                Bitmap bmp = BitmapFactory.decodeStream(getAssets().open(theme.leftFileName));
                                int width = toolbar_image_left.getWidth();
                                // The scale makes an asset 250 pixels tall come out at exactly the
                                // toolbar height. For example, with a 150-pixel toolbar the scale
                                // is 0.6, and a 400x250 asset becomes 240x150.
                                float scale = (float) mToolbarHeight / 250;
                                Matrix matrix = new Matrix();
                                matrix.setScale(scale, scale);
                                Bitmap trimBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                                // When the scaled logo is wider than the space the view received
                                // beside the title, the constraint to the title is dropped.
                                if (trimBmp.getWidth() > width) {
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar_image_left.getLayoutParams();
                                    params.removeRule(RelativeLayout.START_OF);
                                }
                                // Sizes the view to the scaled bitmap so the wrap-content height
                                // set earlier is replaced by the real one.
                                toolbar_image_left.getLayoutParams().height = trimBmp.getHeight();
                                toolbar_image_left.setImageBitmap(trimBmp);
                            } catch (IOException e) {
                                LogUtil.w(e);
                            }
                        }
                    }
            );
        }

        // 右ロゴ
        if (!TextUtils.isEmpty(theme.rightFileName)) {
            params = (RelativeLayout.LayoutParams) toolbar_image_right.getLayoutParams();
            // Mirror of the left logo: placed after the title, scaled the same way, and released
            // from the title constraint when too wide.
            params.addRule(RelativeLayout.END_OF, R.id.toolbar_text_title2); // タイトルの右側に配置
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            toolbar_image_right.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            toolbar_image_right.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            try {
                                Bitmap bmp = BitmapFactory.decodeStream(getAssets().open(theme.rightFileName));
                                int width = toolbar_image_right.getWidth();
                                float scale = (float) mToolbarHeight / 250;
                                Matrix matrix = new Matrix();
                                matrix.setScale(scale, scale);
                                Bitmap trimBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                                if (trimBmp.getWidth() > width) {
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar_image_right.getLayoutParams();
                                    params.removeRule(RelativeLayout.END_OF);
                                }
                                toolbar_image_right.getLayoutParams().height = trimBmp.getHeight();
                                toolbar_image_right.setImageBitmap(trimBmp);
                            } catch (IOException e) {
                                LogUtil.w(e);
                            }
                        }
                    }
            );
        }

        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(getWindow(), decorView);
        // Switches the status bar to dark icons for every header text colour except pure white. A
        // white-text header is assumed to be dark enough for light icons.
        windowInsetsController.setAppearanceLightStatusBars(
                theme.headerTextColor != Color.WHITE
        );

        toolbar_text_title.setTextColor(theme.headerTextColor);

        // Re-tints the navigation icon with the new header icon colour without changing whether an
        // icon is shown.
        setNavigationIcon();

        // 画面背景色
        layout_activity_background.setBackgroundColor(theme.backgroundColor);
    }

    /**
     * Treats a missing navigation icon as the back state, so a screen without an icon keeps none
     * and a screen with one gets a rebuilt menu icon.
     */
    void setNavigationIcon() {
        setNavigationIcon(toolbar.getNavigationIcon() == null);
    }

    /**
     * When show_back is true the navigation icon is cleared. Otherwise a layered menu icon is
     * built, tinted with the theme's headerIconColor, and given an unread-feed badge in
     * layer_nav_badge when the count is non-zero.
     */
    private void setNavigationIcon(boolean show_back) {

        LayerDrawable drawable = null;

        if (!show_back) {
            drawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_icon_menu_badge, null);
            drawable.getDrawable(0).setTint(NsCalendarApplication.getAppTheme().headerIconColor);

            // フィード未読バッジ
            int feed_unread_number = SQLHelper.getInstance().getRssUnreadNumber();
            if (feed_unread_number != 0) {
                ThemeBadgeView badgeView = new ThemeBadgeView(this);
                badgeView.setIsNumber(true);
                badgeView.setNumber(feed_unread_number);
                Drawable badge_drawable = badgeView.createViewDrawable();
                drawable.setDrawableByLayerId(R.id.layer_nav_badge, badge_drawable);
            }
        }
        toolbar.setNavigationIcon(drawable);
    }


    /**
     * View にテーマを適用する
     */
    public void refreshTheme() {
        setActivityTheme();
        // Walks the whole view tree under the root so custom themed views pick up the new colours
        // as well.
        applyThemeToChild(layout_activity_background);
    }

    /**
     * Depth-first traversal that refreshes a parent before its children. A ViewGroup that also
     * implements ThemeViewInterface is refreshed itself and then has its children visited.
     */
    void applyThemeToChild(View parentView) {

        if (parentView instanceof ThemeViewInterface) {
            ((ThemeViewInterface) parentView).refreshTheme();
        }

        if (parentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parentView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyThemeToChild(viewGroup.getChildAt(i));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky events, such as lock, auto-sync,
        // show-screen and ad-id events, as soon as a screen becomes started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While the alarm flag is set, every other screen sends the user to AlarmActiviy.
        // Otherwise, when no lock or alarm is active and a received URL is stored, screens other
        // than the four listed hand over to MainActivity and return early, skipping the click
        // listener and statistics.
        if (isAlarmActive() && !(this instanceof AlarmActiviy)) {
            AlarmActiviy_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        } else if (isTransitionableScreen()
                && !(this instanceof SplashActiviy) && !(this instanceof AlarmActiviy) && !(this instanceof LockActivity) && !(this instanceof MainActivity)) {
            // 受け取りURLがある場合
            if (!TextUtils.isEmpty(PrefUtils.getPrefs().receive_url().get())) {
                goMainActivity();
                return;
            }
        }

        // A click listener is added on every resume and removed in onPause. Links with the
        // in-app-messaging scheme open their "link" query parameter; for a logged-in regular
        // account the link is first passed through GetLoginTokenTask.
        mInAppClickListener = (message, action) -> {
            LogUtil.d("[url] " + action.getActionUrl());
            Uri uri = Uri.parse(action.getActionUrl());
            // Only actions whose scheme FirebaseUtil accepts are handled. Any other URL is
            // ignored.
            if (uri == null) return;

            if (FirebaseUtil.isFiamScheme(uri.getScheme())) {
                String linkUrl = uri.getQueryParameter("link");
                // For a logged-in regular account the link goes through GetLoginTokenTask with a
                // loading dialog shown. All three callbacks dismiss the dialog and open the URI
                // the task returns.
                if (Utils.isLoginFirst() && Utils.isRegularAccount()) {
                    showLoadingDialog();
                    new GetLoginTokenTask(linkUrl, new GetLoginTokenTask.OnFinishedListener() {
                        @Override
                        public void onSuccess(Uri url) {
                            dismissLoadingDialog();
                            startActionView(url);
                        }

                        @Override
                        public void onError(Uri url) {
                            dismissLoadingDialog();
                            startActionView(url);
                        }

                        @Override
                        public void onNetworkError(Uri url) {
                            dismissLoadingDialog();
                            startActionView(url);
                        }
                    }).start();
                } else {
                    // If the link parameter is missing or cannot be opened, the String overload of
                    // startActionView swallows the exception.
                    startActionView(linkUrl);
                }
            }
        };
        FirebaseInAppMessaging.getInstance().addClickListener(mInAppClickListener);

        // Screen statistics are sent on every resume, so returning to a screen counts as another
        // screen view.
        sendStatistics();
        refreshLoginState();
    }

    // ログイン状態更新
    void refreshLoginState() {
    }

    @Override
    protected void onPause() {
        // onResume adds a new listener each time, so removing it here keeps listeners from piling
        // up across resume cycles.
        if (mInAppClickListener != null) {
            FirebaseInAppMessaging.getInstance().removeClickListener(mInAppClickListener);
            mInAppClickListener = null;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Unregistering here pairs with the registration in onStart, so stopped screens no longer
        // receive events.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        if (mIsSlideAnimation) {
            // The close animation is set after super.finish so it applies to this finish
            // transition.
            overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
        }
    }

    void goMainActivity() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the activities
        // above it. This screen then finishes itself as well.
        MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
        finish();
    }

    private String getClassName() {
        // Used as the analytics screen class and as the prefix for the screen-name string
        // resource.
        return this.getClass().getSimpleName();
    }

    /**
     * アナリティクス 統計送信（画面名自動取得）
     */
    protected void sendStatistics() {
        sendStatistics(null);
    }

    /**
     * アナリティクス 統計送信
     */
    protected void sendStatistics(String screenName) {
        // A null screenName falls back to getScreenName(). When both are null or empty nothing is
        // logged, and any exception from analytics is ignored.
        try {
            // 画面名を決定
            String currentScreenName = StringUtils.defaultString(screenName, getScreenName());
            if (StringUtils.isNotEmpty(currentScreenName)) {
                // アナリティクスに送信
                FirebaseAnalytics tracker = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.SCREEN_NAME, currentScreenName);
                params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClassName());
                tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * アナリティクス用 画面名
     *
     * 画面名が未定義の場合は null で返す
     */
    protected String getScreenName() {
        return getScreenName(null);
    }

    /**
     * アナリティクス用 画面名
     *
     * 画面名が未定義の場合は null で返す
     */
    protected String getScreenName(String prefix, Object... formatArgs) {
        // If no resource exists, getScreenName(prefix) returns null and String.format throws. That
        // exception is caught, so the result is null.
        try {
            return String.format(getScreenName(prefix), formatArgs);
        } catch (Exception e) {
            return null;
        }
    }

    protected String getScreenName(String prefix) {

        // 画面名を動的に取得
        try {
            // Looks up a string resource named the class simple name plus the prefix. For example,
            // class FooActivity with prefix "_edit" resolves "FooActivity_edit". A missing
            // resource yields identifier 0, getString throws, and the method returns null.
            int identifier = getResources().getIdentifier(
                    getClassName() + StringUtils.defaultString(prefix),
                    "string",
                    NsCalendarApplication.getInstance().getPackageName());
            return getString(identifier);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * The declaration order fixes each ordinal, which is the index into mToolbarButtons. BACK is 0
     * and SEND is 10.
     */
    public static enum TypeMenu {
        BACK, PREV, NEXT,
        CANCEL, SAVE, EDIT, ADD, DELETE,
        MENU, SORT, SEND
    }

    /**
     * Subclass setup, run once per instance on the first calledSubSystemAfterViews call.
     */
    protected abstract void calledAfterViews();

    protected void calledAfterViews2() {
    }

    void homeSelected() {
        onBackPressed();
    }

    public void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Gives the fragment in layout_content the first chance to consume back before the default
        // behaviour finishes the activity.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_content);
        if (fragment != null && fragment instanceof BackListener) {
            if (((BackListener) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }


    @Subscribe(sticky = true)
    public void onAutoSyncScheduleEvent(AutoEvent.AutoSyncScheduleStickyEvent event) {
        // The splash and alarm screens leave the event sticky so the next ordinary screen that
        // registers handles it.
        if (this instanceof SplashActiviy || this instanceof AlarmActiviy) {
            return;
        }
        // Removing the event before the work runs ensures the sync, backup and group update start
        // only once per posted event. The event's interval is passed on as isForce.
        EventBus.getDefault().removeStickyEvent(event);
        autoSyncSchedule(event.interval);
        autoBackup();
        autoUpdateShareGroups();
    }

    /**
     * 自動バックアップ
     */
    void autoBackup() {
        boolean isLoginFirst = Utils.isLoginFirst();
        // Backup requires a first login, the auto-backup setting and a non-empty
        // needs_backup_registered_time preference. Each of the three conditions must hold.
        if (isLoginFirst && Utils.isAutoBackup() && StringUtils.isNotEmpty(PrefUtils.getPrefs().needs_backup_registered_time().get())) {
            // ログイン＆自動バックアップ、の時自動バックアップを実施
            ApiService.request(new AutoBackupDbTask(), null);
        }
    }

    /**
     * シェアカレンダー自動更新（自動）
     */
    void autoUpdateShareGroups() {
        boolean isLoginFirst = Utils.isLoginFirst();
        if (isLoginFirst && Utils.getShiftAutoUpdate()) {
            // A non-empty needs_share_upload_registered_time selects UpdateGroupsTask. Otherwise
            // UpdateGroupsOtherMembersTask runs. Both tasks receive today's date.
            if (StringUtils.isNotEmpty(PrefUtils.getPrefs().needs_share_upload_registered_time().get())) {
                // シェアカレンダーシフト自動更新
                ApiService.request(new UpdateGroupsTask(LocalDate.now()), null);
            } else {
                // シェアカレンダーシフト自動更新（他のメンバー）
                ApiService.request(new UpdateGroupsOtherMembersTask(LocalDate.now()), null);
            }
        }
    }

    /**
     * スケジュール自動同期
     */
    void autoSyncSchedule(boolean isForce) {
        boolean isLoginFirst = Utils.isLoginFirst();
        if (isLoginFirst && Utils.isAutoSyncSchedule()) {
            // isForce is handed to ApiService.request together with the task.
            ApiService.request(new SyncScheduleTask(), null, isForce);
        }
    }

    /**
     * The title setters do nothing on screens without a toolbar.
     */
    public void setToolBarTitle(int titleResource) {
        if (!hasToolBar())
            return;
        this.toolbar_text_title.setText(titleResource);
    }

    public void setToolBarTitle(String title) {
        if (!hasToolBar())
            return;
        this.toolbar_text_title.setText(title);
    }

    public void setToolBarTitleTextSize(int unit, float size) {
        if (!hasToolBar())
            return;
        this.toolbar_text_title.setTextSize(unit, size);
    }

    public CompoundButton getToolBarButton(TypeMenu typeMenu) {
        // Has no toolbar check of its own and depends on mToolbarButtons being filled in enum
        // order.
        return mToolbarButtons.get(typeMenu.ordinal());
    }

    /**
     * Resets the toolbar to a known state before applying the request: all buttons hidden, the
     * badge cleared, prev/next set to left and right arrows, and MENU unchecked. Only the listed
     * buttons are then shown, and a null list leaves all of them hidden. For example,
     * setToolBarButton(BACK, SAVE) shows two buttons, locks the drawer closed and clears the
     * navigation icon.
     */
    public void setToolBarButton(TypeMenu... typeMenus) {
        if (!hasToolBar())
            return;

        mTypeMenus = typeMenus;

        // 一旦すべて隠す
        for (TypeMenu typeMenu : TypeMenu.values()) {
            getToolBarButton(typeMenu).setVisibility(View.GONE);
        }
        hideToolbarGroupBadge();

        setToolBarPrevNextButton(true);
        setToolBarButtonChecked(TypeMenu.MENU, false);

        // 所定のメニューに限って表示
        if (typeMenus != null) {
            for (TypeMenu typeMenu : typeMenus) {
                getToolBarButton(typeMenu).setVisibility(View.VISIBLE);
            }
        }

        // navigation icon の設定
        if (drawer_layout != null) {
            // ArrayUtils.contains returns false for a null array, so a null list unlocks the
            // drawer and shows the menu icon.
            boolean lockMode = ArrayUtils.contains(typeMenus, TypeMenu.BACK) || ArrayUtils.contains(typeMenus, TypeMenu.CANCEL);
            drawer_layout.setDrawerLockMode(lockMode ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
            setNavigationIcon(lockMode);
        }
    }

    public void setToolBarButton(TypeMenu typeMenu, boolean visible) {
        if (!hasToolBar())
            return;
        // Changes one button without the full reset that the varargs overload performs.
        getToolBarButton(typeMenu).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setToolBarButtonChecked(TypeMenu typeMenu, boolean checked) {
        if (!hasToolBar())
            return;
        getToolBarButton(typeMenu).setChecked(checked);
    }

    public void setToolBarPrevNextButton(boolean left_or_right) {
        // true selects left and right arrows, false selects up and down arrows.
        getToolBarButton(TypeMenu.PREV).setBackgroundResource(left_or_right ? R.drawable.bg_button_arrow_left : R.drawable.bg_button_arrow_up);
        getToolBarButton(TypeMenu.NEXT).setBackgroundResource(left_or_right ? R.drawable.bg_button_arrow_right : R.drawable.bg_button_arrow_down);
    }

    /**
     * Calls the matching action hook, then posts a ToolBarEvent carrying the view id so fragments
     * can react too. The event is posted for any id, including ones with no case here.
     */
    void onClickedMenu(View view) {
        switch (view.getId()) {
            case R.id.toolbar_button_back:
                action_back();
                break;

            case R.id.toolbar_button_cancel:
                action_cancel();
                break;

            case R.id.toolbar_button_save:
                action_save();
                break;

            case R.id.toolbar_button_add:
                action_add();
                break;

            case R.id.toolbar_button_edit:
                action_edit();
                break;

            case R.id.toolbar_button_delete:
                action_delete();
                break;

            case R.id.toolbar_button_menu:
                // Passes the menu toggle's current checked state to the hook.
                action_menu(toolbar_button_menu.isChecked());
                break;

            case R.id.toolbar_button_sort:
                action_sort();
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
        }

        EventBus.getDefault().post(new BaseFragmentAbstract.ToolBarEvent(view.getId()));
    }

    /**
     * Back and cancel go through onBackPressed so a BackListener fragment can intercept them. The
     * other action hooks are empty until a subclass overrides them.
     */
    void action_back() {
        onBackPressed();
    }

    void action_cancel() {
        onBackPressed();
    }

    void action_save() {
    }

    void action_add() {
    }

    void action_edit() {
    }

    void action_delete() {
    }

    void action_menu(boolean menuShown) {
    }

    void action_sort() {
    }

    void action_prev() {
    }

    void action_next() {
    }

    void action_send() {
    }

    private boolean hasToolBar() {
        return toolbar != null;
    }

    /**
     * Only the layout parameter height is changed here. WRAP_CONTENT restores the toolbar, and 0
     * in hideToolBar collapses it.
     */
    protected void showToolBar() {
        if (hasToolBar()) {
            toolbar_background.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    protected void hideToolBar() {
        if (hasToolBar()) {
            toolbar_background.getLayoutParams().height = 0;
        }
    }

    public void updateToolbarGroupBadge(boolean isUnhandleInvitation) {
        // A pending invitation shows the number 1. Otherwise the number is 0.
        toolbar_badge_new.setNumber(isUnhandleInvitation ? 1 : 0);
    }

    public void hideToolbarGroupBadge() {
        updateToolbarGroupBadge(false);
    }

    /**
     * Every progress dialog shares one tag so dismissProgressDialog can find it. Message, confirm
     * and choice dialogs share the other tag.
     */
    private static final String FRAGMENT_TAG_PROGRESS = "progress";
    private static final String FRAGMENT_TAG_DIALOG = "dialog";

    private void showDialog(DialogFragment dialog, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, tag);
        // commitAllowingStateLoss lets a dialog be shown even after the activity's state is saved,
        // but such a dialog is not restored afterwards.
        transaction.commitAllowingStateLoss();
    }

    public void showLoadingDialog() {
        showLoadingDialog("読込中...");
    }

    public void showSavingDialog() {
        showLoadingDialog("保存中...");
    }

    public void showLoadingDialog(String message) {
        showProgressDialog(message);
    }

    void showProgressDialog(String message) {
        showDialog(
                ProgressDialogFragment_.builder()
                        .message(message)
                        .build(),
                FRAGMENT_TAG_PROGRESS
        );
    }

    public boolean dismissLoadingDialog() {
        return dismissProgressDialog();
    }

    public void dismissSavingDialog() {
        dismissProgressDialog();
    }

    boolean dismissProgressDialog() {
        FragmentManager manager = this.getSupportFragmentManager();
        try {
            // Flushes pending transactions so a progress dialog added just before, but not yet
            // committed, can still be found. Failures are ignored.
            manager.executePendingTransactions(); // 保留中のトランザクションを反映してから検索する
        } catch (Exception ignore) {
        }
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(FRAGMENT_TAG_PROGRESS);
        if (dialog != null) {
            // Returns true only when a progress dialog was found. onCertificationExceptionEvent
            // relies on this value.
            dialog.onDismiss(dialog.getDialog());
            return true;
        }
        return false;
    }

    public void showMessageDialog(String title, String message, DialogInterface.OnClickListener
            onClickListener) {
        showMessageDialog(title, message, onClickListener, null);
    }

    public void showMessageDialog(String title, String message, DialogInterface.OnClickListener
            onClickListener, DialogInterface.OnDismissListener onDismissListener) {
        showMessageDialog(title, message, 0, onClickListener, onDismissListener);
    }

    public void showMessageDialog(String title, String message, int neutralButtonTextId,
                                  DialogInterface.OnClickListener onClickListener,
                                  DialogInterface.OnDismissListener onDismissListener) {

        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        AlertDialogFragment dialog = AlertDialogFragment_.builder()
                .title(title)
                .message(message)
                .neutralButtonTextId(neutralButtonTextId)
                .build();

        dialog.setOnClickButtonListener(onClickListener);
        dialog.setOnDismissListener(onDismissListener);
        showDialog(dialog, FRAGMENT_TAG_DIALOG);
    }

    public void showMessageDialog(String title, String message) {
        showMessageDialog(title, message, null);
    }

    public void showMessageDialog(int titleTextId, int messageTextId, DialogInterface.OnClickListener onClickListener, DialogInterface.OnDismissListener onDismissListener) {
        AlertDialogFragment dialog = AlertDialogFragment_.builder()
                .titleId(titleTextId)
                .messageId(messageTextId)
                .build();
        dialog.setOnClickButtonListener(onClickListener);
        dialog.setOnDismissListener(onDismissListener);
        showDialog(dialog, FRAGMENT_TAG_DIALOG);
    }

    public void showMessageDialog(int titleTextId, int messageTextId) {
        showMessageDialog(titleTextId, messageTextId, null, null);
    }

    /**
     * A null text id leaves the builder's default button text in place.
     */
    public void showConfirmDialog(String title, String message, Integer positiveTextId, Integer negativeTextId, boolean canceledOnTouchOutside, DialogInterface.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        ConfirmDialogFragment_.FragmentBuilder_ builder = ConfirmDialogFragment_.builder();
        builder.title(title).message(message).canceledOnTouchOutside(canceledOnTouchOutside);
        if (positiveTextId != null) {
            builder.positiveTextId(positiveTextId);
        }
        if (negativeTextId != null) {
            builder.negativeTextId(negativeTextId);
        }
        ConfirmDialogFragment dialog = builder.build();
        dialog.setOnClickButtonListener(onClickListener);
        showDialog(dialog, FRAGMENT_TAG_DIALOG);
    }

    /**
     * The overloads without canceledOnTouchOutside pass true.
     */
    public void showConfirmDialog(String title, String message, boolean canceledOnTouchOutside, DialogInterface.OnClickListener onClickListener) {
        showConfirmDialog(title, message, null, null, canceledOnTouchOutside, onClickListener);
    }

    public void showConfirmDialog(String title, String message, Integer positiveTextId, Integer negativeTextId, DialogInterface.OnClickListener onClickListener) {
        showConfirmDialog(title, message, positiveTextId, negativeTextId, true, onClickListener);
    }

    public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener onClickListener) {
        showConfirmDialog(title, message, true, onClickListener);
    }

    public void showConfirmDialog(String title, String message) {
        showConfirmDialog(title, message, null);
    }

    public void showConfirmDialog(int titleTextId, int messageTextId, boolean canceledOnTouchOutside, DialogInterface.OnClickListener onClickListener) {
        ConfirmDialogFragment dialog = ConfirmDialogFragment_.builder()
                .titleId(titleTextId)
                .messageId(messageTextId)
                .canceledOnTouchOutside(canceledOnTouchOutside)
                .build();
        dialog.setOnClickButtonListener(onClickListener);
        showDialog(dialog, FRAGMENT_TAG_DIALOG);
    }

    public void showConfirmDialog(int titleTextId, int messageTextId, DialogInterface.OnClickListener onClickListener) {
        showConfirmDialog(titleTextId, messageTextId, true, onClickListener);
    }

    public void showConfirmDialog(int titleTextId, int messageTextId) {
        showConfirmDialog(titleTextId, messageTextId, null);
    }

    public void showSingleChoiceDialog(int titleTextId, int itemsTextId,
                                       DialogInterface.OnClickListener onClickListener) {
        SingleChoiceDialogFragment dialog = SingleChoiceDialogFragment_.builder()
                .titleId(titleTextId)
                .itemsId(itemsTextId)
                .build();
        dialog.setOnClickButtonListener(onClickListener);
        showDialog(dialog, FRAGMENT_TAG_DIALOG);
    }

    public void showSingleChoiceDialog(int titleTextId, int itemsTextId) {
        showSingleChoiceDialog(titleTextId, itemsTextId, null);
    }

    /**
     * Posting this event makes every registered activity run onBackPressed.
     */
    public static class BackToPreviousScreen {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackToPreviousScreen(BackToPreviousScreen event) {
        onBackPressed();
    }

    /**
     * Shared by every instance. lock sets it and onLockActivityResult clears it, and while it is
     * set isTransitionableScreen returns false.
     */
    private static boolean mLocked;

    public static class LockEvent {
        boolean launchFromAlarm;

        public LockEvent(boolean launchFromAlarm) {
            this.launchFromAlarm = launchFromAlarm;
        }
    }

    /**
     * The event stays sticky only when a passcode exists and this is AlarmActiviy, so it waits for
     * the next screen. The lock and alarm screens ignore it. Other screens except splash lock when
     * a passcode exists. Otherwise a foreground event is posted unless the launch came from the
     * alarm; for example, splash with a passcode falls through to that last branch.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLockEvent(LockEvent lockEvent) {

        if (!Utils.hasPasscode() || !(this instanceof AlarmActiviy)) {
            EventBus.getDefault().removeStickyEvent(LockEvent.class);
        }

        if ((this instanceof LockActivity) || (this instanceof AlarmActiviy)) {
            // Nothing
        } else if (Utils.hasPasscode() && !(this instanceof SplashActiviy)) {
            // ロック表示
            lock();
        } else if (!lockEvent.launchFromAlarm) {
            EventBus.getDefault().postSticky(new AppForegroundStickyEvent());
        }
    }

    void onLockActivityResult(int resultCode) {
        // The flag is cleared before either outcome, so redirection in onResume works again after
        // unlocking.
        mLocked = false;
        if (resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, "ロック解除 OK", Toast.LENGTH_SHORT).show();
            onUnlockSuccess();
        } else {
            Toast.makeText(this, "ロック解除 NG", Toast.LENGTH_SHORT).show();
            // A failed unlock sends the user to the home screen instead of showing the app.
            onUnlockError();
        }
    }

    void lock() {
        mLocked = true;
        // CLEAR_TOP with SINGLE_TOP reuses an existing lock screen. The result is requested with
        // request code 0.
        LockActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .startForResult(0);
    }

    void onUnlockSuccess() {
        EventBus.getDefault().postSticky(new AppForegroundStickyEvent());
    }

    void onUnlockError() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    boolean isTransitionableScreen() {
        return !mLocked && !isAlarmActive();
    }

    private boolean isAlarmActive() {
        return PrefUtils.getPrefs().is_alarm_active().get();
    }

    void hideSoftInput() {
        Utils.softInput(this, layout_activity_background);
    }

    public void finishApp() {
        // NEW_TASK with CLEAR_TASK wipes every activity, and the finish flag makes the new
        // MainActivity close itself in calledAfterInject. Passing 0, 0 suppresses the transition
        // animation.
        MainActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK)
                .mArgFinishApp(true)
                .start();
        overridePendingTransition(0, 0);
    }

    boolean mArgFinishApp = false;


    protected void createCache(LocalDate date) {
        // The date is passed to the cache helper as a year-month string using the pattern yyyy-MM,
        // together with the synced calendar setting.
        ExCalendarHelper.createCache(
                PrefUtils.getSyncCalendar(),
                DateUtils.format(date, "yyyy-MM"));
    }


    protected void recreateCache(LocalDate date) {
        ExCalendarHelper.recreateCache(
                PrefUtils.getSyncCalendar(),
                DateUtils.format(date, "yyyy-MM"));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowScreenEvent(ShowScreenEvent event) {
        // Events aimed at another class are left sticky for that screen. The comparison uses exact
        // class equality, so a subclass instance does not match a target set to its parent class.
        // A null target lets any screen take the event.
        if (isFinishing() || (event.targetClazz != null && !event.targetClazz.equals(getClass()))) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(event);
        showScreen(event.fragment, event.tag, event.isAddToBackStack, event.typeTransaction);
    }

    protected void showScreen(Fragment fragment, String tag, boolean isAddToBackStack, ShowScreenEvent.TypeTransaction typeTransaction) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // REPLACE swaps out the current fragment in layout_content. Any other type adds the new
        // fragment on top of it.
        if (typeTransaction == ShowScreenEvent.TypeTransaction.REPLACE) {
            transaction.replace(R.id.layout_content, fragment, tag);
        } else {
            transaction.add(R.id.layout_content, fragment, tag);
        }

        if (isAddToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // A plain commit, unlike showDialog, throws IllegalStateException if the activity's state
        // has already been saved.
        transaction.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCertificationExceptionEvent(ApiAsyncTask.CertificationExceptionEvent event) {
        // The message is shown only if a progress dialog was open and got dismissed. Pressing the
        // button then refreshes the login state.
        if (dismissLoadingDialog()) {
            showMessageDialog("", event.message, (dialog, which) -> {
                refreshLoginState();
            });
        }
    }

    // On the main thread: the event is also posted from the task worker (LogoutTask), and the
    // request observes LiveData, which only the main thread may do.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAaidEvent(AaidStickyEvent aaidStickyEvent) {
        // The alarm screen leaves the event sticky for the next screen to register.
        if (this instanceof AlarmActiviy) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(aaidStickyEvent);
        // The request carries the current first-login and regular-account flags.
        ApiService.request(new RegisterAaidTask(Utils.isLoginFirst(), Utils.isRegularAccount()), null);
    }

    protected void readRss() {
        try {
            // IllegalStateException is ignored, for example when the platform refuses to start a
            // service while the app is in the background.
            RssService_.intent(NsCalendarApplication.getInstance()).read().start();
        } catch (IllegalStateException ignore) {
        }
    }

    protected void startActionView(String linkUrl){
        // Parse and launch failures are both swallowed here, including a null link or no app able
        // to handle the URI.
        try {
            Uri uri = Uri.parse(linkUrl);
            startActionView(uri);
        } catch (Exception ignore){
        }
    }

    protected void startActionView(Uri uri){
        // Unlike the String overload, nothing here catches a failed launch, and the
        // GetLoginTokenTask callbacks call this overload directly.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
