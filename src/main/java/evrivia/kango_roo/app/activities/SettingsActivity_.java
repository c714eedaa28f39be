/*
 * Extends SettingsActivity and connects it to AndroidAnnotations helpers. onCreate makes this
 * activity's notifier current while init_ registers the listener, reads intent extras and saved
 * state, and calls calledAfterInject. It then restores the previous notifier and inflates the
 * layout. Every setContentView overload notifies the listener, so onViewChanged binds the view
 * fields, collects the toolbar buttons with click handlers, and calls calledSubSystemAfterViews.
 * Dialog and navigation overrides run the parent method directly on the main thread and post it to
 * the UI thread otherwise. IntentBuilder_ writes the same extra keys that injectExtras_ reads.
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
import evrivia.kango_roo.app.views.base.theme.ThemeBadgeView;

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

public final class SettingsActivity_
    extends SettingsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * IntentBuilder_ writes these keys and injectExtras_ reads them. Changing one string on one
     * side means that argument silently stops arriving.
     */
    public static final String M_ARG_FINISH_APP_EXTRA = "mArgFinishApp";
    public static final String M_ARG_RSS_ID_EXTRA = "mArgRssId";
    public static final String M_ARG_SCREEN_EXTRA = "mArgScreen";

    /**
     * This notifier receives the listener registered in init_. Each setContentView call tells it
     * to notify.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_, so that the registration there attaches to
        // onViewChangedNotifier_ rather than to whichever notifier was current. The previous
        // notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the extras and restored state are already in the
        // fields when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout through the overridden setContentView is what triggers
        // onViewChanged. The view fields are therefore bound only after the parent's onCreate has
        // returned.
        setContentView(R.layout.activity_settings);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The listener is registered first, then extras and saved state are loaded. calledAfterInject
     * runs last so it sees both.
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
        // Notifying after inflation means any of the three overloads binds the views. Calling
        // setContentView again rebinds every field to the new hierarchy.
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
     * Returns a fluent builder. Extras set through it arrive in the fields via injectExtras_.
     */
    public static SettingsActivity_.IntentBuilder_ intent(Context context) {
        return new SettingsActivity_.IntentBuilder_(context);
    }

    /**
     * Starting through this builder with startForResult lets the fragment receive the result.
     */
    public static SettingsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SettingsActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Backs BeanHolder. getBean returns null for a class never put, and putBean replaces an
     * earlier bean of the same class.
     */
    private final Map<Class<?>, Object> beans = new HashMap<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the current layout lacks that id. These fields are assigned
        // without a null check.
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
        {
            // Collects, in the fixed order back, prev, next, cancel, save, edit, add, delete,
            // menu, sort, send, only the buttons present in the layout. For example, if only back
            // and menu exist, mToolbarButtons holds exactly those two.
            List<CompoundButton> mToolbarButtonsBuf = new ArrayList<>();
            CompoundButton toolbar_button_backValue = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_back));
            CompoundButton toolbar_button_prevValue = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_prev));
            CompoundButton toolbar_button_nextValue = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_next));
            CompoundButton toolbar_button_cancelValue = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_cancel));
            CompoundButton toolbar_button_saveValue = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_save));
            CompoundButton toolbar_button_editValue = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_edit));
            CompoundButton toolbar_button_addValue = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_add));
            CompoundButton toolbar_button_deleteValue = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_delete));
            CompoundButton toolbar_button_sortValue = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_sort));
            CompoundButton toolbar_button_sendValue = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_send));
            // Every present button gets the same handler. onClickedMenu receives the clicked view
            // as its only distinguishing input.
            if (toolbar_button_backValue != null) {
                mToolbarButtonsBuf.add(toolbar_button_backValue);
                toolbar_button_backValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (toolbar_button_prevValue != null) {
                mToolbarButtonsBuf.add(toolbar_button_prevValue);
                toolbar_button_prevValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (toolbar_button_nextValue != null) {
                mToolbarButtonsBuf.add(toolbar_button_nextValue);
                toolbar_button_nextValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (toolbar_button_cancelValue != null) {
                mToolbarButtonsBuf.add(toolbar_button_cancelValue);
                toolbar_button_cancelValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (toolbar_button_saveValue != null) {
                mToolbarButtonsBuf.add(toolbar_button_saveValue);
                toolbar_button_saveValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (toolbar_button_editValue != null) {
                mToolbarButtonsBuf.add(toolbar_button_editValue);
                toolbar_button_editValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (toolbar_button_addValue != null) {
                mToolbarButtonsBuf.add(toolbar_button_addValue);
                toolbar_button_addValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (toolbar_button_deleteValue != null) {
                mToolbarButtonsBuf.add(toolbar_button_deleteValue);
                toolbar_button_deleteValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            // The menu button comes from the field bound above rather than a local, but joins the
            // list and gets the handler in the same way.
            if (toolbar_button_menu != null) {
                mToolbarButtonsBuf.add(toolbar_button_menu);
                toolbar_button_menu.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (toolbar_button_sortValue != null) {
                mToolbarButtonsBuf.add(toolbar_button_sortValue);
                toolbar_button_sortValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            if (toolbar_button_sendValue != null) {
                mToolbarButtonsBuf.add(toolbar_button_sendValue);
                toolbar_button_sendValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SettingsActivity_.this.onClickedMenu(view);
                    }

                }
                );
            }
            // The list is assigned only once it is complete. It may be empty but is never null.
            mToolbarButtons = mToolbarButtonsBuf;
        }
        // Runs after every field and listener above is set, so it can rely on them.
        calledSubSystemAfterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item is consumed here and returns true. Every other item falls through to
        // the parent.
        if (item.getItemId() == android.R.id.home) {
            homeSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Only keys that are present are copied, so a missing extra leaves the field at its
        // current value. The getSerializable casts throw ClassCastException if a value has the
        // wrong type, and mArgRssId can end up null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SettingsActivity_.M_ARG_FINISH_APP_EXTRA)) {
                mArgFinishApp = extras_.getBoolean(SettingsActivity_.M_ARG_FINISH_APP_EXTRA);
            }
            if (extras_.containsKey(SettingsActivity_.M_ARG_SCREEN_EXTRA)) {
                mArgScreen = ((SettingsActivity.TypeScreen) extras_.getSerializable(SettingsActivity_.M_ARG_SCREEN_EXTRA));
            }
            if (extras_.containsKey(SettingsActivity_.M_ARG_RSS_ID_EXTRA)) {
                mArgRssId = ((Integer) extras_.getSerializable(SettingsActivity_.M_ARG_RSS_ID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras whenever a new intent is set. Keys absent from the new intent keep their
        // old values.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These key strings must match the ones read in restoreSavedInstanceState_.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        savedInstanceState.putSerializable("mTypeMenus", mTypeMenus);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A fresh start has no bundle, so the fields keep their initial values.
        if (savedInstanceState == null) {
            return ;
        }
        // getBoolean yields false if the key is missing.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mTypeMenus = ((BaseActivity.TypeMenu[]) savedInstanceState.getSerializable("mTypeMenus"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled here. Results for every other code reach only the parent.
        switch (requestCode) {
            case  0:
                onLockActivityResult(resultCode);
                break;
        }
    }

    @Override
    public void back() {
        // On the main thread the parent method runs at once and finishes before this returns.
        // Otherwise UiThreadExecutor posts it with an empty id and zero delay, and the caller
        // returns before it runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingsActivity_.super.back();
            }

        }
        , 0L);
    }

    @Override
    void showProgressDialog(final String message) {
        // Dispatched like back, so a background thread can request the dialog. The message is
        // captured in the posted task.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showProgressDialog(message);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingsActivity_.super.showProgressDialog(message);
            }

        }
        , 0L);
    }

    @Override
    public void dismissSavingDialog() {
        // Dispatched like back, so a dismissal requested off the main thread runs later on the UI
        // thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dismissSavingDialog();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingsActivity_.super.dismissSavingDialog();
            }

        }
        , 0L);
    }

    @Override
    public void showMessageDialog(final String title, final String message, final int neutralButtonTextId,
            final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnDismissListener onDismissListener) {
        // Dispatched like back. All five arguments are captured and passed unchanged to the
        // parent.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageDialog(title, message, neutralButtonTextId, onClickListener, onDismissListener);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingsActivity_.super.showMessageDialog(title, message, neutralButtonTextId, onClickListener, onDismissListener);
            }

        }
        , 0L);
    }

    @Override
    public void showMessageDialog(final int titleId, final int messageId,
            final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnDismissListener onDismissListener) {
        // This is the resource-id variant, dispatched in the same way.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageDialog(titleId, messageId, onClickListener, onDismissListener);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingsActivity_.super.showMessageDialog(titleId, messageId, onClickListener, onDismissListener);
            }

        }
        , 0L);
    }

    @Override
    public void showConfirmDialog(final String title, final String message, final Integer positiveTextId,
            final Integer negativeTextId, final boolean canceledOnTouchOutside, final DialogInterface.OnClickListener listener) {
        // Dispatched like back. positiveTextId and negativeTextId are Integer and are passed
        // through as given, including null.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, listener);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingsActivity_.super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, listener);
            }

        }
        , 0L);
    }

    @Override
    public void showConfirmDialog(final int titleId, final int messageId, final boolean canceledOnTouchOutside,
            final DialogInterface.OnClickListener listener) {
        // This is the resource-id variant, dispatched in the same way.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, listener);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingsActivity_.super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, listener);
            }

        }
        , 0L);
    }

    @Override
    public void showSingleChoiceDialog(final int titleId, final int itemsId, final DialogInterface.OnClickListener listener) {
        // Dispatched like back, so the listener is invoked by a dialog built on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showSingleChoiceDialog(titleId, itemsId, listener);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SettingsActivity_.super.showSingleChoiceDialog(titleId, itemsId, listener);
            }

        }
        , 0L);
    }

    /**
     * Builds the Intent targeting SettingsActivity_. The typed setters use the extra key constants
     * above.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity is read at construction, so the fragment must already be attached to
            // supply the context.
            super(fragment.getActivity(), SettingsActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to that fragment. With an Activity context,
            // ActivityCompat starts it with lastOptions. Any other context starts it plainly,
            // drops requestCode, and gets no result back.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under the key that injectExtras_ reads with getBoolean.
         */
        public SettingsActivity_.IntentBuilder_ mArgFinishApp(boolean mArgFinishApp) {
            return super.extra(SettingsActivity_.M_ARG_FINISH_APP_EXTRA, mArgFinishApp);
        }

        /**
         * Stored as a Serializable and cast back to TypeScreen in injectExtras_.
         */
        public SettingsActivity_.IntentBuilder_ mArgScreen(SettingsActivity.TypeScreen mArgScreen) {
            return super.extra(SettingsActivity_.M_ARG_SCREEN_EXTRA, mArgScreen);
        }

        /**
         * Stored as a Serializable Integer. Passing null yields a null mArgRssId.
         */
        public SettingsActivity_.IntentBuilder_ mArgRssId(Integer mArgRssId) {
            return super.extra(SettingsActivity_.M_ARG_RSS_ID_EXTRA, mArgRssId);
        }

    }

}
