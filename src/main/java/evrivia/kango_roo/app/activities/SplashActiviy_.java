/*
 * Subclass of SplashActiviy, built on AndroidAnnotations, that does the wiring the parent relies
 * on. It reads the mArgFinishApp extra, restores saved menu state, binds toolbar views and click
 * listeners, and sends activity results back into the parent's flow. onCreate installs its own
 * OnViewChangedNotifier around super.onCreate, and each setContentView overload fires
 * onViewChanged, which looks up views and then calls calledSubSystemAfterViews. Dialog and back
 * methods are forwarded to the main thread when called from another thread, as happens when the
 * parent's timer drives the flow. Other screens start it through IntentBuilder_.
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

/**
 * Adds a per-class bean store (BeanHolder) and view lookup (HasViews), and listens for its own
 * view changes.
 */
public final class SplashActiviy_
  extends SplashActiviy
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * The same key is used by injectExtras_ to read the extra and by IntentBuilder_.mArgFinishApp to
   * write it, so both sides stay in step.
   */
  public static final String M_ARG_FINISH_APP_EXTRA = "mArgFinishApp";

  /**
   * Notifier owned by this activity; it is made the active one only while onCreate runs.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Holds one bean per class; putting a second bean for the same class replaces the first.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier that was active before is kept and restored after super.onCreate, so
    // registrations made later outside this activity go back to it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate, so extras and saved state are already in the fields when
    // the parent's onCreate reads prefs and sets its own fields.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the previous notifier is restored. This works because the setContentView
    // overrides notify onViewChangedNotifier_ directly, so onViewChanged still fires and the views
    // get bound.
    setContentView(R.layout.activity_splash);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the caller's expected type decides the result, and a mismatch throws
    // ClassCastException where the value is assigned.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with the notifier active at this point, which onCreate has just set to
    // onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    restoreSavedInstanceState_(savedInstanceState);
    // Called once extras and saved state are in place but before any view exists.
    calledAfterInject();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies after the content is set, so every call runs onViewChanged again and
    // looks up all view fields anew.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SplashActiviy_.IntentBuilder_ intent(Context context) {
    return new SplashActiviy_.IntentBuilder_(context);
  }

  public static SplashActiviy_.IntentBuilder_ intent(Fragment fragment) {
    return new SplashActiviy_.IntentBuilder_(fragment);
  }

  @Override
  public <T> T getBean(Class<T> clazz) {
    // Returns null when no bean has been stored for the class.
    @SuppressWarnings("unchecked")
    T result = ((T) beans_.get(clazz));
    return result;
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null when the current layout lacks that id, and the null is stored as it
    // is.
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
      // The list is built fresh on each view change and assigned at the end, so mToolbarButtons
      // holds only the buttons found in the current layout.
      List<CompoundButton> tmp_mToolbarButtons = new ArrayList<CompoundButton>();
      View view_toolbar_button_back = hasViews.internalFindViewById(R.id.toolbar_button_back);
      // Each button is optional and a missing id is skipped. A view found under the id that is not
      // a CompoundButton fails the cast with ClassCastException.
      if (view_toolbar_button_back!= null) {
        tmp_mToolbarButtons.add(((CompoundButton) view_toolbar_button_back));
        view_toolbar_button_back.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            // Every toolbar button calls onClickedMenu, which receives the clicked view so it can
            // tell the buttons apart.
            SplashActiviy_ .this.onClickedMenu(view);
          }

        }
        );
      }
      View view_toolbar_button_prev = hasViews.internalFindViewById(R.id.toolbar_button_prev);
      if (view_toolbar_button_prev!= null) {
        tmp_mToolbarButtons.add(((CompoundButton) view_toolbar_button_prev));
        view_toolbar_button_prev.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            SplashActiviy_ .this.onClickedMenu(view);
          }

        }
        );
      }
      View view_toolbar_button_next = hasViews.internalFindViewById(R.id.toolbar_button_next);
      if (view_toolbar_button_next!= null) {
        tmp_mToolbarButtons.add(((CompoundButton) view_toolbar_button_next));
        view_toolbar_button_next.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            SplashActiviy_ .this.onClickedMenu(view);
          }

        }
        );
      }
      View view_toolbar_button_cancel = hasViews.internalFindViewById(R.id.toolbar_button_cancel);
      if (view_toolbar_button_cancel!= null) {
        tmp_mToolbarButtons.add(((CompoundButton) view_toolbar_button_cancel));
        view_toolbar_button_cancel.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            SplashActiviy_ .this.onClickedMenu(view);
          }

        }
        );
      }
      View view_toolbar_button_save = hasViews.internalFindViewById(R.id.toolbar_button_save);
      if (view_toolbar_button_save!= null) {
        tmp_mToolbarButtons.add(((CompoundButton) view_toolbar_button_save));
        view_toolbar_button_save.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            SplashActiviy_ .this.onClickedMenu(view);
          }

        }
        );
      }
      View view_toolbar_button_edit = hasViews.internalFindViewById(R.id.toolbar_button_edit);
      if (view_toolbar_button_edit!= null) {
        tmp_mToolbarButtons.add(((CompoundButton) view_toolbar_button_edit));
        view_toolbar_button_edit.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            SplashActiviy_ .this.onClickedMenu(view);
          }

        }
        );
      }
      View view_toolbar_button_add = hasViews.internalFindViewById(R.id.toolbar_button_add);
      if (view_toolbar_button_add!= null) {
        tmp_mToolbarButtons.add(((CompoundButton) view_toolbar_button_add));
        view_toolbar_button_add.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            SplashActiviy_ .this.onClickedMenu(view);
          }

        }
        );
      }
      View view_toolbar_button_delete = hasViews.internalFindViewById(R.id.toolbar_button_delete);
      if (view_toolbar_button_delete!= null) {
        tmp_mToolbarButtons.add(((CompoundButton) view_toolbar_button_delete));
        view_toolbar_button_delete.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            SplashActiviy_ .this.onClickedMenu(view);
          }

        }
        );
      }
      // toolbar_button_menu is bound to its own field above and is also added here to the shared
      // button list with the same click handler.
      View view_toolbar_button_menu = hasViews.internalFindViewById(R.id.toolbar_button_menu);
      if (view_toolbar_button_menu!= null) {
        tmp_mToolbarButtons.add(((CompoundButton) view_toolbar_button_menu));
        view_toolbar_button_menu.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            SplashActiviy_ .this.onClickedMenu(view);
          }

        }
        );
      }
      View view_toolbar_button_sort = hasViews.internalFindViewById(R.id.toolbar_button_sort);
      if (view_toolbar_button_sort!= null) {
        tmp_mToolbarButtons.add(((CompoundButton) view_toolbar_button_sort));
        view_toolbar_button_sort.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            SplashActiviy_ .this.onClickedMenu(view);
          }

        }
        );
      }
      View view_toolbar_button_send = hasViews.internalFindViewById(R.id.toolbar_button_send);
      if (view_toolbar_button_send!= null) {
        tmp_mToolbarButtons.add(((CompoundButton) view_toolbar_button_send));
        view_toolbar_button_send.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            SplashActiviy_ .this.onClickedMenu(view);
          }

        }
        );
      }
      mToolbarButtons = tmp_mToolbarButtons;
    }
    // Called only after every view field, listener and the button list are set.
    calledSubSystemAfterViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home/up is handled by homeSelected and consumed; every other item falls through to the
    // superclass.
    if (item.getItemId() == android.R.id.home) {
      homeSelected();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void injectExtras_() {
    // If there are no extras, or the key is absent, mArgFinishApp keeps its current value.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(SplashActiviy_.M_ARG_FINISH_APP_EXTRA)) {
        mArgFinishApp = extras_.getBoolean(M_ARG_FINISH_APP_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Reads the extras again when the intent is replaced, so mArgFinishApp follows the newest
    // intent.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // Saves two parent fields under the keys that restoreSavedInstanceState_ reads back.
    savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    savedInstanceState.putSerializable("mTypeMenus", mTypeMenus);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // A first creation passes no bundle, so both fields keep their defaults.
    if (savedInstanceState == null) {
      return ;
    }
    mIsCalledAfterViews = ((boolean) savedInstanceState.getBoolean("mIsCalledAfterViews"));
    // The stored serializable is cast back to an array of BaseActivity.TypeMenu.
    mTypeMenus = ((BaseActivity.TypeMenu[]) savedInstanceState.getSerializable("mTypeMenus"));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Code 0 passes the lock screen's result to onLockActivityResult. Code 1 is the guide started
    // by goNextActivity and continues into checkPermission. Any other code gets only the
    // superclass handling.
    switch (requestCode) {
      case  0 :
        onLockActivityResult(resultCode);
        break;
      case  1 :
        checkPermission();
        break;
    }
  }

  @Override
  public void back() {
    // On the main thread the call goes straight through. Otherwise it is posted through
    // UiThreadExecutor with an empty id and zero delay, so it runs later on the main thread and
    // the caller does not wait for it.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.back();
      return;
    }
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SplashActiviy_ .super.back();
      }

    }
    , 0L);
  }

  @Override
  void showProgressDialog(final String message) {
    // Same main-thread forwarding as back(). The message is final so the posted Runnable can
    // capture it.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showProgressDialog(message);
      return;
    }
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SplashActiviy_ .super.showProgressDialog(message);
      }

    }
    , 0L);
  }

  @Override
  public void dismissSavingDialog() {
    // Same forwarding, so dismissing a dialog from a background thread still reaches the main
    // thread.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.dismissSavingDialog();
      return;
    }
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SplashActiviy_ .super.dismissSavingDialog();
      }

    }
    , 0L);
  }

  @Override
  public void showMessageDialog(final String title, final String message, final int neutralButtonTextId, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnDismissListener onDismissListener) {
    // Same forwarding, with every argument captured so the deferred call gets the same values.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showMessageDialog(title, message, neutralButtonTextId, onClickListener, onDismissListener);
      return;
    }
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SplashActiviy_ .super.showMessageDialog(title, message, neutralButtonTextId, onClickListener, onDismissListener);
      }

    }
    , 0L);
  }

  @Override
  public void showMessageDialog(final int titleId, final int messageId, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnDismissListener onDismissListener) {
    // Same forwarding for the resource-id variant.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showMessageDialog(titleId, messageId, onClickListener, onDismissListener);
      return;
    }
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SplashActiviy_ .super.showMessageDialog(titleId, messageId, onClickListener, onDismissListener);
      }

    }
    , 0L);
  }

  @Override
  public void showConfirmDialog(final String title, final String message, final Integer positiveTextId, final Integer negativeTextId, final boolean canceledOnTouchOutside, final DialogInterface.OnClickListener listener) {
    // Same forwarding. The boxed Integer text ids are passed on unchanged, including null.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, listener);
      return;
    }
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SplashActiviy_ .super.showConfirmDialog(title, message, positiveTextId, negativeTextId, canceledOnTouchOutside, listener);
      }

    }
    , 0L);
  }

  @Override
  public void showConfirmDialog(final int titleId, final int messageId, final boolean canceledOnTouchOutside, final DialogInterface.OnClickListener listener) {
    // Same forwarding for the resource-id confirm dialog.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, listener);
      return;
    }
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SplashActiviy_ .super.showConfirmDialog(titleId, messageId, canceledOnTouchOutside, listener);
      }

    }
    , 0L);
  }

  @Override
  public void showSingleChoiceDialog(final int titleId, final int itemsId, final DialogInterface.OnClickListener listener) {
    // Same forwarding for the single-choice dialog.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showSingleChoiceDialog(titleId, itemsId, listener);
      return;
    }
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SplashActiviy_ .super.showSingleChoiceDialog(titleId, itemsId, listener);
      }

    }
    , 0L);
  }

  /**
   * Builds intents for SplashActiviy_ from either a Context or a Fragment, and can set the
   * finish-app extra.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<SplashActiviy_.IntentBuilder_>
  {

    /**
     * Set only by the Fragment constructor. When present, startForResult goes through the fragment
     * so the result is delivered to it.
     */
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SplashActiviy_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity serves as the context, so the fragment should be attached when the
      // builder is created.
      super(fragment.getActivity(), SplashActiviy_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        // Only an Activity can receive a result. Any other context starts the activity plainly,
        // and the request code is dropped.
        if (context instanceof Activity) {
          Activity activity = ((Activity) context);
          ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    public SplashActiviy_.IntentBuilder_ mArgFinishApp(boolean mArgFinishApp) {
      // Puts the boolean under M_ARG_FINISH_APP_EXTRA, where injectExtras_ reads it on the
      // receiving side.
      return super.extra(M_ARG_FINISH_APP_EXTRA, mArgFinishApp);
    }

  }

}
