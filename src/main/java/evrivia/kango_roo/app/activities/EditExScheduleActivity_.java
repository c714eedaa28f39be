/*
 * Extends EditExScheduleActivity with its lifecycle wiring, view binding, state saving and
 * launch-intent building for the schedule edit screen. onCreate reads resources, intent extras and
 * any saved bundle into fields before the superclass onCreate runs. It then sets the layout, which
 * fires onViewChanged: that method looks up every view, attaches click handlers and finally calls
 * calledSubSystemAfterViews. The dialog, back and mode methods are rerouted so they always run on
 * the main thread. IntentBuilder_ puts the same three extra keys that injectExtras_ later reads
 * back.
 */
package evrivia.kango_roo.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.IconInfo;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.views.IconPickerView;
import evrivia.kango_roo.app.views.base.theme.ThemeBadgeView;
import evrivia.kango_roo.app.views.base.theme.ThemeFooterButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.base.theme.ThemeView;

import java.time.LocalDate;
import java.time.LocalDateTime;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so the notifier can look up views through it, OnViewChangedListener so it is
 * told when the layout is set, and BeanHolder for the class-keyed bean map.
 */
public final class EditExScheduleActivity_
    extends EditExScheduleActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These constants equal the string literals used in injectExtras_ and IntentBuilder_, so
     * renaming a key means changing those literals as well.
     */
    public static final String M_ARG_EVENT_EXTRA = "mArgEvent";
    public static final String M_ARG_FINISH_APP_EXTRA = "mArgFinishApp";
    public static final String M_ARG_MODE_EXTRA = "mArgMode";
    /**
     * Owned by this activity; each setContentView override fires it, and that is the only path by
     * which onViewChanged gets called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class, so each class holds at most one bean and a second putBean with the same
     * class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this instance's notifier is the current one, the static register call in init_
        // attaches this activity to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that extras, saved state and resources are already in
        // fields when the superclass onCreate starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back; the listener registered during init_ stays on
        // onViewChangedNotifier_.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so the view fields are still null until this call
        // returns and onViewChanged has run.
        setContentView(R.layout.activity_edit_schedule);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged for every lookup; it yields null when the id is not in the current
        // layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Must come before setContentView in onCreate, or the notification would find no listener
        // and no view would be bound.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resources are loaded before injectExtras_ and the restore step, so calledAfterInject can
        // use the weekday names and the no-icon drawable.
        this.weekdayStr = resources_.getStringArray(R.array.days_of_week);
        this.no_icon = ContextCompat.getDrawable(this, R.drawable.no_icon);
        injectExtras_();
        // Runs after injectExtras_, but the two steps set different fields (the mArg fields versus
        // the saved editing state), so neither overwrites the other.
        restoreSavedInstanceState_(savedInstanceState);
        // Last step of init_, so by this point the extras, saved state and resources are all in
        // place, while no view has been bound yet.
        calledAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super.setContentView so that the views exist when
        // onViewChanged looks them up.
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
     * Entry point for launching this screen; chain the mArg setters, then start it.
     */
    public static EditExScheduleActivity_ .IntentBuilder_ intent(Context context) {
        return new EditExScheduleActivity_ .IntentBuilder_(context);
    }

    /**
     * Same as the Context form, but a result is delivered to the fragment instead of to its
     * activity.
     */
    public static EditExScheduleActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new EditExScheduleActivity_ .IntentBuilder_(supportFragment);
    }

    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never put. The cast is unchecked, so a wrongly typed
        // bean shows up as a ClassCastException at the caller.
        return((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // These fields live in the superclass. Any lookup whose id the layout lacks leaves its
        // field null, and the listener blocks below check for that.
        layout_activity_background = (ViewGroup) hasViews.internalFindViewById(R.id.layout_activity_background);
        toolbar_background = (ViewGroup) hasViews.internalFindViewById(R.id.toolbar_background);
        drawer_layout = (DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout);
        toolbar_image_left = (ImageView) hasViews.internalFindViewById(R.id.toolbar_image_left);
        toolbar_image_right = (ImageView) hasViews.internalFindViewById(R.id.toolbar_image_right);
        toolbar_background_image = (ImageView) hasViews.internalFindViewById(R.id.toolbar_background_image);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        toolbar_text_title = (TextView) hasViews.internalFindViewById(R.id.toolbar_text_title);
        toolbar_badge_new = (ThemeBadgeView) hasViews.internalFindViewById(R.id.toolbar_badge_new);
        toolbar_button_menu = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_menu);
        button_delete = (ThemeFooterButton) hasViews.internalFindViewById(R.id.button_delete);
        button_icon = (Button) hasViews.internalFindViewById(R.id.button_icon);
        edit_title = (EditText) hasViews.internalFindViewById(R.id.edit_title);
        edit_location = (EditText) hasViews.internalFindViewById(R.id.edit_location);
        edit_url = (EditText) hasViews.internalFindViewById(R.id.edit_url);
        edit_memo = (EditText) hasViews.internalFindViewById(R.id.edit_memo);
        text_start_date1 = (TextView) hasViews.internalFindViewById(R.id.text_start_date1);
        text_start_date2 = (TextView) hasViews.internalFindViewById(R.id.text_start_date2);
        text_end_date1 = (TextView) hasViews.internalFindViewById(R.id.text_end_date1);
        text_end_date2 = (TextView) hasViews.internalFindViewById(R.id.text_end_date2);
        text_alert = (TextView) hasViews.internalFindViewById(R.id.text_alert);
        text_calendar = (TextView) hasViews.internalFindViewById(R.id.text_calendar);
        text_copy_info = (TextView) hasViews.internalFindViewById(R.id.text_copy_info);
        text_repeat = (ThemeTextView) hasViews.internalFindViewById(R.id.text_repeat);
        toggle_icon_display = (ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_icon_display);
        toggle_allday = (ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_allday);
        // No cast here: the result is typed by the field it is assigned to.
        button_color = hasViews.internalFindViewById(R.id.button_color);
        layout_color = hasViews.internalFindViewById(R.id.layout_color);
        view_date_arrow = (ThemeView) hasViews.internalFindViewById(R.id.view_date_arrow);
        icon_picker_view = (IconPickerView) hasViews.internalFindViewById(R.id.icon_picker_view);
        {
            // Collects only the toolbar buttons that exist in the layout, in a fixed order: back,
            // prev, next, cancel, save, edit, add, delete, menu, sort, send.
            final java.util.ArrayList<android.widget.CompoundButton> arrayList = new java.util.ArrayList<android.widget.CompoundButton>();
            CompoundButton _toolbar_button_back = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_back);
            CompoundButton _toolbar_button_prev = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_prev);
            CompoundButton _toolbar_button_next = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_next);
            CompoundButton _toolbar_button_cancel = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_cancel);
            CompoundButton _toolbar_button_save = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_save);
            CompoundButton _toolbar_button_edit = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_edit);
            CompoundButton _toolbar_button_add = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_add);
            CompoundButton _toolbar_button_delete = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_delete);
            CompoundButton _toolbar_button_sort = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_sort);
            CompoundButton _toolbar_button_send = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_send);
            // A button missing from the layout is skipped entirely, so it gets neither a listener
            // nor a place in mToolbarButtons.
            if (_toolbar_button_back!= null) {
                arrayList.add(_toolbar_button_back);
                _toolbar_button_back.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Each toolbar button forwards its own view, so one onClickedMenu handler
                        // has to tell the buttons apart by that view.
                        onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_prev!= null) {
                arrayList.add(_toolbar_button_prev);
                _toolbar_button_prev.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_next!= null) {
                arrayList.add(_toolbar_button_next);
                _toolbar_button_next.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_cancel!= null) {
                arrayList.add(_toolbar_button_cancel);
                _toolbar_button_cancel.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_save!= null) {
                arrayList.add(_toolbar_button_save);
                _toolbar_button_save.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_edit!= null) {
                arrayList.add(_toolbar_button_edit);
                _toolbar_button_edit.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_add!= null) {
                arrayList.add(_toolbar_button_add);
                _toolbar_button_add.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_delete!= null) {
                arrayList.add(_toolbar_button_delete);
                _toolbar_button_delete.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }

                }
                );
            }
            // Unlike its neighbours, the menu button is the field bound above, and it is inserted
            // between delete and sort.
            if (toolbar_button_menu!= null) {
                arrayList.add(toolbar_button_menu);
                toolbar_button_menu.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_sort!= null) {
                arrayList.add(_toolbar_button_sort);
                _toolbar_button_sort.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_send!= null) {
                arrayList.add(_toolbar_button_send);
                _toolbar_button_send.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }

                }
                );
            }
            // Assigned even when no toolbar button was found, in which case the list is empty
            // rather than null.
            mToolbarButtons= arrayList;
        }
        {
            // All four date text views share text_date(view), which receives the tapped view to
            // know whether a start or end, date or time, part was chosen.
            if (text_start_date1 != null) {
                text_start_date1 .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        text_date(view);
                    }
                }
                );
            }
        }
        {
            if (text_start_date2 != null) {
                text_start_date2 .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        text_date(view);
                    }
                }
                );
            }
        }
        {
            if (text_end_date1 != null) {
                text_end_date1 .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        text_date(view);
                    }
                }
                );
            }
        }
        {
            if (text_end_date2 != null) {
                text_end_date2 .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        text_date(view);
                    }
                }
                );
            }
        }
        {
            // From here on the handlers take no argument, because each one belongs to exactly one
            // view.
            if (text_alert != null) {
                text_alert .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        text_alert();
                    }
                }
                );
            }
        }
        {
            if (text_repeat != null) {
                text_repeat .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        text_repeat();
                    }
                }
                );
            }
        }
        {
            if (button_icon != null) {
                button_icon .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        button_icon();
                    }
                }
                );
            }
        }
        {
            if (layout_color != null) {
                layout_color .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        layout_color();
                    }
                }
                );
            }
        }
        {
            if (button_delete != null) {
                button_delete .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        button_delete();
                    }
                }
                );
            }
        }
        // Called only after every field and listener above has been set, so it may use any view
        // that the layout contains.
        calledSubSystemAfterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item is consumed here and never reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            homeSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // When there are no extras at all, the mArg fields keep their declared defaults.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Each key is read only when present, so an intent that omits one extra leaves that
            // field unchanged rather than resetting it.
            if (extras_.containsKey("mArgFinishApp")) {
                mArgFinishApp = ((boolean) extras_.getBoolean("mArgFinishApp"));
            }
            if (extras_.containsKey("mArgMode")) {
                mArgMode = ((int) extras_.getInt("mArgMode"));
            }
            if (extras_.containsKey("mArgEvent")) {
                // Read back as a Serializable, matching how IntentBuilder_.mArgEvent stores it.
                mArgEvent = ((ExCalendarEvent) extras_.getSerializable("mArgEvent"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent is re-read at once, overwriting any mArg field whose key it
        // carries.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Every key matches a read in restoreSavedInstanceState_; a field added on one side must
        // be added on the other too, or its value is lost on recreation.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        savedInstanceState.putSerializable("mTypeMenus", mTypeMenus);
        savedInstanceState.putBoolean("mIsAllday", mIsAllday);
        savedInstanceState.putSerializable("mStartDateTime", mStartDateTime);
        savedInstanceState.putSerializable("mEndDateTime", mEndDateTime);
        savedInstanceState.putSerializable("mIcon", mIcon);
        savedInstanceState.putBoolean("mIconPriority", mIconPriority);
        savedInstanceState.putIntArray("mAlertIds", mAlertIds);
        savedInstanceState.putInt("mColorId", mColorId);
        savedInstanceState.putSerializable("mRRuleStartDate", mRRuleStartDate);
        savedInstanceState.putString("mTitle", mTitle);
        savedInstanceState.putString("mCalendarTitle", mCalendarTitle);
        savedInstanceState.putString("mLocation", mLocation);
        savedInstanceState.putString("mUrl", mUrl);
        savedInstanceState.putString("mMemo", mMemo);
        savedInstanceState.putString("mRRuleStr", mRRuleStr);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first launch there is no bundle, so all fields keep the values that injectExtras_
        // or their declarations gave them.
        if (savedInstanceState == null) {
            return;
        }
        // Bundle reads default for missing keys: false for booleans, 0 for ints and null for
        // objects and arrays.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mTypeMenus = ((BaseActivity.TypeMenu[]) savedInstanceState.getSerializable("mTypeMenus"));
        mIsAllday = savedInstanceState.getBoolean("mIsAllday");
        mStartDateTime = ((LocalDateTime) savedInstanceState.getSerializable("mStartDateTime"));
        mEndDateTime = ((LocalDateTime) savedInstanceState.getSerializable("mEndDateTime"));
        mIcon = ((IconInfo) savedInstanceState.getSerializable("mIcon"));
        mIconPriority = savedInstanceState.getBoolean("mIconPriority");
        mAlertIds = savedInstanceState.getIntArray("mAlertIds");
        mColorId = savedInstanceState.getInt("mColorId");
        mRRuleStartDate = ((LocalDate) savedInstanceState.getSerializable("mRRuleStartDate"));
        mTitle = savedInstanceState.getString("mTitle");
        mCalendarTitle = savedInstanceState.getString("mCalendarTitle");
        mLocation = savedInstanceState.getString("mLocation");
        mUrl = savedInstanceState.getString("mUrl");
        mMemo = savedInstanceState.getString("mMemo");
        mRRuleStr = savedInstanceState.getString("mRRuleStr");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is routed, and only its result code is passed on. The data intent is
        // not forwarded, and other codes get nothing beyond the superclass handling.
        switch (requestCode) {
            case  0:
                onLockActivityResult(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void back() {
        // On the main thread the call is direct and finishes before this method returns.
        if (Thread.currentThread() == android.os.Looper.getMainLooper().getThread()) {
            super.back();
        } else {
            // From any other thread the call is posted with no delay, so it runs later and the
            // caller returns before it takes effect.
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EditExScheduleActivity_.super.back();
                }
            }
            , 0L);
        }
    }

    @Override
    void showProgressDialog(final String message) {
        if (Thread.currentThread() == android.os.Looper.getMainLooper().getThread()) {
            super.showProgressDialog(message);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    // The final parameters are captured so the posted task shows the same message
                    // that the caller passed.
                    EditExScheduleActivity_.super.showProgressDialog(message);
                }
            }
            , 0L);
        }
    }

    @Override
    public void dismissSavingDialog() {
        if (Thread.currentThread() == android.os.Looper.getMainLooper().getThread()) {
            super.dismissSavingDialog();
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EditExScheduleActivity_.super.dismissSavingDialog();
                }
            }
            , 0L);
        }
    }

    @Override
    public void showMessageDialog(final String title, final String message, final int positiveTextId, final android.content.DialogInterface.OnClickListener positiveClickListener, final android.content.DialogInterface.OnDismissListener dismissListener) {
        if (Thread.currentThread() == android.os.Looper.getMainLooper().getThread()) {
            super.showMessageDialog(title, message, positiveTextId, positiveClickListener, dismissListener);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EditExScheduleActivity_.super.showMessageDialog(title, message, positiveTextId, positiveClickListener, dismissListener);
                }
            }
            , 0L);
        }
    }

    @Override
    public void showMessageDialog(final int titleId, final int messageId, final android.content.DialogInterface.OnClickListener positiveListener, final android.content.DialogInterface.OnDismissListener dismissListener) {
        if (Thread.currentThread() == android.os.Looper.getMainLooper().getThread()) {
            super.showMessageDialog(titleId, messageId, positiveListener, dismissListener);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EditExScheduleActivity_.super.showMessageDialog(titleId, messageId, positiveListener, dismissListener);
                }
            }
            , 0L);
        }
    }

    @Override
    public void showConfirmDialog(final String title, final String message, final Integer positiveTextId, final Integer negativeTextId, final boolean canceledOnTouchOutside, final android.content.DialogInterface.OnClickListener positiveListener) {
        if (Thread.currentThread() == android.os.Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, positiveListener);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EditExScheduleActivity_.super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, positiveListener);
                }
            }
            , 0L);
        }
    }

    @Override
    public void showConfirmDialog(final int titleId, final int messageId, final boolean canceledOnTouchOutside, final android.content.DialogInterface.OnClickListener positiveListener) {
        if (Thread.currentThread() == android.os.Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, positiveListener);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EditExScheduleActivity_.super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, positiveListener);
                }
            }
            , 0L);
        }
    }

    @Override
    public void showSingleChoiceDialog(final int titleId, final int itemsId, final android.content.DialogInterface.OnClickListener listener) {
        if (Thread.currentThread() == android.os.Looper.getMainLooper().getThread()) {
            super.showSingleChoiceDialog(titleId, itemsId, listener);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EditExScheduleActivity_.super.showSingleChoiceDialog(titleId, itemsId, listener);
                }
            }
            , 0L);
        }
    }

    @Override
    void changeMode(final int mode) {
        if (Thread.currentThread() == android.os.Looper.getMainLooper().getThread()) {
            super.changeMode(mode);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    EditExScheduleActivity_.super.changeMode(mode);
                }
            }
            , 0L);
        }
    }

    /**
     * Fluent builder: each setter adds one extra under the key that injectExtras_ expects, then a
     * start call launches this activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditExScheduleActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditExScheduleActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, and the fragment is kept so
            // startForResult can route the result back to it.
            super(fragment.getActivity(), EditExScheduleActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority order: the fragment first, then an Activity context with lastOptions, then
            // a plain start.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the request
                    // code is dropped and the activity is simply started.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public EditExScheduleActivity_ .IntentBuilder_ mArgFinishApp(boolean mArgFinishApp) {
            // Key matches M_ARG_FINISH_APP_EXTRA and the literal read in injectExtras_.
            return super.extra("mArgFinishApp", mArgFinishApp);
        }

        public EditExScheduleActivity_ .IntentBuilder_ mArgMode(int mArgMode) {
            return super.extra("mArgMode", mArgMode);
        }

        public EditExScheduleActivity_ .IntentBuilder_ mArgEvent(ExCalendarEvent mArgEvent) {
            return super.extra("mArgEvent", mArgEvent);
        }

    }

}
