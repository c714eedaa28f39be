/*
 * Wraps DailyAlertSettingsActivity to inject its view fields, intent extra and saved state, and to
 * move UI calls onto the main thread. onCreate installs this instance's notifier while init_
 * registers the listener, reads the mArgFinishApp extra, restores saved fields and calls
 * calledAfterInject; it then restores the previous notifier and sets the layout. Each
 * setContentView overload fires the notifier, so onViewChanged looks up the views, attaches click
 * handlers and finally calls calledSubSystemAfterViews. The dialog and navigation overrides call
 * the base method directly on the main thread and otherwise post it there. IntentBuilder_ builds
 * the start intent from a Context or a support Fragment.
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
import evrivia.kango_roo.app.models.DailyAlertSettings;
import evrivia.kango_roo.app.views.base.theme.ThemeBadgeView;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;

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

public final class DailyAlertSettingsActivity_ extends DailyAlertSettingsActivity
        implements HasViews, OnViewChangedListener, BeanHolder {

    /**
     * Extra key that injectExtras_ reads; the builder's mArgFinishApp setter writes the same
     * literal string, so both must change together.
     */
    public  static final String M_ARG_FINISH_APP_EXTRA = "mArgFinishApp";
    /**
     * Owned by this instance; it is the global notifier only during init_, so the listener
     * registration made there lands here, and it fires on every setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();
    /**
     * Per-instance store for BeanHolder, keyed by class; putting a second bean of the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and put back after super.onCreate, so registrations made
        // elsewhere later do not attach to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extra and the restored fields are already set when
        // the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier swap is undone; the setContentView override fires
        // onViewChanged, which binds the views.
        setContentView(R.layout.activity_daily_alert_settings);
    }

    /**
     * Lookup used by onViewChanged through HasViews; returns null for an id that the current
     * layout lacks.
     */
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    /**
     * Extras are read before saved state is restored, and calledAfterInject runs last so it sees
     * both.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
        calledAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super means the inflated views exist when onViewChanged looks them up;
        // the other two overloads follow the same order.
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

    public static DailyAlertSettingsActivity_.IntentBuilder_ intent(Context context) {
        return new DailyAlertSettingsActivity_.IntentBuilder_(context);
    }

    public static DailyAlertSettingsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new DailyAlertSettingsActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when nothing was put for the class; the unchecked cast holds because
        // putBean ties the bean to its class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these fields becomes null when the layout has no view with that id.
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
        toggle_alarm = hasViews.internalFindViewById(R.id.toggle_alarm);
        text_alarm_time = hasViews.internalFindViewById(R.id.text_alarm_time);
        // The action buttons stay local; only those found in the layout reach mToolbarButtons, in
        // the order back, prev, next, cancel, save, edit, add, delete, menu, sort, send.
        CompoundButton toolbar_button_back = null;
        CompoundButton toolbar_button_prev = null;
        CompoundButton toolbar_button_next = null;
        CompoundButton toolbar_button_cancel = null;
        CompoundButton toolbar_button_save = null;
        CompoundButton toolbar_button_edit = null;
        CompoundButton toolbar_button_add = null;
        CompoundButton toolbar_button_delete = null;
        CompoundButton toolbar_button_sort = null;
        CompoundButton toolbar_button_send = null;
        ArrayList<CompoundButton> toolbar_buttons_ = new ArrayList<>();
        toolbar_button_back = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_back);
        toolbar_button_prev = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_prev);
        toolbar_button_next = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_next);
        toolbar_button_cancel = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_cancel);
        toolbar_button_save = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_save);
        toolbar_button_edit = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_edit);
        toolbar_button_add = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_add);
        toolbar_button_delete = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_delete);
        toolbar_button_sort = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_sort);
        toolbar_button_send = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_send);
        // Every present button sends its clicks to onClickedMenu with the clicked view, so the
        // handler tells the buttons apart by that view.
        if (toolbar_button_back != null) {
            toolbar_buttons_.add(toolbar_button_back);
            toolbar_button_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickedMenu(view);
                }
            });
        }
        if (toolbar_button_prev != null) {
            toolbar_buttons_.add(toolbar_button_prev);
            toolbar_button_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickedMenu(view);
                }
            });
        }
        if (toolbar_button_next != null) {
            toolbar_buttons_.add(toolbar_button_next);
            toolbar_button_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickedMenu(view);
                }
            });
        }
        if (toolbar_button_cancel != null) {
            toolbar_buttons_.add(toolbar_button_cancel);
            toolbar_button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickedMenu(view);
                }
            });
        }
        if (toolbar_button_save != null) {
            toolbar_buttons_.add(toolbar_button_save);
            toolbar_button_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickedMenu(view);
                }
            });
        }
        if (toolbar_button_edit != null) {
            toolbar_buttons_.add(toolbar_button_edit);
            toolbar_button_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickedMenu(view);
                }
            });
        }
        if (toolbar_button_add != null) {
            toolbar_buttons_.add(toolbar_button_add);
            toolbar_button_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickedMenu(view);
                }
            });
        }
        if (toolbar_button_delete != null) {
            toolbar_buttons_.add(toolbar_button_delete);
            toolbar_button_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickedMenu(view);
                }
            });
        }
        // toolbar_button_menu is the field assigned above, unlike the local buttons, but it is
        // collected and wired the same way.
        if (toolbar_button_menu != null) {
            toolbar_buttons_.add(toolbar_button_menu);
            toolbar_button_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickedMenu(view);
                }
            });
        }
        if (toolbar_button_sort != null) {
            toolbar_buttons_.add(toolbar_button_sort);
            toolbar_button_sort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickedMenu(view);
                }
            });
        }
        if (toolbar_button_send != null) {
            toolbar_buttons_.add(toolbar_button_send);
            toolbar_button_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickedMenu(view);
                }
            });
        }
        if (text_alarm_time != null) {
            // Taps on the time text call the method text_alarm_time, which shares its name with
            // the field.
            text_alarm_time .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DailyAlertSettingsActivity_.this.text_alarm_time();
                }
            });
        }
        // The list is published after every listener is attached, and calledSubSystemAfterViews
        // runs last so it sees all bound views.
        mToolbarButtons = toolbar_buttons_;
        calledSubSystemAfterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home item is consumed through homeSelected; any other item goes to super.
        if (item.getItemId() == android.R.id.home) {
            this.homeSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no such key, mArgFinishApp keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey(M_ARG_FINISH_APP_EXTRA)) {
                mArgFinishApp = extras_.getBoolean(M_ARG_FINISH_APP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra whenever the intent is replaced, so mArgFinishApp follows the latest
        // intent.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys must match restoreSavedInstanceState_; mArgFinishApp is not saved because it
        // is read from the intent again.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        savedInstanceState.putSerializable("mTypeMenus", mTypeMenus);
        savedInstanceState.putSerializable("mDailyAlertSettings", mDailyAlertSettings);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first creation has no bundle, so the fields keep their initial values.
        if (savedInstanceState == null) {
            return ;
        }
        // A missing key restores as false here and as null for the two serializable fields.
        mIsCalledAfterViews = ((boolean) savedInstanceState.getBoolean("mIsCalledAfterViews"));
        mTypeMenus = ((BaseActivity.TypeMenu[]) savedInstanceState.getSerializable("mTypeMenus"));
        mDailyAlertSettings = ((DailyAlertSettings) savedInstanceState.getSerializable("mDailyAlertSettings"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is routed, to onLockActivityResult with the result code; other codes
        // get only the super handling.
        switch (requestCode) {
            case 0:
                onLockActivityResult(resultCode);
                break;
        }
    }

    @Override
    public void back() {
        // On the main thread the base method runs at once; from any other thread it is posted with
        // zero delay, so this call returns before the base method runs. The dialog overrides below
        // use the same check.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    DailyAlertSettingsActivity_.super.back();
                }
            }, 0L);
        }
    }

    @Override
    void showProgressDialog(final String message) {
        // Posting copies the final message into the runnable, so the dialog shows the text passed
        // at call time.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showProgressDialog(message);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    DailyAlertSettingsActivity_.super.showProgressDialog(message);
                }
            }, 0L);
        }
    }

    @Override
    public void dismissSavingDialog() {
        // Calls from worker threads are queued behind earlier posted UI tasks, so a dismiss posted
        // after a show runs after it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dismissSavingDialog();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    DailyAlertSettingsActivity_.super.dismissSavingDialog();
                }
            }, 0L);
        }
    }

    @Override
    public void showMessageDialog(final String title, final String message, final int neutralButtonTextId, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnDismissListener onDismissListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // All five arguments, including both listeners, pass unchanged whichever thread calls.
            super.showMessageDialog(title, message, neutralButtonTextId, onClickListener, onDismissListener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    DailyAlertSettingsActivity_.super.showMessageDialog(title, message, neutralButtonTextId, onClickListener, onDismissListener);
                }
            }, 0L);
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
                    DailyAlertSettingsActivity_.super.showMessageDialog(titleId, messageId, onClickListener, onDismissListener);
                }
            }, 0L);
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
                    DailyAlertSettingsActivity_.super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, listener);
                }
            }, 0L);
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
                    DailyAlertSettingsActivity_.super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, listener);
                }
            }, 0L);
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
                    DailyAlertSettingsActivity_.super.showSingleChoiceDialog(titleId, itemsId, listener);
                }
            }, 0L);
        }
    }

    /**
     * Builds the explicit intent for this activity; extras are added through the chained setters
     * before a start method is called.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<DailyAlertSettingsActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DailyAlertSettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so a result
            // returns to the fragment.
            super(fragment.getActivity(), DailyAlertSettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment takes priority; an Activity context starts for a result with
            // lastOptions; any other context starts plainly, ignoring requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ mArgFinishApp(boolean mArgFinishApp) {
            // Stores the flag under the key that injectExtras_ reads, so the started screen sees
            // it in mArgFinishApp.
            return super.extra("mArgFinishApp", mArgFinishApp);
        }

    }
}
