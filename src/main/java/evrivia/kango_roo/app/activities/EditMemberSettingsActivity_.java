/*
 * Adds intent-extra injection, saved-state handling, view binding and main-thread routing on top
 * of EditMemberSettingsActivity, using AndroidAnnotations helpers. onCreate installs this
 * activity's own notifier, runs init_ (register as listener, read extras, restore saved fields,
 * calledAfterInject) and super.onCreate, then restores the previous notifier. Setting the content
 * view fires that notifier, which calls onViewChanged to bind views, collect toolbar buttons and
 * call calledSubSystemAfterViews. Dialog and back overrides run the parent method directly on the
 * main thread or post it there from other threads. IntentBuilder_ builds the launching intent with
 * the two extras this class reads back.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeBadgeView;
import evrivia.kango_roo.app.views.base.theme.ThemeEditText;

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

public final class EditMemberSettingsActivity_
    extends EditMemberSettingsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys; the same literal strings appear in injectExtras_ and IntentBuilder_, so renaming
     * one means changing all three places.
     */
    public final static String M_ARG_FINISH_APP_EXTRA = "mArgFinishApp";
    public final static String M_ARG_MEMBER_ID_EXTRA = "mArgMemberId";
    /**
     * Per-activity notifier that this activity registers itself on during onCreate; each
     * setContentView overload fires it after the view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class: putBean with an existing class replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing the activity's own notifier before init_ makes registerOnViewChangedListener
        // attach this activity to onViewChangedNotifier_. Restoring the previous notifier after
        // super.onCreate keeps later registrations off this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees the extras and any
        // restored fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which reaches onViewChanged and binds all
        // view fields.
        setContentView(R.layout.activity_edit_member_settings);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type only fails with ClassCastException where the
        // caller assigns the result.
        return ((T)findViewById(id));
    }

    /**
     * Order matters: the listener is registered first, then extras and saved state are filled in,
     * so calledAfterInject sees both.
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
        // Notifying after super.setContentView ensures the views exist when onViewChanged looks
        // them up.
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
     * Entry point for launching this screen from any Context.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Variant that launches from a Fragment so a result can come back to that fragment.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        // Stores or replaces the bean for beanClass in the per-activity map.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Re-binds every view field each time content is set; any id missing from the current
        // layout leaves its field null.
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
        button_title = hasViews.internalFindViewById(R.id.button_title);
        edit_title = hasViews.internalFindViewById(R.id.edit_title);
        {
            // Collects only the toolbar buttons present in the layout, in the order checked below;
            // for example a layout with just back and save yields a two-element list [back, save].
            List<CompoundButton> tmpToolbarButtons = new ArrayList<CompoundButton>();
            CompoundButton toolbarButton_ = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_back));
            CompoundButton toolbarButton__ = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_prev));
            CompoundButton toolbarButton___ = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_next));
            CompoundButton toolbarButton____ = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_cancel));
            CompoundButton toolbarButton_____ = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_save));
            CompoundButton toolbarButton______ = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_edit));
            CompoundButton toolbarButton_______ = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_add));
            CompoundButton toolbarButton________ = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_delete));
            CompoundButton toolbarButton_________ = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_sort));
            CompoundButton toolbarButton__________ = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_send));
            // Each present button forwards clicks to the single onClickedMenu handler with the
            // clicked view, so that handler tells buttons apart by the view passed in.
            if (toolbarButton_ != null) {
                tmpToolbarButtons.add(toolbarButton_);
                toolbarButton_.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }
                }
                );
            }
            if (toolbarButton__ != null) {
                tmpToolbarButtons.add(toolbarButton__);
                toolbarButton__.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }
                }
                );
            }
            if (toolbarButton___ != null) {
                tmpToolbarButtons.add(toolbarButton___);
                toolbarButton___.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }
                }
                );
            }
            if (toolbarButton____ != null) {
                tmpToolbarButtons.add(toolbarButton____);
                toolbarButton____.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }
                }
                );
            }
            if (toolbarButton_____ != null) {
                tmpToolbarButtons.add(toolbarButton_____);
                toolbarButton_____.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }
                }
                );
            }
            if (toolbarButton______ != null) {
                tmpToolbarButtons.add(toolbarButton______);
                toolbarButton______.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }
                }
                );
            }
            if (toolbarButton_______ != null) {
                tmpToolbarButtons.add(toolbarButton_______);
                toolbarButton_______.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }
                }
                );
            }
            if (toolbarButton________ != null) {
                tmpToolbarButtons.add(toolbarButton________);
                toolbarButton________.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }
                }
                );
            }
            // Uses the field bound above rather than a fresh lookup, and is added between the
            // delete and sort buttons in list order.
            if (toolbar_button_menu != null) {
                tmpToolbarButtons.add(toolbar_button_menu);
                toolbar_button_menu.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }
                }
                );
            }
            if (toolbarButton_________ != null) {
                tmpToolbarButtons.add(toolbarButton_________);
                toolbarButton_________.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }
                }
                );
            }
            if (toolbarButton__________ != null) {
                tmpToolbarButtons.add(toolbarButton__________);
                toolbarButton__________.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickedMenu(view);
                    }
                }
                );
            }
            // Replaces the whole list on each view change, so buttons from an earlier layout are
            // not kept.
            mToolbarButtons = tmpToolbarButtons;
        }
        // Runs only after all fields and the button list are bound.
        calledSubSystemAfterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home item is consumed after homeSelected; every other item falls through
        // to the parent.
        if (item.getItemId() == android.R.id.home) {
            homeSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // The extras bundle can be null when the intent carries none; then both fields keep their
        // current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // containsKey guards keep an absent key from overwriting the field with the bundle
            // default.
            if (extras_.containsKey("mArgFinishApp")) {
                mArgFinishApp = ((boolean) extras_.getBoolean("mArgFinishApp"));
            }
            if (extras_.containsKey("mArgMemberId")) {
                mArgMemberId = ((int) extras_.getInt("mArgMemberId"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras means a new intent updates mArgFinishApp and mArgMemberId only for the
        // keys it contains.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Parent state is saved first, then the three fields this screen keeps across recreation.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        savedInstanceState.putSerializable("mTypeMenus", mTypeMenus);
        savedInstanceState.putString("mMemberName", mMemberName);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A fresh start has no bundle, so fields keep their initial values.
        if (savedInstanceState == null) {
            return ;
        }
        // If a key is absent, getBoolean yields false and getSerializable or getString yield null.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        // The menu array round-trips as a Serializable and is cast back to
        // BaseActivity.TypeMenu[].
        mTypeMenus = ((BaseActivity.TypeMenu[]) savedInstanceState.getSerializable("mTypeMenus"));
        mMemberName = savedInstanceState.getString("mMemberName");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is routed to onLockActivityResult; other codes reach only the
        // parent.
        switch (requestCode) {
            case 0:
                onLockActivityResult(resultCode);
                break;
        }
    }

    @Override
    public void back() {
        // On the main thread the parent method runs synchronously; from any other thread it is
        // posted with zero delay and this call returns before it runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
        } else {
            // The empty id and zero delay post the task to the main thread to run as soon as
            // possible.
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    // Qualified super call reaches the parent implementation; a plain back() here
                    // would re-enter this override.
                    EditMemberSettingsActivity_.super.back();
                }
            }, 0);
        }
    }

    @Override
    void showProgressDialog(final String message) {
        // Same main-thread check as back(); message is captured as final for the posted task.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showProgressDialog(message);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditMemberSettingsActivity_.super.showProgressDialog(message);
                }
            }, 0);
        }
    }

    @Override
    public void dismissSavingDialog() {
        // Posted from background threads so the dialog is dismissed on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dismissSavingDialog();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditMemberSettingsActivity_.super.dismissSavingDialog();
                }
            }, 0);
        }
    }

    @Override
    public void showMessageDialog(final String title, final String message, final int neutralButtonTextId, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnDismissListener onDismissListener) {
        // Parameters are final so the posted task can capture all five of them unchanged.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageDialog(title, message, neutralButtonTextId, onClickListener, onDismissListener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditMemberSettingsActivity_.super.showMessageDialog(title, message, neutralButtonTextId, onClickListener, onDismissListener);
                }
            }, 0);
        }
    }

    @Override
    public void showMessageDialog(final int idTitle, final int idMessage, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnDismissListener onDismissListener) {
        // Resource-id variant of the message dialog with the same thread routing.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageDialog(idTitle, idMessage, onClickListener, onDismissListener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditMemberSettingsActivity_.super.showMessageDialog(idTitle, idMessage, onClickListener, onDismissListener);
                }
            }, 0);
        }
    }

    @Override
    public void showConfirmDialog(final String title, final String message, final Integer idPositiveButton, final Integer idNegativeButton, final boolean cancelable, final DialogInterface.OnClickListener onClickListener) {
        // The Integer button ids are passed through as given, including null, to the parent.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(title, message, idPositiveButton, idNegativeButton, cancelable, onClickListener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditMemberSettingsActivity_.super.showConfirmDialog(title, message, idPositiveButton, idNegativeButton, cancelable, onClickListener);
                }
            }, 0);
        }
    }

    @Override
    public void showConfirmDialog(final int idTitle, final int idMessage, final boolean cancelable, final DialogInterface.OnClickListener onClickListener) {
        // Resource-id variant of the confirm dialog; cancelable is forwarded unchanged.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(idTitle, idMessage, cancelable, onClickListener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditMemberSettingsActivity_.super.showConfirmDialog(idTitle, idMessage, cancelable, onClickListener);
                }
            }, 0);
        }
    }

    @Override
    public void showSingleChoiceDialog(final int idTitle, final int idItems, final DialogInterface.OnClickListener onClickListener) {
        // Main-thread routing for the single-choice dialog; idItems is passed straight to the
        // parent.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showSingleChoiceDialog(idTitle, idItems, onClickListener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EditMemberSettingsActivity_.super.showSingleChoiceDialog(idTitle, idItems, onClickListener);
                }
            }, 0);
        }
    }

    /**
     * Fluent builder whose intent always targets EditMemberSettingsActivity_, with setters for
     * this screen's extras.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when non-null it decides who receives the result.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditMemberSettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context that the intent is built with.
            super(fragment.getActivity(), EditMemberSettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result is delivered to that fragment instead of its activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    // lastOptions is forwarded so any options set on the builder apply to the
                    // launch.
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive results, so the activity is started
                    // plainly and requestCode is ignored.
                    context.startActivity(intent);
                }
            }
            // Returned so callers can chain follow-up calls on the launching context.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ mArgFinishApp(boolean mArgFinishApp) {
            // Key must match the one injectExtras_ reads, or the flag arrives unset.
            return super.extra("mArgFinishApp", mArgFinishApp);
        }

        public IntentBuilder_ mArgMemberId(int mArgMemberId) {
            // Stored as an int extra, read back with getInt into mArgMemberId.
            return super.extra("mArgMemberId", mArgMemberId);
        }

    }

}
