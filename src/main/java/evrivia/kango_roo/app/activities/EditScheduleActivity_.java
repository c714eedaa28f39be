/*
 * Extends EditScheduleActivity to bind its fields, launch extras, saved state, click handlers and
 * threading. During onCreate, init_ loads the weekday names, reads the intent extras, restores
 * saved fields and calls calledAfterInject, all before super.onCreate runs. After that,
 * setContentView inflates the layout and fires onViewChanged, which looks up every view, attaches
 * the click listeners and then calls calledSubSystemAfterViews. Dialog and mode methods are moved
 * onto the main thread when called from another thread, and the insert, update and delete methods
 * run on BackgroundExecutor. The nested IntentBuilder_ builds the launch Intent using the same
 * extra keys that injectExtras_ reads back.
 */
package evrivia.kango_roo.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.Schedule;
import evrivia.kango_roo.app.models.IconInfo;
import evrivia.kango_roo.app.views.IconPickerView;
import evrivia.kango_roo.app.views.base.theme.ThemeBadgeView;
import evrivia.kango_roo.app.views.base.theme.ThemeFooterButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.base.theme.ThemeView;

import java.time.LocalDate;
import java.time.LocalDateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditScheduleActivity_
    extends EditScheduleActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Notifier owned by this instance. onCreate makes it the current notifier for a short time so
     * that registerOnViewChangedListener in init_ attaches this activity to it, and each
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class. putBean replaces any bean already stored for that class, and
     * getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * These keys must match the string literals passed to extra(...) in IntentBuilder_, or
     * injectExtras_ will not find the values a caller supplied.
     */
    public final static String M_ARG_DATE_EXTRA = "mArgDate";
    public final static String M_ARG_FINISH_APP_EXTRA = "mArgFinishApp";
    public final static String M_ARG_MODE_EXTRA = "mArgMode";
    public final static String M_ARG_SCHEDULE_INSTANCE_ID_EXTRA = "mArgScheduleInstanceId";


    /**
     * The order matters. Extras and restored fields are set before super.onCreate, so the base
     * onCreate already sees them. View fields stay null until setContentView at the end calls
     * onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration inside init_ goes to it. The
        // previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers notifyViewChanged and therefore onViewChanged, which binds all
        // view fields and listeners.
        setContentView(R.layout.activity_edit_schedule);
    }

    /**
     * The cast is unchecked. Asking for the wrong T fails with ClassCastException where the result
     * is assigned, and an id missing from the layout yields null.
     */
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Registers before anything else so the notifier knows this listener. Extras are injected
     * first and saved state is restored second; the two touch different fields. calledAfterInject
     * runs last, when data fields are ready but no views exist yet.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loads the localized day names from the string-array resource once per creation.
        weekdayStr = resources_.getStringArray(R.array.days_of_week) ;
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
        calledAfterInject();
    }

    /**
     * Every overload notifies after inflating. Calling setContentView a second time rebinds all
     * view fields, attaches new listeners and runs calledSubSystemAfterViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
     * Entry point for launching this screen from a Context. Chain the mArg* setters, then call
     * start or startForResult.
     */
    public static EditScheduleActivity_ .IntentBuilder_ intent(Context context) {
        return new EditScheduleActivity_ .IntentBuilder_(context);
    }

    /**
     * Launching from a support Fragment lets startForResult deliver the result back to that
     * fragment.
     */
    public static EditScheduleActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new EditScheduleActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * The unchecked cast returns whatever was stored under beanClass, or null if nothing was.
     */
    @SuppressWarnings("unchecked")
    public<T > T getBean(Class<T> beanClass) {
        return ((T)beans_.get(beanClass));
    }

    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Binds each field by id. An id absent from the inflated layout leaves that field null, and
     * the null checks below skip its listener. The toolbar buttons that are found are collected in
     * a fixed order: back, prev, next, cancel, save, edit, add, delete, menu, sort, send.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        layout_activity_background = hasViews.internalFindViewById(R.id.layout_activity_background);
        toolbar_background = hasViews.internalFindViewById(R.id.toolbar_background);
        drawer_layout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout));
        toolbar_image_left = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_image_left));
        toolbar_image_right = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_image_right));
        toolbar_background_image = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_background_image));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_text_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_text_title));
        toolbar_badge_new = ((ThemeBadgeView) hasViews.internalFindViewById(R.id.toolbar_badge_new));
        toolbar_button_menu = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_menu));
        button_delete = ((ThemeFooterButton) hasViews.internalFindViewById(R.id.button_delete));
        button_icon = ((Button) hasViews.internalFindViewById(R.id.button_icon));
        edit_title = ((EditText) hasViews.internalFindViewById(R.id.edit_title));
        edit_location = ((EditText) hasViews.internalFindViewById(R.id.edit_location));
        edit_url = ((EditText) hasViews.internalFindViewById(R.id.edit_url));
        edit_memo = ((EditText) hasViews.internalFindViewById(R.id.edit_memo));
        text_start_date1 = ((TextView) hasViews.internalFindViewById(R.id.text_start_date1));
        text_start_date2 = ((TextView) hasViews.internalFindViewById(R.id.text_start_date2));
        text_end_date1 = ((TextView) hasViews.internalFindViewById(R.id.text_end_date1));
        text_end_date2 = ((TextView) hasViews.internalFindViewById(R.id.text_end_date2));
        text_alert = ((TextView) hasViews.internalFindViewById(R.id.text_alert));
        text_calendar = ((TextView) hasViews.internalFindViewById(R.id.text_calendar));
        text_copy_info = ((TextView) hasViews.internalFindViewById(R.id.text_copy_info));
        text_repeat = ((ThemeTextView) hasViews.internalFindViewById(R.id.text_repeat));
        toggle_icon_display = ((ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_icon_display));
        toggle_allday = ((ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_allday));
        // Assigned without a cast, so the field's declared type decides what view class this must
        // be.
        button_color = hasViews.internalFindViewById(R.id.button_color);
        layout_color = hasViews.internalFindViewById(R.id.layout_color);
        view_date_arrow = ((ThemeView) hasViews.internalFindViewById(R.id.view_date_arrow));
        icon_picker_view = ((IconPickerView) hasViews.internalFindViewById(R.id.icon_picker_view));
        // These toolbar buttons are local and are reached later only through mToolbarButtons. Only
        // toolbar_button_menu also has its own field.
        CompoundButton button0 = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_back);
        CompoundButton button1 = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_prev);
        CompoundButton button2 = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_next);
        CompoundButton button3 = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_cancel);
        CompoundButton button4 = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_save);
        CompoundButton button5 = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_edit);
        CompoundButton button6 = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_add);
        CompoundButton button7 = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_delete);
        CompoundButton button8 = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_sort);
        CompoundButton button9 = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_send);
        // Gathers only the toolbar buttons that exist in this layout. It becomes mToolbarButtons
        // once every listener is attached.
        final ArrayList<CompoundButton> buttons = new ArrayList<>();


        // Each toolbar button routes to the same onClickedMenu, which receives the clicked view
        // and must tell buttons apart by it, for example by its id.
        if (button0 != null) {
            buttons.add(button0);
            button0.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.onClickedMenu(view);
                    }

                }
            );
        }
        if (button1 != null) {
            buttons.add(button1);
            button1.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.onClickedMenu(view);
                    }

                }
            );
        }
        if (button2 != null) {
            buttons.add(button2);
            button2.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.onClickedMenu(view);
                    }

                }
            );
        }
        if (button3 != null) {
            buttons.add(button3);
            button3.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.onClickedMenu(view);
                    }

                }
            );
        }
        if (button4 != null) {
            buttons.add(button4);
            button4.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.onClickedMenu(view);
                    }

                }
            );
        }
        if (button5 != null) {
            buttons.add(button5);
            button5.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.onClickedMenu(view);
                    }

                }
            );
        }
        if (button6 != null) {
            buttons.add(button6);
            button6.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.onClickedMenu(view);
                    }

                }
            );
        }
        if (button7 != null) {
            buttons.add(button7);
            button7.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.onClickedMenu(view);
                    }

                }
            );
        }
        // The menu button is added between delete and sort, so it sits at that position in
        // mToolbarButtons.
        if (toolbar_button_menu != null) {
            buttons.add(toolbar_button_menu);
            toolbar_button_menu.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.onClickedMenu(view);
                    }

                }
            );
        }
        if (button8 != null) {
            buttons.add(button8);
            button8.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.onClickedMenu(view);
                    }

                }
            );
        }
        if (button9 != null) {
            buttons.add(button9);
            button9.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.onClickedMenu(view);
                    }

                }
            );
        }
        // All four date views share text_date and pass the clicked view, which is how the handler
        // tells a start date from an end date and the first text view from the second.
        if (text_start_date1 != null) {
            text_start_date1.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.text_date(view);
                    }

                }
            );
        }
        if (text_start_date2 != null) {
            text_start_date2.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.text_date(view);
                    }

                }
            );
        }
        if (text_end_date1 != null) {
            text_end_date1.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.text_date(view);
                    }

                }
            );
        }
        if (text_end_date2 != null) {
            text_end_date2.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.text_date(view);
                    }

                }
            );
        }
        // The alert, repeat, icon, color and delete handlers take no arguments, since each one
        // belongs to exactly one view.
        if (text_alert != null) {
            text_alert.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.text_alert();
                    }

                }
            );
        }
        if (text_repeat != null) {
            text_repeat.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.text_repeat();
                    }

                }
            );
        }
        if (button_icon != null) {
            button_icon.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.button_icon();
                    }

                }
            );
        }
        // The whole color row is clickable, not only button_color.
        if (layout_color != null) {
            layout_color.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.layout_color();
                    }

                }
            );
        }
        if (button_delete != null) {
            button_delete.setOnClickListener(
                new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditScheduleActivity_ .this.button_delete();
                    }

                }
            );
        }
        // Published only after every listener is set, so calledSubSystemAfterViews sees the
        // complete button list and all bound views.
        mToolbarButtons = buttons;
        calledSubSystemAfterViews();
    }

    /**
     * Handles only the action bar home item, which calls homeSelected and consumes the event by
     * returning true. Any other item is passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean _superCalled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                _superCalled = true;
                homeSelected();
                break;
            default:
                break;
        }
        if (_superCalled == false) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Each field is overwritten only when its key is present, so a missing extra leaves the
     * field's initial value from the superclass in place. With no extras Bundle at all, nothing
     * changes.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_ARG_FINISH_APP_EXTRA)) {
                mArgFinishApp = extras_.getBoolean(M_ARG_FINISH_APP_EXTRA);
            }
            if (extras_.containsKey(M_ARG_MODE_EXTRA)) {
                mArgMode = extras_.getInt(M_ARG_MODE_EXTRA);
            }
            if (extras_.containsKey(M_ARG_DATE_EXTRA)) {
                // LocalDate travels as a Serializable. A value of a different type under this key
                // throws ClassCastException here.
                mArgDate = ((LocalDate) extras_.getSerializable(M_ARG_DATE_EXTRA));
            }
            if (extras_.containsKey(M_ARG_SCHEDULE_INSTANCE_ID_EXTRA)) {
                // Bundle.getInt returns 0 if the key holds a value that is not an int.
                mArgScheduleInstanceId = extras_.getInt(M_ARG_SCHEDULE_INSTANCE_ID_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras whenever the intent is replaced. Keys absent from the new intent keep
     * the values from the earlier one.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Keys are the field names and must stay identical to those read in
     * restoreSavedInstanceState_. Renaming one side silently loses that field on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        // The TypeMenu array and the date and time values are stored as Serializable, so their
        // element types must remain Serializable.
        outState.putSerializable("mTypeMenus", mTypeMenus);
        outState.putBoolean("mIsAllday", mIsAllday);
        outState.putSerializable("mStartDateTime", mStartDateTime);
        outState.putSerializable("mEndDateTime", mEndDateTime);
        outState.putSerializable("mIcon", mIcon);
        outState.putBoolean("mIconPriority", mIconPriority);
        outState.putIntArray("mAlertIds", mAlertIds);
        outState.putInt("mColorId", mColorId);
        outState.putSerializable("mRRuleStartDate", mRRuleStartDate);
        outState.putString("mTitle", mTitle);
        outState.putString("mCalendarTitle", mCalendarTitle);
        outState.putString("mLocation", mLocation);
        outState.putString("mUrl", mUrl);
        outState.putString("mMemo", mMemo);
        outState.putString("mRRuleStr", mRRuleStr);
        outState.putSerializable("mSchedule", mSchedule);
    }

    /**
     * A null Bundle means a fresh launch, and the fields keep their defaults. Otherwise every key
     * written by onSaveInstanceState is present, so each field is replaced, including with null
     * where null was saved.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Restoring mIsCalledAfterViews lets the base class know, after recreation, whether its
        // after-views setup had already run.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mTypeMenus = ((TypeMenu[]) savedInstanceState.getSerializable("mTypeMenus"));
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
        mSchedule = ((Schedule) savedInstanceState.getSerializable("mSchedule"));
    }

    /**
     * Only request code 0 is handled, by passing resultCode to onLockActivityResult. The returned
     * data Intent is ignored, and any other code goes only to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  0 :
                onLockActivityResult(resultCode);
                break;
        }
    }

    /**
     * On the main thread this runs immediately and synchronously. From any other thread it is
     * posted to the UI thread with no delay, and the caller returns before it runs.
     */
    @Override
    public void back() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.back();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditScheduleActivity_ .super.back();
            }

        }, 0L);
    }

    /**
     * Same main-thread handoff as back. The arguments are final so the posted Runnable can capture
     * them.
     */
    @Override
    void showProgressDialog(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.showProgressDialog(message);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditScheduleActivity_ .super.showProgressDialog(message);
            }

        }, 0L);
    }

    /**
     * Posting from a background thread means the dialog closes some time after this call returns,
     * not at once.
     */
    @Override
    public void dismissSavingDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.dismissSavingDialog();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditScheduleActivity_ .super.dismissSavingDialog();
            }

        }, 0L);
    }

    /**
     * The listeners are captured unchanged and run later on the main thread when the user
     * interacts with the dialog.
     */
    @Override
    public void showMessageDialog(final String title, final String message, final int buttonId, final DialogInterface.OnClickListener listener, final DialogInterface.OnDismissListener onDismissListener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.showMessageDialog(title, message, buttonId, listener, onDismissListener);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditScheduleActivity_ .super.showMessageDialog(title, message, buttonId, listener, onDismissListener);
            }

        }, 0L);
    }

    @Override
    public void showMessageDialog(final int titleId, final int stringId, final DialogInterface.OnClickListener listener, final DialogInterface.OnDismissListener onDismissListener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.showMessageDialog(titleId, stringId, listener, onDismissListener);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditScheduleActivity_ .super.showMessageDialog(titleId, stringId, listener, onDismissListener);
            }

        }, 0L);
    }

    /**
     * ok and cancel are boxed Integers, so null values reach super unchanged.
     */
    @Override
    public void showConfirmDialog(final String title, final String message, final Integer ok, final Integer cancel, final boolean canceledOnTouchOutside, final DialogInterface.OnClickListener okListener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.showConfirmDialog(title, message, ok, cancel, canceledOnTouchOutside, okListener);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditScheduleActivity_ .super.showConfirmDialog(title, message, ok, cancel, canceledOnTouchOutside, okListener);
            }

        }, 0L);
    }

    @Override
    public void showConfirmDialog(final int titleId, final int messageId, final boolean canceledOnTouchOutside, final DialogInterface.OnClickListener okListener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, okListener);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditScheduleActivity_ .super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, okListener);
            }

        }, 0L);
    }

    /**
     * Delegates to super on the main thread. dataId and the click listener are passed through as
     * they are.
     */
    @Override
    public void showSingleChoiceDialog(final int titleId, final int dataId, final DialogInterface.OnClickListener onClickListener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.showSingleChoiceDialog(titleId, dataId, onClickListener);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditScheduleActivity_ .super.showSingleChoiceDialog(titleId, dataId, onClickListener);
            }

        }, 0L);
    }

    /**
     * When called from a worker thread, for example after a background save, the mode change is
     * applied later on the UI thread, so UI code must not assume it has already happened.
     */
    @Override
    void changeMode(final int mode) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.changeMode(mode);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditScheduleActivity_ .super.changeMode(mode);
            }

        }, 0L);
    }

    /**
     * Returns at once. The base insert runs on a BackgroundExecutor thread.
     */
    @Override
    void executeInsert() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EditScheduleActivity_ .super.executeInsert();
                } catch (Throwable e) {
                    // Throwables are passed to the default uncaught-exception handler instead of
                    // being swallowed inside the executor. On Android this normally ends the
                    // process.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Runs asynchronously like executeInsert. Any dialog updates it triggers go through the
     * main-thread wrappers above.
     */
    @Override
    void executeUpdate() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EditScheduleActivity_ .super.executeUpdate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * following is final so the background task can capture it unchanged for the recurrence
     * update.
     */
    @Override
    void executeUpdateRecurrent(final boolean following) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EditScheduleActivity_ .super.executeUpdateRecurrent(following);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Deletion runs off the UI thread. Failures are reported the same way as in executeInsert.
     */
    @Override
    void executeDelete() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EditScheduleActivity_ .super.executeDelete();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * following is captured for the background call, as in executeUpdateRecurrent.
     */
    @Override
    void executeDeleteRecurrent(final boolean following) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EditScheduleActivity_ .super.executeDeleteRecurrent(following);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Extends ActivityIntentBuilder, which holds the context, the intent and lastOptions used by
     * startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditScheduleActivity_ .IntentBuilder_>
    {

        /**
         * Stays null when the builder is created from a Context. When set, it makes startForResult
         * go through the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditScheduleActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() supplies the Context, so the fragment must be attached to an
            // activity when the builder is created.
            super(fragment.getActivity(), EditScheduleActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * The branches are tried in order: fragment, then Activity context, then plain Context. In
         * the last case requestCode is ignored and startActivity is used, so no result ever comes
         * back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // Passes lastOptions along so any options set on the builder apply to the
                    // launch.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * The key literal matches M_ARG_FINISH_APP_EXTRA, which injectExtras_ reads with
         * getBoolean.
         */
        public EditScheduleActivity_ .IntentBuilder_ mArgFinishApp(boolean mArgFinishApp) {
            return super.extra("mArgFinishApp", mArgFinishApp);
        }

        /**
         * Read back with getInt under M_ARG_MODE_EXTRA.
         */
        public EditScheduleActivity_ .IntentBuilder_ mArgMode(int mArgMode) {
            return super.extra("mArgMode", mArgMode);
        }

        /**
         * LocalDate is Serializable, and injectExtras_ reads it back with getSerializable and a
         * cast.
         */
        public EditScheduleActivity_ .IntentBuilder_ mArgDate(LocalDate mArgDate) {
            return super.extra("mArgDate", mArgDate);
        }

        /**
         * Read back with getInt. An omitted id leaves mArgScheduleInstanceId at its initial value
         * in the superclass.
         */
        public EditScheduleActivity_ .IntentBuilder_ mArgScheduleInstanceId(int mArgScheduleInstanceId) {
            return super.extra("mArgScheduleInstanceId", mArgScheduleInstanceId);
        }

    }

}
