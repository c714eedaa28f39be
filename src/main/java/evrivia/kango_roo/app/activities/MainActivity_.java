/*
 * Wraps MainActivity with its run-time wiring. Before the parent's onCreate it reads
 * shift_upload_delay_time from resources and copies intent extras and saved state into the
 * parent's fields. After setContentView it binds the main screen's views and attaches click
 * handlers for the toolbar, the drawer entries and the omikuji buttons, ending in
 * calledSubSystemAfterViews. Dialog and back calls from any thread are moved onto the main thread,
 * and IntentBuilder_ writes mArgFinishApp and mArgScheduleListDate under the keys injectExtras_
 * reads.
 */
package evrivia.kango_roo.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import evrivia.kango_roo.app.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds extras, saved state, views, drawer and toolbar clicks and main-thread
 * dispatch onto MainActivity; start it through intent(...).
 */
public final class MainActivity_
    extends MainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * IntentBuilder_ and injectExtras_ share these keys, so the writer and reader of each extra
     * always use one name.
     */
    public static final String M_ARG_FINISH_APP_EXTRA = "mArgFinishApp";
    public static final String M_ARG_SCHEDULE_LIST_DATE_EXTRA = "mArgScheduleListDate";

    /**
     * Every setContentView override fires this notifier, and this activity joins it in init_ while
     * it is the current static notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds at most one bean per class, and getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes registrations done in init_ and
        // super.onCreate go to onViewChangedNotifier_. The old notifier is restored straight
        // after, so later instances do not attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras, resources and saved state (mSelectedTabId among them) are in place before
        // MainActivity's own onCreate and onRestoreInstanceState run.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound by the onViewChanged this call triggers, so every view field is still
        // null while MainActivity's onCreate runs.
        setContentView(R.layout.activity_main);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // T is chosen by the caller through an unchecked cast, so a field whose type does not
        // match the view under that id fails with ClassCastException where it is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This is read before super.onCreate, so the delay is already set when MainActivity's
        // onCreate runs; it comes from the integer resource, not from the intent or saved state.
        shift_upload_delay_time = getResources().getInteger(R.integer.shift_upload_delay_time);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
        calledAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the view tree is attached lets onViewChanged find the new views,
        // and setting content again rebinds every field.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * These are the entry points for starting this screen: callers chain the argument setters on
     * the returned builder, and the Fragment variant sends any result back to that fragment.
     */
    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for an id missing from the layout, so those fields stay null
        // rather than failing here.
        layout_activity_background = hasViews.internalFindViewById(R.id.layout_activity_background);
        toolbar_background = hasViews.internalFindViewById(R.id.toolbar_background);
        drawer_layout = hasViews.internalFindViewById(R.id.drawer_layout);
        toolbar_image_left = hasViews.internalFindViewById(R.id.toolbar_image_left);
        toolbar_image_right = hasViews.internalFindViewById(R.id.toolbar_image_right);
        toolbar_background_image = hasViews.internalFindViewById(R.id.toolbar_background_image);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_text_title = hasViews.internalFindViewById(R.id.toolbar_text_title);
        toolbar_badge_new = hasViews.internalFindViewById(R.id.toolbar_badge_new);
        toolbar_button_menu = hasViews.internalFindViewById(R.id.toolbar_button_menu);
        tutorial_todo_add = hasViews.internalFindViewById(R.id.tutorial_todo_add);
        bottom_nav = hasViews.internalFindViewById(R.id.bottom_nav);
        bottom_sheet = hasViews.internalFindViewById(R.id.bottom_sheet);
        bottom_sheet_schedule = hasViews.internalFindViewById(R.id.bottom_sheet_schedule);
        layout_content = hasViews.internalFindViewById(R.id.layout_content);
        layout_omikuji = hasViews.internalFindViewById(R.id.layout_omikuji);
        nav_view = hasViews.internalFindViewById(R.id.nav_view);
        layout_community = hasViews.internalFindViewById(R.id.layout_community);
        nav_omikuji = hasViews.internalFindViewById(R.id.nav_omikuji);
        divider_omikuji = hasViews.internalFindViewById(R.id.divider_omikuji);
        fab_omikuji = hasViews.internalFindViewById(R.id.fab_omikuji);
        fab_omikuji_close = hasViews.internalFindViewById(R.id.fab_omikuji_close);
        badge_new = hasViews.internalFindViewById(R.id.badge_new);
        text_header = hasViews.internalFindViewById(R.id.text_header);
        {
            // Only buttons present in the layout are kept, in TypeMenu order: back, prev, next,
            // cancel, save, edit, add, delete, menu, sort, send.
            List<CompoundButton> mToolbarButtonsBuf = new ArrayList<>();
            // One shared listener sends every toolbar button to onClickedMenu together with the
            // clicked view.
            View.OnClickListener menuListener = view -> MainActivity_.this.onClickedMenu(view);
            int[] ids = {R.id.toolbar_button_back, R.id.toolbar_button_prev, R.id.toolbar_button_next,
                    R.id.toolbar_button_cancel, R.id.toolbar_button_save, R.id.toolbar_button_edit,
                    R.id.toolbar_button_add, R.id.toolbar_button_delete, R.id.toolbar_button_menu,
                    R.id.toolbar_button_sort, R.id.toolbar_button_send};
            for (int id : ids) {
                CompoundButton button = hasViews.internalFindViewById(id);
                if (button != null) {
                    mToolbarButtonsBuf.add(button);
                    button.setOnClickListener(menuListener);
                }
            }
            // The list is replaced whole, so a rebind never keeps buttons from an earlier layout.
            mToolbarButtons = mToolbarButtonsBuf;
        }
        // MainActivity's own @Click on toolbar_button_add is bound after the base class's, so it
        // replaces the generic toolbar handler for that button.
        View toolbar_button_add = hasViews.internalFindViewById(R.id.toolbar_button_add);
        if (toolbar_button_add != null) {
            toolbar_button_add.setOnClickListener(view -> MainActivity_.this.toolbar_button_add());
        }
        {
            // text_header is in this list too, so tapping the drawer header reaches onClickedNav
            // like any drawer entry.
            View.OnClickListener navListener = view -> MainActivity_.this.onClickedNav(view);
            int[] ids = {R.id.nav_app, R.id.nav_theme, R.id.nav_setting_shift, R.id.nav_setting_calendar,
                    R.id.nav_setting_share, R.id.nav_backup, R.id.nav_infomation, R.id.nav_send_shift,
                    R.id.nav_inqury, R.id.text_header};
            // Ids absent from the layout are skipped, so a layout without some entries still binds
            // the rest.
            for (int id : ids) {
                View view = hasViews.internalFindViewById(id);
                if (view != null) {
                    view.setOnClickListener(navListener);
                }
            }
        }
        {
            // Entries in this second group, nav_omikuji among them, go to onClickedNavKangoRoo
            // instead of onClickedNav.
            View.OnClickListener kangoRooListener = view -> MainActivity_.this.onClickedNavKangoRoo(view);
            int[] ids = {R.id.nav_kangoroo, R.id.nav_quiz, R.id.nav_movie, R.id.nav_comic,
                    R.id.nav_lifestyle, R.id.nav_work, R.id.nav_bbs, R.id.nav_career,
                    R.id.nav_mchannel, R.id.nav_omikuji};
            for (int id : ids) {
                View view = hasViews.internalFindViewById(id);
                if (view != null) {
                    view.setOnClickListener(kangoRooListener);
                }
            }
        }
        // These checks use the fields bound above, so the layout may omit either omikuji button.
        if (fab_omikuji != null) {
            fab_omikuji.setOnClickListener(view -> MainActivity_.this.fab_omikuji());
        }
        if (fab_omikuji_close != null) {
            fab_omikuji_close.setOnClickListener(view -> MainActivity_.this.fab_omikuji_close());
        }
        // This runs only once every field and click handler above is in place.
        calledSubSystemAfterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes to homeSelected and is consumed; any other item falls through to the
        // parent.
        if (item.getItemId() == android.R.id.home) {
            homeSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // If the intent has no extras, both argument fields keep their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A field is written only when its key is present, so a missing key leaves the earlier
            // value rather than false or null.
            if (extras_.containsKey(M_ARG_FINISH_APP_EXTRA)) {
                mArgFinishApp = extras_.getBoolean(M_ARG_FINISH_APP_EXTRA);
            }
            if (extras_.containsKey(M_ARG_SCHEDULE_LIST_DATE_EXTRA)) {
                // The date travels as a Serializable; a value of another type under this key
                // throws ClassCastException.
                mArgScheduleListDate = ((LocalDate) extras_.getSerializable(M_ARG_SCHEDULE_LIST_DATE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras lets an intent passed to setIntent later replace mArgFinishApp and
        // mArgScheduleListDate.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Each key here must match the one read in restoreSavedInstanceState_, or the value is
        // lost on recreation.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        savedInstanceState.putSerializable("mTypeMenus", mTypeMenus);
        savedInstanceState.putInt("mSelectedTabId", mSelectedTabId);
        savedInstanceState.putString("mOmikujiButtonShowDate", mOmikujiButtonShowDate);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first start has no bundle, so the declared defaults stay.
        if (savedInstanceState == null) {
            return;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mTypeMenus = ((BaseActivity.TypeMenu[]) savedInstanceState.getSerializable("mTypeMenus"));
        // Absent keys give 0 for mSelectedTabId, null for mOmikujiButtonShowDate and mTypeMenus,
        // and false for mIsCalledAfterViews.
        mSelectedTabId = savedInstanceState.getInt("mSelectedTabId");
        mOmikujiButtonShowDate = savedInstanceState.getString("mOmikujiButtonShowDate");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Only request code 0 reaches onLockActivityResult; other codes are handled by the
                // parent alone.
                onLockActivityResult(resultCode);
                break;
        }
    }

    @Override
    public void back() {
        // A call made on the main thread runs at once. From another thread it is posted with no
        // delay and the caller returns before it runs; every dialog method below follows the same
        // rule.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
            return;
        }
        UiThreadExecutor.runTask("", () -> MainActivity_.super.back(), 0L);
    }

    @Override
    void showProgressDialog(final String message) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showProgressDialog(message);
            return;
        }
        UiThreadExecutor.runTask("", () -> MainActivity_.super.showProgressDialog(message), 0L);
    }

    @Override
    public void dismissSavingDialog() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dismissSavingDialog();
            return;
        }
        UiThreadExecutor.runTask("", () -> MainActivity_.super.dismissSavingDialog(), 0L);
    }

    @Override
    public void showMessageDialog(final String title, final String message, final int neutralButtonTextId,
            final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnDismissListener onDismissListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageDialog(title, message, neutralButtonTextId, onClickListener, onDismissListener);
            return;
        }
        UiThreadExecutor.runTask("", () -> MainActivity_.super.showMessageDialog(title, message, neutralButtonTextId, onClickListener, onDismissListener), 0L);
    }

    @Override
    public void showMessageDialog(final int titleId, final int messageId,
            final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnDismissListener onDismissListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageDialog(titleId, messageId, onClickListener, onDismissListener);
            return;
        }
        UiThreadExecutor.runTask("", () -> MainActivity_.super.showMessageDialog(titleId, messageId, onClickListener, onDismissListener), 0L);
    }

    @Override
    public void showConfirmDialog(final String title, final String message, final Integer positiveTextId,
            final Integer negativeTextId, final boolean canceledOnTouchOutside, final DialogInterface.OnClickListener listener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, listener);
            return;
        }
        UiThreadExecutor.runTask("", () -> MainActivity_.super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, listener), 0L);
    }

    @Override
    public void showConfirmDialog(final int titleId, final int messageId, final boolean canceledOnTouchOutside,
            final DialogInterface.OnClickListener listener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, listener);
            return;
        }
        UiThreadExecutor.runTask("", () -> MainActivity_.super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, listener), 0L);
    }

    @Override
    public void showSingleChoiceDialog(final int titleId, final int itemsId, final DialogInterface.OnClickListener listener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showSingleChoiceDialog(titleId, itemsId, listener);
            return;
        }
        UiThreadExecutor.runTask("", () -> MainActivity_.super.showSingleChoiceDialog(titleId, itemsId, listener), 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        /**
         * Only the Fragment constructor sets this; when it is set, startForResult launches through
         * the fragment.
         */
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_ != null) {
                // Starting through the fragment makes the fragment receive the result.
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // lastOptions passes along any activity options set on the builder.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A Context that is not an Activity cannot get a result back, so requestCode
                    // is ignored here.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public MainActivity_.IntentBuilder_ mArgFinishApp(boolean mArgFinishApp) {
            return super.extra(M_ARG_FINISH_APP_EXTRA, mArgFinishApp);
        }

        public MainActivity_.IntentBuilder_ mArgScheduleListDate(LocalDate mArgScheduleListDate) {
            // A LocalDate is put as a Serializable and read back with the cast in injectExtras_.
            return super.extra(M_ARG_SCHEDULE_LIST_DATE_EXTRA, mArgScheduleListDate);
        }

    }

}
