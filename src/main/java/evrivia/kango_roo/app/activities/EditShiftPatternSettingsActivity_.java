/*
 * Subclass that sets up the shift-pattern settings screen around its parent activity. On creation
 * it reads the intent extras and restores saved fields before the parent's onCreate runs. It then
 * inflates the layout, and through the shared notifier that inflation calls onViewChanged, which
 * binds every view into parent fields, attaches click handlers and gathers the toolbar buttons
 * into a list. Dialog and navigation calls made off the main thread are posted to it. A nested
 * builder creates launch intents that carry the finish-app flag and the shift pattern id under the
 * same keys that injectExtras_ reads.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.ShiftPattern;
import evrivia.kango_roo.app.views.base.ColorButton;
import evrivia.kango_roo.app.views.base.theme.ThemeBadgeView;
import evrivia.kango_roo.app.views.base.theme.ThemeEditText;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.base.theme.ThemeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Acts as its own view source (HasViews), its own listener for layout changes, and a small
 * class-keyed store of helper objects (BeanHolder).
 */
public final class EditShiftPatternSettingsActivity_ extends EditShiftPatternSettingsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{


    /**
     * Holds the listeners registered during init_; each setContentView overload fires it, so it is
     * the link between inflating a layout and binding views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one, so the registration inside init_
        // lands here; the previous notifier is put back right after super.onCreate so later
        // registrations elsewhere are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that extras and restored fields are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation happens only after super.onCreate returns, so view fields are still null while
        // the parent's onCreate runs; this call is what triggers onViewChanged.
        setContentView(R.layout.activity_edit_shift_pattern_settings);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type only fails with ClassCastException at the caller's
        // assignment, and an id absent from the layout yields null.
        return ((T) findViewById(id));
    }

    /**
     * Order matters: the listener must be registered before any setContentView, and extras and
     * saved state must be loaded before calledAfterInject, which may read them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Extras are read first and saved state second; they fill different fields, so neither
        // overwrites the other.
        restoreSavedInstanceState_(savedInstanceState);
        calledAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after super.setContentView so the lookups in onViewChanged find the freshly
        // inflated views; setting a new layout rebinds every field.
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
     * Entry point for launching this screen from a Context; the builder targets this subclass, not
     * the parent.
     */
    public static EditShiftPatternSettingsActivity_.IntentBuilder_ intent(Context context) {
        return new EditShiftPatternSettingsActivity_.IntentBuilder_(context);
    }

