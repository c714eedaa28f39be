/*
 * Extends GuideActivity with what it needs at runtime: it reads the mArgFinishApp extra, restores
 * saved state, binds layout views into the inherited fields and routes toolbar button clicks to
 * onClickedMenu. onCreate runs extra injection, state restore and calledAfterInject before the
 * base onCreate. setContentView then fires the view notifier, which calls onViewChanged and
 * finally calledSubSystemAfterViews. Several dialog and navigation methods are overridden so that
 * calls from any thread end up on the main thread. IntentBuilder_ builds the launching Intent with
 * the same extra key that injectExtras_ reads back.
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
import androidx.viewpager.widget.ViewPager;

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
 * Final, so it cannot be subclassed further; as a BeanHolder it keeps one object per class in
 * beans_, and as an OnViewChangedListener it receives its own view-change callback.
 */
public final class GuideActivity_ extends GuideActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.mArgFinishApp; changing it on one side
     * only means the flag is never read.
     */
    public final static String M_ARG_FINISH_APP_EXTRA = "mArgFinishApp";
    /**
     * Per-activity notifier that every setContentView overload calls; because init_ registers this
     * activity as its listener, each call re-runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing map for getBean and putBean, keyed by class, so a second putBean with the same class
     * replaces the first object.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so the registration inside init_ lands
        // on onViewChangedNotifier_ and not on whichever notifier was current before; the previous
        // one is put back after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mArgFinishApp, the restored fields and calledAfterInject
        // are all in place when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers notifyViewChanged, which binds the view fields; they are
        // bound only once a setContentView call has run.
        setContentView(R.layout.activity_guide);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type only fails at the caller's cast, as in
        // onViewChanged, and an id not in the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier that is current at this moment, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Restores before calledAfterInject runs, so that method sees the saved
        // mIsCalledAfterViews and mTypeMenus when the activity is re-created.
        restoreSavedInstanceState_(savedInstanceState);
        calledAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is attached, so the lookups in onViewChanged can find the
        // new views; the two overloads below follow the same order.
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
     * Entry point for starting this screen, for example
     * GuideActivity_.intent(context).mArgFinishApp(true).start().
     */
    public static GuideActivity_.IntentBuilder_ intent(Context context) {
        return new GuideActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment variant makes startForResult deliver the result to the fragment rather than to
     * its host activity.
     */
    public static GuideActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new GuideActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never passed to putBean; the cast is unchecked and relies on
        // putBean pairing each class with an object of that type.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type: a view with the id but a different class throws
        // ClassCastException, while an absent id leaves the field null.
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
        view_pager = ((ViewPager) hasViews.internalFindViewById(R.id.view_pager));
        {
            // Collects only the toolbar buttons present in the current layout, in a fixed order:
            // back, prev, next, cancel, save, edit, add, delete, menu, sort, send. A layout with
            // only back and menu gives a two-element list.
            ArrayList<CompoundButton> newToolbarButton = new ArrayList<CompoundButton>();
            CompoundButton _toolbar_button_back = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_back));
            CompoundButton _toolbar_button_prev = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_prev));
            CompoundButton _toolbar_button_next = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_next));
            CompoundButton _toolbar_button_cancel = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_cancel));
            CompoundButton _toolbar_button_save = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_save));
            CompoundButton _toolbar_button_edit = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_edit));
            CompoundButton _toolbar_button_add = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_add));
            CompoundButton _toolbar_button_delete = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_delete));
            CompoundButton _toolbar_button_sort = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_sort));
            CompoundButton _toolbar_button_send = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_send));
            // Every present button gets the same handler, so onClickedMenu has to tell buttons
            // apart from the view it receives; the null checks let a layout omit any of them.
            if (_toolbar_button_back != null) {
                newToolbarButton.add(_toolbar_button_back);
                _toolbar_button_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GuideActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_prev != null) {
                newToolbarButton.add(_toolbar_button_prev);
                _toolbar_button_prev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GuideActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_next != null) {
                newToolbarButton.add(_toolbar_button_next);
                _toolbar_button_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GuideActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_cancel != null) {
                newToolbarButton.add(_toolbar_button_cancel);
                _toolbar_button_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GuideActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_save != null) {
                newToolbarButton.add(_toolbar_button_save);
                _toolbar_button_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GuideActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_edit != null) {
                newToolbarButton.add(_toolbar_button_edit);
                _toolbar_button_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GuideActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_add != null) {
                newToolbarButton.add(_toolbar_button_add);
                _toolbar_button_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GuideActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_delete != null) {
                newToolbarButton.add(_toolbar_button_delete);
                _toolbar_button_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GuideActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            // The menu button uses the field bound above instead of a local, so it stays reachable
            // as toolbar_button_menu while also taking its place in the list between delete and
            // sort.
            if (toolbar_button_menu != null) {
                newToolbarButton.add(toolbar_button_menu);
                toolbar_button_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GuideActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_sort != null) {
                newToolbarButton.add(_toolbar_button_sort);
                _toolbar_button_sort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GuideActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (_toolbar_button_send != null) {
                newToolbarButton.add(_toolbar_button_send);
                _toolbar_button_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GuideActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            // Replaces the list wholesale on each view change, so buttons from an earlier layout
            // are dropped.
            mToolbarButtons = newToolbarButton;
        }
        // Called last, after every view field and mToolbarButtons are set.
        calledSubSystemAfterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item is consumed here and sent to homeSelected; every other item falls
        // through to the base handling.
        if (item.getItemId() == android.R.id.home) {
            homeSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Read from getIntent() here, before super.onCreate, and again whenever setIntent installs
        // a new Intent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // The field is only overwritten when the key is present, so an Intent without it
            // leaves the value the field already has.
            if (extras_.containsKey(M_ARG_FINISH_APP_EXTRA)) {
                mArgFinishApp = extras_.getBoolean(M_ARG_FINISH_APP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra so mArgFinishApp follows the new Intent.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These two keys must match the ones read in restoreSavedInstanceState_; mTypeMenus is
        // stored as a Serializable array.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        savedInstanceState.putSerializable("mTypeMenus", mTypeMenus);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation the bundle is null and both fields keep their existing values.
        if (savedInstanceState == null) {
            return;
        }
        // A missing key reads as false here and as null for mTypeMenus below.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mTypeMenus = ((BaseActivity.TypeMenu[]) savedInstanceState.getSerializable("mTypeMenus"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is dispatched, to onLockActivityResult with the result code alone;
        // the Intent data is not passed on, and other codes reach only the base handler.
        switch(requestCode) {
            case 0:
                onLockActivityResult(resultCode);
                break;
        }
    }

    @Override
    public void back() {
        // On the main thread the base method runs at once; from any other thread it is posted
        // through UiThreadExecutor with an empty id and zero delay, so the call returns before
        // back has run. Every wrapper below follows this same rule.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GuideActivity_.super.back();
                }
            }, 0L);
        }
    }

    /**
     * Package-private like the base method, so only code in this package can call it; title is
     * final so the posted task can capture it.
     */
    @Override
    void showProgressDialog(final String title) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showProgressDialog(title);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GuideActivity_.super.showProgressDialog(title);
                }
            }, 0L);
        }
    }

    @Override
    public void dismissSavingDialog() {
        // From a background thread the dismissal happens later on the main thread, so a caller
        // cannot assume the dialog is gone when this returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dismissSavingDialog();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GuideActivity_.super.dismissSavingDialog();
                }
            }, 0L);
        }
    }

    @Override
    public void showMessageDialog(final String title, final String message, final int positiveTextResId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnDismissListener dismissListener) {
        // All five arguments, listeners included, are captured as they are at call time and handed
        // unchanged to the base method.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageDialog(title, message, positiveTextResId, positiveListener, dismissListener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GuideActivity_.super.showMessageDialog(title, message, positiveTextResId, positiveListener, dismissListener);
                }
            }, 0L);
        }
    }

    @Override
    public void showMessageDialog(final int titleResId, final int messageResId, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnDismissListener dismissListener) {
        // Resource-id variant of the message dialog, with the same thread handling.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageDialog(titleResId, messageResId, positiveListener, dismissListener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GuideActivity_.super.showMessageDialog(titleResId, messageResId, positiveListener, dismissListener);
                }
            }, 0L);
        }
    }

    @Override
    public void showConfirmDialog(final String title, final String message, final Integer positiveResId, final Integer negativeResId, final boolean canceledOnTouchOutside, final DialogInterface.OnClickListener listener) {
        // positiveResId and negativeResId are boxed Integers and are passed through as given, null
        // included.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(title, message, positiveResId, negativeResId, canceledOnTouchOutside, listener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GuideActivity_.super.showConfirmDialog(title, message, positiveResId, negativeResId, canceledOnTouchOutside, listener);
                }
            }, 0L);
        }
    }

    @Override
    public void showConfirmDialog(final int titleResId, final int messageResId, final boolean canceledOnTouchOutside, final DialogInterface.OnClickListener listener) {
        // Same as the overload above but takes resource ids for title and message.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(titleResId, messageResId, canceledOnTouchOutside, listener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GuideActivity_.super.showConfirmDialog(titleResId, messageResId, canceledOnTouchOutside, listener);
                }
            }, 0L);
        }
    }

    @Override
    public void showSingleChoiceDialog(final int titleResId, final int entriesResId, final DialogInterface.OnClickListener listener) {
        // entriesResId and listener go straight to the base method once on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showSingleChoiceDialog(titleResId, entriesResId, listener);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GuideActivity_.super.showSingleChoiceDialog(titleResId, entriesResId, listener);
                }
            }, 0L);
        }
    }

    /**
     * Builder for the Intent that starts GuideActivity_, with a typed setter for its one supported
     * extra.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<GuideActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; whether it is present decides how startForResult
         * launches.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GuideActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context used for the Intent and for the
            // returned PostActivityStarter.
            super(fragment.getActivity(), GuideActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three cases: a fragment receives the result itself; an Activity context starts for
            // result with any options held in lastOptions; any other context can only start the
            // activity plainly, so requestCode is dropped and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the same context whichever branch ran.
            return new PostActivityStarter(context);
        }

        public GuideActivity_.IntentBuilder_ mArgFinishApp(boolean mArgFinishApp) {
            // Stores the flag under M_ARG_FINISH_APP_EXTRA, the key injectExtras_ checks.
            return super.extra(M_ARG_FINISH_APP_EXTRA, mArgFinishApp);
        }

    }

}
