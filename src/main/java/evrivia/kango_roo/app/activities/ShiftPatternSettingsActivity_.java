/*
 * Adds the wiring around the shift pattern settings screen: it reads launch extras, saves and
 * restores its state, binds views, and moves UI calls onto the main thread. onCreate puts this
 * activity's own view-change notifier in place while init_ registers the activity as a listener.
 * Setting the layout then fires onViewChanged. That method looks up the views, sends every toolbar
 * button's clicks to onClickedMenu, stores the buttons it found in mToolbarButtons and calls
 * calledSubSystemAfterViews. The dialog and back overrides run their superclass logic on the main
 * thread, posting it there when called from another thread. IntentBuilder_ builds the launch
 * intent and can set the finish-app extra.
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
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements BeanHolder through a per-instance map, HasViews through findViewById, and
 * OnViewChangedListener through onViewChanged, which binds the layout.
 */
public final class ShiftPatternSettingsActivity_ extends ShiftPatternSettingsActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra key for mArgFinishApp. IntentBuilder_.mArgFinishApp writes the same literal, so the
     * two strings must stay identical.
     */
    public static final String M_ARG_FINISH_APP_EXTRA = "mArgFinishApp";
    /**
     * Notifier owned by this instance. Listeners registered while it is the current notifier are
     * called each time setContentView runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class. getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle bundle) {
        // replaceNotifier installs this activity's notifier and returns the one that was current.
        // This has to happen before init_, so that registerOnViewChangedListener attaches this
        // activity to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the extras and the restored fields are already set
        // when the superclass onCreate runs.
        init_(bundle);
        super.onCreate(bundle);
        // Puts the earlier notifier back, so listeners registered elsewhere afterwards do not land
        // on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView inflates the layout and then notifies, so onViewChanged
        // only looks up views that exist.
        setContentView(R.layout.activity_shift_pattern_settings);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a caller that asks for the wrong view type fails with ClassCastException
        // at its assignment. The result is null when the id is not in the layout.
        return (T) findViewById(id);
    }

    /**
     * Order matters: the listener is registered first, then extras and saved state are loaded, and
     * calledAfterInject runs last so it sees both. Extras and saved state set different fields, so
     * neither overwrites the other.
     */
    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restoreSavedInstanceState_(bundle);
        calledAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies only after super has installed the content. Calling any of them
        // again reruns onViewChanged, which rebinds every view field and listener.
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
     * Starts a builder whose intent targets this subclass. Launching the superclass directly would
     * skip all the wiring here.
     */
    public static ShiftPatternSettingsActivity_.IntentBuilder_ intent(Context context) {
        return new ShiftPatternSettingsActivity_.IntentBuilder_(context);
    }

    public static ShiftPatternSettingsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ShiftPatternSettingsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast of whatever putBean stored under this class; null if nothing was stored.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is assigned even when it returns null, so a layout without one of these ids
        // leaves that field null.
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
        recycler_view = hasViews.internalFindViewById(R.id.recycler_view);
        // Collects only the buttons present in the layout, in the fixed order back, prev, next,
        // cancel, save, edit, add, delete, menu, sort, send.
        ArrayList<CompoundButton> toolbarButtons = new ArrayList<>();
        CompoundButton toolbar_button_back = hasViews.internalFindViewById(R.id.toolbar_button_back);
        CompoundButton toolbar_button_prev = hasViews.internalFindViewById(R.id.toolbar_button_prev);
        CompoundButton toolbar_button_next = hasViews.internalFindViewById(R.id.toolbar_button_next);
        CompoundButton toolbar_button_cancel = hasViews.internalFindViewById(R.id.toolbar_button_cancel);
        CompoundButton toolbar_button_save = hasViews.internalFindViewById(R.id.toolbar_button_save);
        CompoundButton toolbar_button_edit = hasViews.internalFindViewById(R.id.toolbar_button_edit);
        CompoundButton toolbar_button_add = hasViews.internalFindViewById(R.id.toolbar_button_add);
        CompoundButton toolbar_button_delete = hasViews.internalFindViewById(R.id.toolbar_button_delete);
        CompoundButton toolbar_button_sort = hasViews.internalFindViewById(R.id.toolbar_button_sort);
        CompoundButton toolbar_button_send = hasViews.internalFindViewById(R.id.toolbar_button_send);

        // Each present button joins the list and sends its clicks to onClickedMenu with itself as
        // the view, so onClickedMenu has to tell the buttons apart by that view.
        if (toolbar_button_back != null) {
            toolbarButtons.add(toolbar_button_back);
            toolbar_button_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickedMenu(v);
                }
            });
        }
        if (toolbar_button_prev != null) {
            toolbarButtons.add(toolbar_button_prev);
            toolbar_button_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickedMenu(v);
                }
            });
        }
        if (toolbar_button_next != null) {
            toolbarButtons.add(toolbar_button_next);
            toolbar_button_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickedMenu(v);
                }
            });
        }
        if (toolbar_button_cancel != null) {
            toolbarButtons.add(toolbar_button_cancel);
            toolbar_button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickedMenu(v);
                }
            });
        }
        if (toolbar_button_save != null) {
            toolbarButtons.add(toolbar_button_save);
            toolbar_button_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickedMenu(v);
                }
            });
        }
        if (toolbar_button_edit != null) {
            toolbarButtons.add(toolbar_button_edit);
            toolbar_button_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickedMenu(v);
                }
            });
        }
        if (toolbar_button_add != null) {
            toolbarButtons.add(toolbar_button_add);
            toolbar_button_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickedMenu(v);
                }
            });
        }
        if (toolbar_button_delete != null) {
            toolbarButtons.add(toolbar_button_delete);
            toolbar_button_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickedMenu(v);
                }
            });
        }
        // The menu button comes from the field bound above, not from a local lookup, but it gets
        // the same treatment.
        if (toolbar_button_menu != null) {
            toolbarButtons.add(toolbar_button_menu);
            toolbar_button_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickedMenu(v);
                }
            });
        }
        if (toolbar_button_sort != null) {
            toolbarButtons.add(toolbar_button_sort);
            toolbar_button_sort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickedMenu(v);
                }
            });
        }
        if (toolbar_button_send != null) {
            toolbarButtons.add(toolbar_button_send);
            toolbar_button_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickedMenu(v);
                }
            });
        }
        // The list is published only after every listener is set, and calledSubSystemAfterViews
        // runs last, so it sees every bound field and the complete button list.
        mToolbarButtons = toolbarButtons;
        calledSubSystemAfterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item is consumed here through homeSelected. Every other item goes to the
        // superclass.
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                this.homeSelected();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void injectExtras_() {
        // getExtras is null when the intent carries no extras. If the key is absent, mArgFinishApp
        // keeps its current value.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(M_ARG_FINISH_APP_EXTRA)) {
                mArgFinishApp = bundle.getBoolean(M_ARG_FINISH_APP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacing intent is read again, so mArgFinishApp follows the new intent, but only when
        // that intent contains the key.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the three fields under the same keys that restoreSavedInstanceState_ reads.
        // Renaming a key on only one side silently drops that value.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putSerializable("mTypeMenus", mTypeMenus);
        outState.putInt("mMode", mMode);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first launch there is no saved bundle, so the fields keep their initial values.
        if (savedInstanceState == null) {
            return;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        // The cast matches the TypeMenu[] stored by putSerializable in onSaveInstanceState.
        mTypeMenus = (TypeMenu[]) savedInstanceState.getSerializable("mTypeMenus");
        mMode = savedInstanceState.getInt("mMode");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is routed, to onLockActivityResult. Results with any other code
        // reach just the superclass.
        switch (requestCode) {
            case 0:
                onLockActivityResult(resultCode);
                break;
        }
    }

    @Override
    public void back() {
        // Every override of this shape calls super directly on the main thread. From any other
        // thread it posts the call through UiThreadExecutor with an empty id and no delay, so the
        // caller returns before the work runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ShiftPatternSettingsActivity_.super.back();
                }
            }, 0L);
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
                    ShiftPatternSettingsActivity_.super.showProgressDialog(message);
                }
            }, 0L);
        }
    }

    @Override
    public void dismissSavingDialog() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dismissSavingDialog();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ShiftPatternSettingsActivity_.super.dismissSavingDialog();
                }
            }, 0L);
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
                    ShiftPatternSettingsActivity_.super.showMessageDialog(title, message, neutralButtonTextId, onClickListener, onDismissListener);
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
                    ShiftPatternSettingsActivity_.super.showMessageDialog(titleId, messageId, onClickListener, onDismissListener);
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
                    ShiftPatternSettingsActivity_.super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, listener);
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
                    ShiftPatternSettingsActivity_.super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, listener);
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
                    ShiftPatternSettingsActivity_.super.showSingleChoiceDialog(titleId, itemsId, listener);
                }
            }, 0L);
        }
    }

    /**
     * Builds the launch intent for this activity. startForResult picks its start path from how the
     * builder was made.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ShiftPatternSettingsActivity_.IntentBuilder_> {

        /**
         * Null when the builder was made from a Context. When set, the fragment starts the
         * activity, so the fragment receives the result.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShiftPatternSettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context. Fragment.getActivity returns null when
            // the fragment is not attached.
            super(fragment.getActivity(), ShiftPatternSettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three paths, tried in order. A fragment builder starts for a result through the
            // fragment. An Activity context starts for a result with any options set on the
            // builder. Any other context just calls startActivity, so requestCode is ignored and
            // no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ mArgFinishApp(boolean mArgFinishApp) {
            // Cast back to IntentBuilder_ so calls can keep chaining. The key literal must match
            // M_ARG_FINISH_APP_EXTRA.
            return (ShiftPatternSettingsActivity_.IntentBuilder_) super.extra("mArgFinishApp", mArgFinishApp);
        }
    }
}
