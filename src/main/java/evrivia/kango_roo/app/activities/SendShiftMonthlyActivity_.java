/*
 * Wraps SendShiftMonthlyActivity with AndroidAnnotations wiring. onCreate makes this activity's
 * own OnViewChangedNotifier current while init_ reads a dimension, the intent extras and any saved
 * state. It then sets the layout, and that layout change calls onViewChanged to bind the view
 * fields and toolbar click handlers before calledSubSystemAfterViews runs. Dialog and back methods
 * called off the main thread are re-posted onto it, and saveCalendarImage is moved to a background
 * executor. IntentBuilder_ builds the launching intent with the same two extra keys that
 * injectExtras_ reads back.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.ShiftCalendarRecyclerView;
import evrivia.kango_roo.app.views.base.ViewPagerCustomDuration;
import evrivia.kango_roo.app.views.base.theme.ThemeBadgeView;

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

public final class SendShiftMonthlyActivity_
    extends SendShiftMonthlyActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Extra keys shared by IntentBuilder_ when writing and injectExtras_ when reading, so renaming
     * one side alone would stop the value from reaching the field.
     */
    public static final String M_ARG_FINISH_APP_EXTRA = "mArgFinishApp";
    public static final String M_ARG_TYPE_DATA_EXTRA = "mArgTypeData";
    /**
     * Holds the listeners registered during init_ and notifies them each time any setContentView
     * overload runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class: putBean replaces any earlier bean for the same class, and getBean
     * returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current first means the registerOnViewChangedListener call inside
        // init_ attaches to onViewChangedNotifier_; the previous notifier is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so extras, restored state and the page margin are already in
        // fields when the superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; the overridden setContentView then fires
        // onViewChanged, so the view fields exist only from this point on.
        setContentView(R.layout.activity_send_shift_monthly);
    }

    @Override
    public < T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Stored in pixels, rounded to a whole size, for the superclass to use as the view pager's
        // page spacing.
        send_shift_monthly_page_margin = resources_.getDimensionPixelSize(R.dimen.send_shift_monthly_page_margin);
        injectExtras_();
        // On a first launch the bundle is null and the restore step returns without touching the
        // fields.
        restoreSavedInstanceState_(savedInstanceState);
        // Runs after extras and saved state are in place but before any layout is set, so view
        // fields are still unbound here.
        calledAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the base call, so setting a new layout in any form rebinds
        // every view field and click listener.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast of whatever was stored for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled from whichever layout was just set; an id absent from it leaves its
        // field null.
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
        view_pager = ((ViewPagerCustomDuration) hasViews.internalFindViewById(R.id.view_pager));
        // Only buttons found in the layout go into this list, in the order back, prev, next,
        // cancel, save, edit, add, delete, menu, sort, send.
        ArrayList<CompoundButton> list = new ArrayList<>();
        CompoundButton toolbarButtonBackCompoundButton = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_back));
        CompoundButton toolbarButtonPrevCompoundButton = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_prev));
        CompoundButton toolbarButtonNextCompoundButton = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_next));
        CompoundButton toolbarButtonCancelCompoundButton = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_cancel));
        CompoundButton toolbarButtonSaveCompoundButton = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_save));
        CompoundButton toolbarButtonEditCompoundButton = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_edit));
        CompoundButton toolbarButtonAddCompoundButton = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_add));
        CompoundButton toolbarButtonDeleteCompoundButton = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_delete));
        CompoundButton toolbarButtonSortCompoundButton = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_sort));
        CompoundButton toolbarButtonSendCompoundButton = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_send));
        // Every toolbar button shares the single handler onClickedMenu, which receives the clicked
        // view and must tell the buttons apart itself.
        if (toolbarButtonBackCompoundButton!= (null)) {
            list.add(toolbarButtonBackCompoundButton);
            toolbarButtonBackCompoundButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SendShiftMonthlyActivity_.this.onClickedMenu(view);
                }

            }
            );
        }
        if (toolbarButtonPrevCompoundButton!= (null)) {
            list.add(toolbarButtonPrevCompoundButton);
            toolbarButtonPrevCompoundButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SendShiftMonthlyActivity_.this.onClickedMenu(view);
                }

            }
            );
        }
        if (toolbarButtonNextCompoundButton!= (null)) {
            list.add(toolbarButtonNextCompoundButton);
            toolbarButtonNextCompoundButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SendShiftMonthlyActivity_.this.onClickedMenu(view);
                }

            }
            );
        }
        if (toolbarButtonCancelCompoundButton!= (null)) {
            list.add(toolbarButtonCancelCompoundButton);
            toolbarButtonCancelCompoundButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SendShiftMonthlyActivity_.this.onClickedMenu(view);
                }

            }
            );
        }
        if (toolbarButtonSaveCompoundButton!= (null)) {
            list.add(toolbarButtonSaveCompoundButton);
            toolbarButtonSaveCompoundButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SendShiftMonthlyActivity_.this.onClickedMenu(view);
                }

            }
            );
        }
        if (toolbarButtonEditCompoundButton!= (null)) {
            list.add(toolbarButtonEditCompoundButton);
            toolbarButtonEditCompoundButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SendShiftMonthlyActivity_.this.onClickedMenu(view);
                }

            }
            );
        }
        if (toolbarButtonAddCompoundButton!= (null)) {
            list.add(toolbarButtonAddCompoundButton);
            toolbarButtonAddCompoundButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SendShiftMonthlyActivity_.this.onClickedMenu(view);
                }

            }
            );
        }
        if (toolbarButtonDeleteCompoundButton!= (null)) {
            list.add(toolbarButtonDeleteCompoundButton);
            toolbarButtonDeleteCompoundButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SendShiftMonthlyActivity_.this.onClickedMenu(view);
                }

            }
            );
        }
        if (toolbar_button_menu!= (null)) {
            list.add(toolbar_button_menu);
            toolbar_button_menu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SendShiftMonthlyActivity_.this.onClickedMenu(view);
                }

            }
            );
        }
        if (toolbarButtonSortCompoundButton!= (null)) {
            list.add(toolbarButtonSortCompoundButton);
            toolbarButtonSortCompoundButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SendShiftMonthlyActivity_.this.onClickedMenu(view);
                }

            }
            );
        }
        if (toolbarButtonSendCompoundButton!= (null)) {
            list.add(toolbarButtonSendCompoundButton);
            toolbarButtonSendCompoundButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SendShiftMonthlyActivity_.this.onClickedMenu(view);
                }

            }
            );
        }
        // The list is replaced on every view change rather than appended to, so it always reflects
        // the current layout.
        mToolbarButtons = list;
        // Called last, once every field and listener above is in place.
        calledSubSystemAfterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/home item is consumed here through homeSelected; any other item falls through to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.homeSelected();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void injectExtras_() {
        // With no extras both fields keep their defaults, and a missing key leaves only that field
        // unchanged.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_ARG_FINISH_APP_EXTRA)) {
                mArgFinishApp = extras_.getBoolean(M_ARG_FINISH_APP_EXTRA);
            }
            if (extras_.containsKey(M_ARG_TYPE_DATA_EXTRA)) {
                // The stored value must be a ShiftCalendarRecyclerView.TypeData, or this cast
                // throws.
                mArgTypeData = ((ShiftCalendarRecyclerView.TypeData) extras_.getSerializable(M_ARG_TYPE_DATA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so that values carried by a replacement intent overwrite the fields.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in restoreSavedInstanceState_.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putSerializable("mTypeMenus", mTypeMenus);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        // The saved value must be a TypeMenu array for this cast to succeed.
        mTypeMenus = (TypeMenu[]) savedInstanceState.getSerializable("mTypeMenus");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 goes to onLockActivityResult with just the result code, and 1 goes to
        // onResult with no arguments. The data intent is not passed on, and other codes get only
        // the superclass handling.
        switch (requestCode) {
            case  0 :
                onLockActivityResult(resultCode);
                break;
            case  1 :
                onResult();
                break;
        }
    }

    @Override
    public void back() {
        // On the main thread the call runs at once; from any other thread it is posted with zero
        // delay, so the caller returns before it executes.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    SendShiftMonthlyActivity_.super.back();
                }

            }, 0);
        }
    }

    @Override
    void showProgressDialog(final String message) {
        // The message parameter is final so the posted Runnable can capture it; the same
        // main-thread check applies to every dialog method below.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showProgressDialog(message);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    SendShiftMonthlyActivity_.super.showProgressDialog(message);
                }

            }, 0);
        }
    }

    @Override
    public void dismissSavingDialog() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dismissSavingDialog();
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    SendShiftMonthlyActivity_.super.dismissSavingDialog();
                }

            }, 0);
        }
    }

    @Override
    public void showMessageDialog(final String title, final String message, final int neutralButtonTextRes, final DialogInterface.OnClickListener neutralClickListener, final DialogInterface.OnDismissListener dismissListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageDialog(title, message, neutralButtonTextRes, neutralClickListener, dismissListener);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    SendShiftMonthlyActivity_.super.showMessageDialog(title, message, neutralButtonTextRes, neutralClickListener, dismissListener);
                }

            }, 0);
        }
    }

    @Override
    public void showMessageDialog(final int titleRes, final int messageRes, final DialogInterface.OnClickListener neutralClickListener, final DialogInterface.OnDismissListener dismissListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageDialog(titleRes, messageRes, neutralClickListener, dismissListener);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    SendShiftMonthlyActivity_.super.showMessageDialog(titleRes, messageRes, neutralClickListener, dismissListener);
                }

            }, 0);
        }
    }

    @Override
    public void showConfirmDialog(final String title, final String message, final Integer positiveTextRes, final Integer negativeTextRes, final boolean cancelable, final DialogInterface.OnClickListener positiveClickListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(title, message, positiveTextRes, negativeTextRes, cancelable, positiveClickListener);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    SendShiftMonthlyActivity_.super.showConfirmDialog(title, message, positiveTextRes, negativeTextRes, cancelable, positiveClickListener);
                }

            }, 0);
        }
    }

    @Override
    public void showConfirmDialog(final int titleRes, final int messageRes, final boolean isDeleteDialog, final DialogInterface.OnClickListener positiveClickListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(titleRes, messageRes, isDeleteDialog, positiveClickListener);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    SendShiftMonthlyActivity_.super.showConfirmDialog(titleRes, messageRes, isDeleteDialog, positiveClickListener);
                }

            }, 0);
        }
    }

    @Override
    public void showSingleChoiceDialog(final int titleRes, final int itemsRes, final DialogInterface.OnClickListener itemClickListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showSingleChoiceDialog(titleRes, itemsRes, itemClickListener);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    SendShiftMonthlyActivity_.super.showSingleChoiceDialog(titleRes, itemsRes, itemClickListener);
                }

            }, 0);
        }
    }

    @Override
    void saveCalendarImage(final int position, final OnSaveListener listener) {
        // The superclass work runs off the main thread, so the caller returns at once and the
        // listener is the only way to learn the outcome.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SendShiftMonthlyActivity_.super.saveCalendarImage(position, listener);
                } catch (Throwable e) {
                    // Any Throwable is handed to the process-wide uncaught exception handler, not
                    // just ending the background task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for intents that open this activity, with a typed setter for each extra.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SendShiftMonthlyActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when set, startForResult launches through the
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SendShiftMonthlyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), SendShiftMonthlyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes back to that fragment. With an Activity context,
            // ActivityCompat applies lastOptions. Any other context gets a plain startActivity, so
            // the request code is dropped and no result returns.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Wraps the context so the caller can chain transition settings after the launch.
            return new PostActivityStarter(context);
        }

        public SendShiftMonthlyActivity_.IntentBuilder_ mArgFinishApp(boolean mArgFinishApp) {
            // Stored under the same key injectExtras_ later reads into mArgFinishApp.
            return super.extra(SendShiftMonthlyActivity_.M_ARG_FINISH_APP_EXTRA, mArgFinishApp);
        }

        public SendShiftMonthlyActivity_.IntentBuilder_ mArgTypeData(ShiftCalendarRecyclerView.TypeData mArgTypeData) {
            // TypeData goes into the intent as a Serializable extra, matching the getSerializable
            // read in injectExtras_.
            return super.extra(SendShiftMonthlyActivity_.M_ARG_TYPE_DATA_EXTRA, mArgTypeData);
        }

    }

}
