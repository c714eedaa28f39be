/*
 * Subclass of the member settings screen that does the wiring its parent relies on. In onCreate it
 * makes its own view notifier current, registers for view callbacks, reads the finish-app extra
 * and restores saved state, all before the parent's onCreate runs. Each setContentView then
 * triggers onViewChanged, which binds the toolbar and list views, routes every toolbar button in
 * the layout to onClickedMenu, and finally calls calledSubSystemAfterViews. The back and dialog
 * methods are handed to the main thread when called from another thread. A nested intent builder
 * starts the screen from a context or a fragment and carries the finish-app flag.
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
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeBadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberSettingsActivity_ extends MemberSettingsActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra key for the finish-app flag. IntentBuilder_.mArgFinishApp writes it and injectExtras_
     * reads it.
     */
    public static final String M_ARG_FINISH_APP_EXTRA = "mArgFinishApp";
    /**
     * Per-instance notifier through which onViewChanged is called each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The order matters. The listener registers on the notifier that onCreate has just made
     * current, then extras and saved state are filled in, and only then does calledAfterInject
     * run, so it sees both.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
        calledAfterInject();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is current only while init_ and the parent's onCreate run, so
        // listeners registered in that window attach to it. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged through the notifier, which binds the views and
        // wires the toolbar.
        setContentView(R.layout.activity_member_settings);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up this activity's views by id.
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies only after the parent has installed the view, so
        // lookups in onViewChanged see the new hierarchy.
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for starting this screen: set extras through the returned builder, then start
     * it.
     */
    public static MemberSettingsActivity_.IntentBuilder_ intent(Context context) {
        return new MemberSettingsActivity_.IntentBuilder_(context);
    }

    /**
     * Same as the context form, but results are delivered to the fragment.
     */
    public static MemberSettingsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MemberSettingsActivity_.IntentBuilder_(fragment);
    }

    /**
     * Beans keyed by their class, one per class. A put for a class already present replaces the
     * earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when nothing was put for the class. The cast is unchecked, but putBean's
        // signature keeps each key and value type matched.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id, and the field is assigned as is, so
        // later code must allow for missing views.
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
        recycler_view = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);

        // Collects the toolbar buttons found in the layout, in the order below, and becomes
        // mToolbarButtons. The list grows past the initial capacity if needed.
        final List<CompoundButton> butts = new ArrayList<>(10);

        final CompoundButton crb_toolbar_button_back = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_back);
        final CompoundButton crb_toolbar_button_prev = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_prev);
        final CompoundButton crb_toolbar_button_next = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_next);
        final CompoundButton crb_toolbar_button_cancel = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_cancel);
        final CompoundButton crb_toolbar_button_save = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_save);
        final CompoundButton crb_toolbar_button_edit = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_edit);
        final CompoundButton crb_toolbar_button_add = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_add);
        final CompoundButton crb_toolbar_button_delete = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_delete);
        final CompoundButton crb_toolbar_button_sort = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_sort);
        final CompoundButton crb_toolbar_button_send = (CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_send);

        // A button missing from the layout is skipped, so the list holds only existing views. Each
        // found button passes the clicked view to onClickedMenu, which tells the buttons apart.
        if (crb_toolbar_button_back != null) {
            butts.add(crb_toolbar_button_back);
            crb_toolbar_button_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberSettingsActivity_.this.onClickedMenu(view);
                }
            });
        }
        if (crb_toolbar_button_prev != null) {
            butts.add(crb_toolbar_button_prev);
            crb_toolbar_button_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberSettingsActivity_.this.onClickedMenu(view);
                }
            });
        }
        if (crb_toolbar_button_next != null) {
            butts.add(crb_toolbar_button_next);
            crb_toolbar_button_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberSettingsActivity_.this.onClickedMenu(view);
                }
            });
        }
        if (crb_toolbar_button_cancel != null) {
            butts.add(crb_toolbar_button_cancel);
            crb_toolbar_button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberSettingsActivity_.this.onClickedMenu(view);
                }
            });
        }
        if (crb_toolbar_button_save != null) {
            butts.add(crb_toolbar_button_save);
            crb_toolbar_button_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberSettingsActivity_.this.onClickedMenu(view);
                }
            });
        }
        if (crb_toolbar_button_edit != null) {
            butts.add(crb_toolbar_button_edit);
            crb_toolbar_button_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberSettingsActivity_.this.onClickedMenu(view);
                }
            });
        }
        if (crb_toolbar_button_add != null) {
            butts.add(crb_toolbar_button_add);
            crb_toolbar_button_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberSettingsActivity_.this.onClickedMenu(view);
                }
            });
        }
        if (crb_toolbar_button_delete != null) {
            butts.add(crb_toolbar_button_delete);
            crb_toolbar_button_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberSettingsActivity_.this.onClickedMenu(view);
                }
            });
        }

        // The menu button is a field rather than a local, but it is listed and wired in the same
        // way, between delete and sort.
        if (toolbar_button_menu != null) {
            butts.add(toolbar_button_menu);
            toolbar_button_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberSettingsActivity_.this.onClickedMenu(view);
                }
            });
        }

        if (crb_toolbar_button_sort != null) {
            butts.add(crb_toolbar_button_sort);
            crb_toolbar_button_sort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberSettingsActivity_.this.onClickedMenu(view);
                }
            });
        }

        if (crb_toolbar_button_send != null) {
            butts.add(crb_toolbar_button_send);
            crb_toolbar_button_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberSettingsActivity_.this.onClickedMenu(view);
                }
            });
        }

        // Replaced on every view change, so the list always matches the latest layout.
        mToolbarButtons = butts;

        // Runs only after all views are bound and all click listeners are set.
        calledSubSystemAfterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home item goes to homeSelected and is consumed. Any other item is left
        // to the parent.
        if (item.getItemId() == android.R.id.home) {
            homeSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, or without the key, mArgFinishApp keeps its current value.
        if (extras_ != null) {
            if (extras_.containsKey(M_ARG_FINISH_APP_EXTRA)) {
                mArgFinishApp = extras_.getBoolean(M_ARG_FINISH_APP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent re-reads the extras, so mArgFinishApp follows the newest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Three fields are saved under their own names, and restoreSavedInstanceState_ reads back
        // the same keys.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putSerializable("mTypeMenus", mTypeMenus);
        outState.putInt("mMode", mMode);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a fresh start there is nothing to restore, so the fields keep their initial values.
        if (savedInstanceState == null) return;
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        // The menu array comes back through a cast of the serialized value.
        mTypeMenus = (TypeMenu[]) savedInstanceState.getSerializable("mTypeMenus");
        mMode = (int) savedInstanceState.getInt("mMode");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the parent has handled the result, only request code 0 is passed on to
        // onLockActivityResult.
        if (requestCode == 0) {
            onLockActivityResult(resultCode);
        }
    }

    @Override
    public void back() {
        // On the main thread the parent's method runs at once. From any other thread it is posted
        // to the main thread with no delay, so the caller returns before it has run.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            MemberSettingsActivity_.super.back();
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MemberSettingsActivity_.super.back();
                }
            }, 0L);
        }
    }

    @Override
    void showProgressDialog(final String message) {
        // Same thread hand-off as back. The final message is captured by the posted task.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            MemberSettingsActivity_.super.showProgressDialog(message);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MemberSettingsActivity_.super.showProgressDialog(message);
                }
            }, 0L);
        }
    }

    @Override
    public void dismissSavingDialog() {
        // Same thread hand-off, so the dialog is always dismissed on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            MemberSettingsActivity_.super.dismissSavingDialog();
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MemberSettingsActivity_.super.dismissSavingDialog();
                }
            }, 0L);
        }
    }

    @Override
    public void showMessageDialog(final String title, final String message,
                                  final int positiveTextId, final DialogInterface.OnClickListener positiveBtnClickListener,
                                  final DialogInterface.OnDismissListener dismissListener) {
        // Same thread hand-off. All five arguments are final so the posted task can capture them.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            MemberSettingsActivity_.super.showMessageDialog(title, message, positiveTextId, positiveBtnClickListener, dismissListener);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MemberSettingsActivity_.super.showMessageDialog(title, message, positiveTextId, positiveBtnClickListener, dismissListener);
                }
            }, 0L);
        }
    }

    @Override
    public void showMessageDialog(final int titleId, final int messageId,
                                  final DialogInterface.OnClickListener positiveBtnClickListener,
                                  final DialogInterface.OnDismissListener dismissListener) {
        // Same thread hand-off for the resource-id form of the message dialog.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            MemberSettingsActivity_.super.showMessageDialog(titleId, messageId, positiveBtnClickListener, dismissListener);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MemberSettingsActivity_.super.showMessageDialog(titleId, messageId, positiveBtnClickListener, dismissListener);
                }
            }, 0L);
        }
    }

    @Override
    public void showConfirmDialog(final String title, final String message, final Integer positiveTextId,
                                  final Integer negativeTextId, final boolean canceledOnTouchOutside, final DialogInterface.OnClickListener listener) {
        // Same thread hand-off. The button text ids are boxed Integers and are passed through
        // unchanged, including null.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            MemberSettingsActivity_.super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, listener);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MemberSettingsActivity_.super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, listener);
                }
            }, 0L);
        }
    }

    @Override
    public void showConfirmDialog(final int titleId, final int messageId,
                                  final boolean canceledOnTouchOutside, final DialogInterface.OnClickListener listener) {
        // Same thread hand-off for the resource-id form of the confirm dialog.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            MemberSettingsActivity_.super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, listener);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MemberSettingsActivity_.super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, listener);
                }
            }, 0L);
        }
    }

    @Override
    public void showSingleChoiceDialog(final int titleId, final int itemsId, final DialogInterface.OnClickListener listener) {
        // Same thread hand-off for the single-choice dialog built from an item array resource.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            MemberSettingsActivity_.super.showSingleChoiceDialog(titleId, itemsId, listener);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    MemberSettingsActivity_.super.showSingleChoiceDialog(titleId, itemsId, listener);
                }
            }, 0L);
        }
    }

    /**
     * Builds the intent for this screen. Extras added through its setters travel in the intent it
     * starts.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the fragment constructor. When set, the fragment starts the activity, so the
         * result returns to it.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MemberSettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            // The context is the fragment's activity, which is null if the fragment is not
            // attached.
            super(fragmentSupport.getActivity(), MemberSettingsActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // A fragment starts the activity itself so it receives the result. Otherwise an
            // Activity context starts it for a result with any stored options. Any other context
            // can only start it plainly, so no result comes back and requestCode is unused.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returns a starter bound to the builder's context for follow-up calls after the
            // start.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public IntentBuilder_ mArgFinishApp(boolean mArgFinishApp) {
            // Stores the flag under M_ARG_FINISH_APP_EXTRA, where injectExtras_ on the started
            // screen reads it.
            return super.extra(M_ARG_FINISH_APP_EXTRA, mArgFinishApp);
        }
    }

}
