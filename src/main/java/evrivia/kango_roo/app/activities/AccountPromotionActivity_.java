/*
 * Wraps AccountPromotionActivity so that onCreate registers this object as a view listener, fills
 * mArgFinishApp from the intent and restores menu state before the superclass runs. It then sets
 * the layout, which triggers onViewChanged to find the toolbar views and wire the toolbar buttons
 * to onClickedMenu. Dialog and back methods run directly on the main thread and are posted to it
 * from any other thread. IntentBuilder_ writes the same extra key that injectExtras_ reads, so
 * callers should build intents through it.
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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import evrivia.kango_roo.app.R;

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

/**
 * Subclass that binds saved state, toolbar clicks and main-thread dispatch onto
 * AccountPromotionActivity; start it through intent(...).
 */
public final class AccountPromotionActivity_
    extends AccountPromotionActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by IntentBuilder_.mArgFinishApp when writing and injectExtras_ when
     * reading; changing it on one side only makes the flag silently keep its default.
     */
    public static final String M_ARG_FINISH_APP_EXTRA = "mArgFinishApp";

    /**
     * Per-instance notifier; onCreate makes it the current one so the registration in init_ lands
     * here, and each setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class: one object per class, and a second putBean for the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current is saved so it can be put back once super.onCreate
        // returns; anything registering in between, including init_, attaches to this activity's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and saved state are injected before super.onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before setContentView, so the view-changed callback that follows reaches only
        // listeners registered during creation.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means onViewChanged, and with it calledSubSystemAfterViews, runs
        // after calledAfterInject and after super.onCreate has finished.
        setContentView(R.layout.activity_account_promotion);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides T, so a wrong type for an id fails
        // with ClassCastException at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    /**
     * Order matters: the listener is registered first so the later setContentView reaches it, and
     * calledAfterInject runs only once both the extra and the saved menu state are in place.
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
        // Every content change re-runs onViewChanged, so the view fields and mToolbarButtons
        // follow the latest layout.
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
     * Entry point for starting this screen from any Context; a result comes back only when that
     * context is an Activity (see startForResult).
     */
    public static AccountPromotionActivity_.IntentBuilder_ intent(Context context) {
        return new AccountPromotionActivity_.IntentBuilder_(context);
    }

    /**
     * Builder tied to a support Fragment, so startForResult delivers the result to that fragment
     * rather than to its activity.
     */
    public static AccountPromotionActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AccountPromotionActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is not in the current layout, so any of these fields
        // may be null for a layout that omits it.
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
        {
            // Only buttons present in the layout are kept, in TypeMenu order: back, prev, next,
            // cancel, save, edit, add, delete, menu, sort, send.
            List<CompoundButton> mToolbarButtonsBuf = new ArrayList<>();
            // One shared listener forwards every toolbar button to onClickedMenu, which receives
            // the clicked view and must tell the buttons apart itself.
            View.OnClickListener menuListener = view -> AccountPromotionActivity_.this.onClickedMenu(view);
            int[] ids = {R.id.toolbar_button_back, R.id.toolbar_button_prev, R.id.toolbar_button_next,
                    R.id.toolbar_button_cancel, R.id.toolbar_button_save, R.id.toolbar_button_edit,
                    R.id.toolbar_button_add, R.id.toolbar_button_delete, R.id.toolbar_button_menu,
                    R.id.toolbar_button_sort, R.id.toolbar_button_send};
            for (int id : ids) {
                CompoundButton button = hasViews.internalFindViewById(id);
                if (button != null) {
                    mToolbarButtonsBuf.add(button);
                    button.setOnClickListener(menuListener);
                }
            }
            // Replaced as a whole on each view change, never appended to, so buttons from an
            // earlier layout are dropped; a layout with only back and save gives [back, save].
            mToolbarButtons = mToolbarButtonsBuf;
        }
        // Runs last so it sees every field and the button list already bound.
        calledSubSystemAfterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home item is consumed here and never reaches the superclass handler;
        // every other item is passed on.
        if (item.getItemId() == android.R.id.home) {
            homeSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // The field is written only when the key is present, so an intent without it leaves
            // mArgFinishApp at its current value rather than resetting it to false.
            if (extras_.containsKey(M_ARG_FINISH_APP_EXTRA)) {
                mArgFinishApp = extras_.getBoolean(M_ARG_FINISH_APP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra so a replacement intent updates mArgFinishApp; other screen state is
        // left as it was.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keys here must match restoreSavedInstanceState_ exactly; a rename on one side makes the
        // restore fall back to defaults without any error.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        savedInstanceState.putSerializable("mTypeMenus", mTypeMenus);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A fresh start has no bundle, so the fields keep their initial values.
        if (savedInstanceState == null) {
            return;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        // getSerializable returns null for a missing key, so mTypeMenus may come back null.
        mTypeMenus = ((BaseActivity.TypeMenu[]) savedInstanceState.getSerializable("mTypeMenus"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is routed on to onLockActivityResult; every code, including 0, first
        // goes to the superclass.
        switch (requestCode) {
            case 0:
                onLockActivityResult(resultCode);
                break;
        }
    }

    @Override
    public void back() {
        // On the main thread the call runs at once, before back() returns; from another thread it
        // is queued on the main thread with no delay and back() returns immediately.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
            return;
        }
        UiThreadExecutor.runTask("", () -> AccountPromotionActivity_.super.back(), 0L);
    }

    @Override
    void showProgressDialog(final String message) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showProgressDialog(message);
            return;
        }
        UiThreadExecutor.runTask("", () -> AccountPromotionActivity_.super.showProgressDialog(message), 0L);
    }

    @Override
    public void dismissSavingDialog() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dismissSavingDialog();
            return;
        }
        UiThreadExecutor.runTask("", () -> AccountPromotionActivity_.super.dismissSavingDialog(), 0L);
    }

    @Override
    public void showMessageDialog(final String title, final String message, final int neutralButtonTextId,
            final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnDismissListener onDismissListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageDialog(title, message, neutralButtonTextId, onClickListener, onDismissListener);
            return;
        }
        UiThreadExecutor.runTask("", () -> AccountPromotionActivity_.super.showMessageDialog(title, message, neutralButtonTextId, onClickListener, onDismissListener), 0L);
    }

    @Override
    public void showMessageDialog(final int titleId, final int messageId,
            final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnDismissListener onDismissListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessageDialog(titleId, messageId, onClickListener, onDismissListener);
            return;
        }
        UiThreadExecutor.runTask("", () -> AccountPromotionActivity_.super.showMessageDialog(titleId, messageId, onClickListener, onDismissListener), 0L);
    }

    @Override
    public void showConfirmDialog(final String title, final String message, final Integer positiveTextId,
            final Integer negativeTextId, final boolean canceledOnTouchOutside, final DialogInterface.OnClickListener listener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, listener);
            return;
        }
        UiThreadExecutor.runTask("", () -> AccountPromotionActivity_.super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, listener), 0L);
    }

    @Override
    public void showConfirmDialog(final int titleId, final int messageId, final boolean canceledOnTouchOutside,
            final DialogInterface.OnClickListener listener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, listener);
            return;
        }
        UiThreadExecutor.runTask("", () -> AccountPromotionActivity_.super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, listener), 0L);
    }

    @Override
    public void showSingleChoiceDialog(final int titleId, final int itemsId, final DialogInterface.OnClickListener listener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showSingleChoiceDialog(titleId, itemsId, listener);
            return;
        }
        UiThreadExecutor.runTask("", () -> AccountPromotionActivity_.super.showSingleChoiceDialog(titleId, itemsId, listener), 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AccountPromotionActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AccountPromotionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as context for building the intent and for the
            // returned PostActivityStarter; the start itself goes through the fragment.
            super(fragment.getActivity(), AccountPromotionActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three routes: through the fragment so it receives the result; through ActivityCompat
            // with lastOptions from an Activity context; otherwise a plain startActivity, where
            // requestCode is dropped and no result returns.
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

        public AccountPromotionActivity_.IntentBuilder_ mArgFinishApp(boolean mArgFinishApp) {
            // Writes the boolean under M_ARG_FINISH_APP_EXTRA, the key injectExtras_ reads in the
            // started activity.
            return super.extra(M_ARG_FINISH_APP_EXTRA, mArgFinishApp);
        }

    }

}