    /**
     * Fragment variant, so a result from startForResult returns to the fragment instead of its
     * activity.
     */
    public static EditShiftPatternSettingsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new EditShiftPatternSettingsActivity_.IntentBuilder_(fragment);
    }

    /**
     * One entry per class: putBean with an already present class replaces the old object, and
     * getBean for an unregistered class returns null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the current layout lacks that id, and the field is
        // assigned anyway, so later code must cope with null views.
        layout_activity_background = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_activity_background));
        toolbar_background = ((ViewGroup) hasViews.internalFindViewById(R.id.toolbar_background));
        drawer_layout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout));
        toolbar_image_left = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_image_left));
        toolbar_image_right = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_image_right));
        toolbar_background_image = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_background_image));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_text_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_text_title));
        toolbar_badge_new = ((ThemeBadgeView) hasViews.internalFindViewById(R.id.toolbar_badge_new));
        toolbar_button_menu = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_menu));
        button_title = ((ColorButton) hasViews.internalFindViewById(R.id.button_title));
        text_start_time = ((ThemeTextView) hasViews.internalFindViewById(R.id.text_start_time));
        text_end_time = ((ThemeTextView) hasViews.internalFindViewById(R.id.text_end_time));
        text_alarm_time = ((ThemeTextView) hasViews.internalFindViewById(R.id.text_alarm_time));
        text_snooze = ((ThemeTextView) hasViews.internalFindViewById(R.id.text_snooze));
        text_sound = ((ThemeTextView) hasViews.internalFindViewById(R.id.text_sound));
        toggle_allday = ((ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_allday));
        toggle_alarm = ((ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_alarm));
        toggle_vibration = ((ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_vibration));
        view_time_arrow = ((ThemeView) hasViews.internalFindViewById(R.id.view_time_arrow));
        edit_title = ((ThemeEditText) hasViews.internalFindViewById(R.id.edit_title));
        edit_description = ((ThemeEditText) hasViews.internalFindViewById(R.id.edit_description));
        button_color = ((ColorButton) hasViews.internalFindViewById(R.id.button_color));
        toggle_holiday = ((ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_holiday));
        {
            // Collects only the toolbar buttons present in the layout, in this order: back, prev,
            // next, cancel, save, edit, add, delete, menu, sort, send; the menu button sits
            // between delete and sort.
            ArrayList<CompoundButton> temp = new ArrayList<CompoundButton>();
            CompoundButton view_1 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_back));
            CompoundButton view_2 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_prev));
            CompoundButton view_3 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_next));
            CompoundButton view_4 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_cancel));
            CompoundButton view_5 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_save));
            CompoundButton view_6 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_edit));
            CompoundButton view_7 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_add));
            CompoundButton view_8 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_delete));
            CompoundButton view_9 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_sort));
            CompoundButton view_10 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_send));
            // The color row is looked up as a plain View and kept in no field; it is used only to
            // attach its click handler.
            View view_11 = ((View) hasViews.internalFindViewById(R.id.layout_color));
            // The null check skips buttons missing from the layout, so they are neither listed nor
            // given a handler; every listed button routes its click to onClickedMenu with the
            // clicked view.
            if (view_1!= null) {
                temp.add(view_1);
                view_1.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (view_2 != null) {
                temp.add(view_2);
                view_2.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (view_3 != null) {
                temp.add(view_3);
                view_3.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (view_4 != null) {
                temp.add(view_4);
                view_4.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (view_5 != null) {
                temp.add(view_5);
                view_5.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (view_6 != null) {
                temp.add(view_6);
                view_6.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (view_7 != null) {
                temp.add(view_7);
                view_7.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (view_8 != null) {
                temp.add(view_8);
                view_8.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            // The menu button comes from the field bound above rather than a local lookup, and it
            // is added after delete, which fixes its position in the list.
            if (toolbar_button_menu != null) {
                temp.add(toolbar_button_menu);
                toolbar_button_menu.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (view_9 != null) {
                temp.add(view_9);
                view_9.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (view_10 != null) {
                temp.add(view_10);
                view_10.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            // Start and end time share text_time, which receives the clicked view so it can tell
            // the two apart; the alarm, snooze and sound handlers below take no argument.
            if (text_start_time!= null) {
                text_start_time.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.text_time(view);
                    }

                }
                );
            }
            if (text_end_time!= null) {
                text_end_time.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.text_time(view);
                    }

                }
                );
            }
            if (text_alarm_time!= null) {
                text_alarm_time.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.text_alarm_time();
                    }

                }
                );
            }
            if (text_snooze!= null) {
                text_snooze.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.text_snooze();
                    }

                }
                );
            }
            if (text_sound!= null) {
                text_sound.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.text_sound();
                    }

                }
                );
            }
            // A tap anywhere on the color row calls layout_color.
            if (view_11 != null) {
                view_11.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditShiftPatternSettingsActivity_.this.layout_color();
                    }

                }
                );
            }
            // The list is replaced wholesale on each layout change, so it never keeps buttons from
            // an earlier layout.
            mToolbarButtons = temp;
        }
        // Called last, once every field and click handler is in place, so the parent's hook can
        // rely on bound views.
        calledSubSystemAfterViews();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item is consumed here by returning true; any other item falls through
        // to the parent's handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                homeSelected();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Extra keys shared by injectExtras_ and the IntentBuilder_ setters; renaming one side alone
     * would make the value silently stop arriving.
     */
    public final static String M_ARG_FINISH_APP_EXTRA = "mArgFinishApp";
    public final static String M_ARG_SHIFT_PATTERN_ID_EXTRA = "mArgShiftPatternId";

    private void injectExtras_() {
        // With no extras at all both fields keep their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // containsKey guards each read so a missing key leaves the field untouched instead of
            // overwriting it with the getter's default (false or 0).
            if (extras_.containsKey(M_ARG_FINISH_APP_EXTRA)) {
                mArgFinishApp = extras_.getBoolean(M_ARG_FINISH_APP_EXTRA);
            }
            if (extras_.containsKey(M_ARG_SHIFT_PATTERN_ID_EXTRA)) {
                mArgShiftPatternId = extras_.getInt(M_ARG_SHIFT_PATTERN_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras whenever the intent is replaced, so keys present in the new intent
        // override earlier values and absent keys leave the old ones.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The four keys here must match those read in restoreSavedInstanceState_; the serializable
        // values are written as they are at save time.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        savedInstanceState.putSerializable("mTypeMenus", mTypeMenus);
        savedInstanceState.putSerializable("mShiftItem", mShiftItem);
        savedInstanceState.putSerializable("mShiftPattern", mShiftPattern);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Null on a fresh launch, leaving the fields at their initial values; on restore, a key
        // missing from the bundle yields false for the flag and null for the others.
        if (savedInstanceState!= null) {
            mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
            mTypeMenus = ((TypeMenu[]) savedInstanceState.getSerializable("mTypeMenus"));
            mShiftItem = ((EditShiftActivityAbstract.CommonShiftItem) savedInstanceState.getSerializable("mShiftItem"));
            mShiftPattern = ((ShiftPattern) savedInstanceState.getSerializable("mShiftPattern"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 goes to onLockActivityResult; every result still reaches the parent
        // first.
        if (requestCode == 0) {
            onLockActivityResult(resultCode);
        }
    }

    @Override
    public void back() {
        // On the main thread the parent runs at once; from any other thread the call is posted
        // with an empty id and zero delay, so this method returns before back has actually
        // happened.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditShiftPatternSettingsActivity_.super.back();
                }

            }
            , 0L);
        }
    }

    @Override
    void showProgressDialog(final String message) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showProgressDialog(message);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditShiftPatternSettingsActivity_.super.showProgressDialog(message);
                }

            }
            , 0L);
        }
    }

    @Override
    public void dismissSavingDialog() {
        // Same thread routing as back: direct on the main thread, otherwise posted and run later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dismissSavingDialog();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditShiftPatternSettingsActivity_.super.dismissSavingDialog();
                }

            }
            , 0L);
        }
    }

    @Override
    public void showMessageDialog(final String title, final String message, final int neutralButtonTextId, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnDismissListener onDismissListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageDialog(title, message, neutralButtonTextId, onClickListener, onDismissListener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditShiftPatternSettingsActivity_.super.showMessageDialog(title, message, neutralButtonTextId, onClickListener, onDismissListener);
                }

            }
            , 0L);
        }
    }

    @Override
    public void showMessageDialog(final int titleId, final int messageId, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnDismissListener onDismissListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageDialog(titleId, messageId, onClickListener, onDismissListener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditShiftPatternSettingsActivity_.super.showMessageDialog(titleId, messageId, onClickListener, onDismissListener);
                }

            }
            , 0L);
        }
    }

    @Override
    public void showConfirmDialog(final String title, final String message, final Integer positiveTextId, final Integer negativeTextId, final boolean canceledOnTouchOutside, final DialogInterface.OnClickListener listener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, listener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditShiftPatternSettingsActivity_.super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, listener);
                }

            }
            , 0L);
        }
    }

    @Override
    public void showConfirmDialog(final int titleId, final int messageId, final boolean canceledOnTouchOutside, final DialogInterface.OnClickListener listener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, listener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditShiftPatternSettingsActivity_.super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, listener);
                }

            }
            , 0L);
        }
    }

    @Override
    public void showSingleChoiceDialog(final int titleId, final int itemsId, final DialogInterface.OnClickListener listener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showSingleChoiceDialog(titleId, itemsId, listener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditShiftPatternSettingsActivity_.super.showSingleChoiceDialog(titleId, itemsId, listener);
                }

            }
            , 0L);
        }
    }

    /**
     * Builds an intent aimed at this subclass and starts it either from a Context or from a
     * Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditShiftPatternSettingsActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; its presence decides which start path
         * startForResult takes.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditShiftPatternSettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), EditShiftPatternSettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three paths: a fragment starts the activity itself so the result goes back to it; an
            // activity context uses ActivityCompat with any stored options; any other context
            // falls back to startActivity, which drops requestCode and returns no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned on every path, wrapping the builder's context rather than the fragment.
            return new PostActivityStarter(context);
        }

        public EditShiftPatternSettingsActivity_.IntentBuilder_ mArgFinishApp(boolean mArgFinishApp) {
            // The cast is needed because extra is declared on the generic base builder; it keeps
            // the chain on this builder type so the setters can be chained.
            return ((EditShiftPatternSettingsActivity_.IntentBuilder_) super.extra(M_ARG_FINISH_APP_EXTRA, mArgFinishApp));
        }

        public EditShiftPatternSettingsActivity_.IntentBuilder_ mArgShiftPatternId(int mArgShiftPatternId) {
            // Stored under the same key that injectExtras_ reads back with getInt.
            return ((EditShiftPatternSettingsActivity_.IntentBuilder_) super.extra(M_ARG_SHIFT_PATTERN_ID_EXTRA, mArgShiftPatternId));
        }

    }

}
