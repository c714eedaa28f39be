/*
 * Supplies the view binding, intent extras, saved state, menu handling and main-thread dispatch
 * for the shift editor by subclassing EditShiftActivity. onCreate installs this instance's
 * OnViewChangedNotifier while init_ runs, so the activity registers itself as a listener. init_
 * then reads resources, intent extras and saved state and calls calledAfterInject, all before
 * super.onCreate. Each setContentView override fires onViewChanged, which binds every view field,
 * gathers the toolbar buttons into mToolbarButtons, attaches click handlers and finally calls
 * calledSubSystemAfterViews. Dialog and back calls are run on the main thread, and IntentBuilder_
 * builds the launching intent with the two extras.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.Shift;
import evrivia.kango_roo.app.ShiftPattern;
import evrivia.kango_roo.app.views.MembersRecyclerView;
import evrivia.kango_roo.app.views.base.ColorButton;
import evrivia.kango_roo.app.views.base.theme.ThemeBadgeView;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.base.theme.ThemeView;

import java.time.LocalDate;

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

public final class EditShiftActivity_ extends EditShiftActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them;
   * renaming one side alone breaks argument passing.
   */
  public static final String M_ARG_FINISH_APP_EXTRA = "mArgFinishApp";
  public static final String M_ARG_DATE_EXTRA = "mArgDate";
  /**
   * Owned by this instance; it holds the listeners registered during init_ and is fired by each
   * setContentView override.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this instance's notifier the current static one and returns the one it
    // replaced. registerOnViewChangedListener inside init_ adds to whichever notifier is current,
    // so init_ must run while this one is installed.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // Runs after init_, so extras, restored fields and the dimension value are already assigned
    // when the base onCreate runs.
    super.onCreate(savedInstanceState);
    // Puts the earlier notifier back, so registrations made after this point don't land in this
    // activity's notifier.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below, so views are bound and handlers attached as soon as the
    // layout is inflated, after super.onCreate has returned.
    setContentView(R.layout.activity_edit_shift);
  }

  /**
   * Lookup used by onViewChanged. The cast is unchecked, so a field whose type doesn't match the
   * layout fails with ClassCastException where the result is assigned.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  /**
   * Fixed order: register for view changes, resolve the dimension, inject extras, restore saved
   * state, then calledAfterInject. That hook therefore sees both intent values and restored
   * fields.
   */
  private void init_(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // getDimensionPixelSize converts the dimension to whole pixels for the current screen density.
    toolbar_title_text_size_edit_shift = resources_.getDimensionPixelSize(R.dimen.toolbar_title_text_size_edit_shift);
    injectExtras_();
    restoreSavedInstanceState_(savedInstanceState);
    calledAfterInject();
  }

  /**
   * Each setContentView overload notifies listeners after the base call, so every way of setting
   * content rebinds the view fields.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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

  /**
   * Starting point for launching this screen from a Context; chain the extra setters, then start.
   */
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  /**
   * Variant for a support Fragment, so startForResult can deliver the result to that fragment.
   */
  public static IntentBuilder_ intent(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  /**
   * One object per class key; putBean with a class already present replaces the earlier object.
   */
  private final Map<Class<?> ,Object> beans_ = new HashMap<Class<?> ,Object>();

  /**
   * Returns null for a class that was never put. The cast is unchecked.
   */
  public <T> T getBean(Class<T> clazz) {
    return ((T) beans_.get(clazz));
  }

  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  /**
   * Runs on each setContentView. Every field is looked up again, and an id missing from the layout
   * leaves its field null.
   */
  public void onViewChanged(HasViews hasViews) {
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
    edit_memo = ((EditText) hasViews.internalFindViewById(R.id.edit_memo));
    members_recycler_view = ((MembersRecyclerView) hasViews.internalFindViewById(R.id.members_recycler_view));
    // Only buttons found in the layout are added, so the list size equals the number of ids
    // present. The order is back, prev, next, cancel, save, edit, add, delete, menu, sort, send:
    // the menu button sits between delete and sort.
    ArrayList<CompoundButton> _mToolbarButtons = new ArrayList<CompoundButton>();
    CompoundButton _mToolbarButton0 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_back));
    CompoundButton _mToolbarButton1 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_prev));
    CompoundButton _mToolbarButton2 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_next));
    CompoundButton _mToolbarButton3 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_cancel));
    CompoundButton _mToolbarButton4 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_save));
    CompoundButton _mToolbarButton5 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_edit));
    CompoundButton _mToolbarButton6 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_add));
    CompoundButton _mToolbarButton7 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_delete));
    CompoundButton _mToolbarButton8 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_sort));
    CompoundButton _mToolbarButton9 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_send));
    if (_mToolbarButton0 != null) {
      _mToolbarButtons.add(_mToolbarButton0);
    }
    if (_mToolbarButton1 != null) {
      _mToolbarButtons.add(_mToolbarButton1);
    }
    if (_mToolbarButton2 != null) {
      _mToolbarButtons.add(_mToolbarButton2);
    }
    if (_mToolbarButton3 != null) {
      _mToolbarButtons.add(_mToolbarButton3);
    }
    if (_mToolbarButton4 != null) {
      _mToolbarButtons.add(_mToolbarButton4);
    }
    if (_mToolbarButton5 != null) {
      _mToolbarButtons.add(_mToolbarButton5);
    }
    if (_mToolbarButton6 != null) {
      _mToolbarButtons.add(_mToolbarButton6);
    }
    if (_mToolbarButton7 != null) {
      _mToolbarButtons.add(_mToolbarButton7);
    }
    if (toolbar_button_menu != null) {
      _mToolbarButtons.add(toolbar_button_menu);
    }
    if (_mToolbarButton8 != null) {
      _mToolbarButtons.add(_mToolbarButton8);
    }
    if (_mToolbarButton9 != null) {
      _mToolbarButtons.add(_mToolbarButton9);
    }
    // Every toolbar button calls onClickedMenu with the clicked view, so that method must tell the
    // buttons apart by the view it receives.
    if (_mToolbarButton0 != null) {
      _mToolbarButton0.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.onClickedMenu(view);
        }

      }
      );
    }
    if (_mToolbarButton1 != null) {
      _mToolbarButton1.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.onClickedMenu(view);
        }

      }
      );
    }
    if (_mToolbarButton2 != null) {
      _mToolbarButton2.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.onClickedMenu(view);
        }

      }
      );
    }
    if (_mToolbarButton3 != null) {
      _mToolbarButton3.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.onClickedMenu(view);
        }

      }
      );
    }
    if (_mToolbarButton4 != null) {
      _mToolbarButton4.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.onClickedMenu(view);
        }

      }
      );
    }
    if (_mToolbarButton5 != null) {
      _mToolbarButton5.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.onClickedMenu(view);
        }

      }
      );
    }
    if (_mToolbarButton6 != null) {
      _mToolbarButton6.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.onClickedMenu(view);
        }

      }
      );
    }
    if (_mToolbarButton7 != null) {
      _mToolbarButton7.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.onClickedMenu(view);
        }

      }
      );
    }
    if (toolbar_button_menu != null) {
      toolbar_button_menu.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.onClickedMenu(view);
        }

      }
      );
    }
    if (_mToolbarButton8 != null) {
      _mToolbarButton8.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.onClickedMenu(view);
        }

      }
      );
    }
    if (_mToolbarButton9 != null) {
      _mToolbarButton9.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.onClickedMenu(view);
        }

      }
      );
    }
    // Start and end time share text_time, which gets the tapped view to tell which time is being
    // edited.
    if (text_start_time != null) {
      text_start_time.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.text_time(view);
        }

      }
      );
    }
    if (text_end_time != null) {
      text_end_time.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.text_time(view);
        }

      }
      );
    }
    // The alarm, snooze and sound handlers take no view argument.
    if (text_alarm_time != null) {
      text_alarm_time.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.text_alarm_time();
        }

      }
      );
    }
    if (text_snooze != null) {
      text_snooze.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.text_snooze();
        }

      }
      );
    }
    if (text_sound != null) {
      text_sound.setOnClickListener(new View.OnClickListener() {


        public void onClick(View view) {
          EditShiftActivity_.this.text_sound();
        }

      }
      );
    }
    // Assigned only after all listeners are attached. Each rebind replaces the whole list rather
    // than adding to it.
    mToolbarButtons = _mToolbarButtons;
    // Called last, so every field and click listener above is in place when it runs.
    calledSubSystemAfterViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home (up) item is handled by homeSelected and consumed by returning true; any other item
    // goes to the base class.
    if (item.getItemId() == android.R.id.home) {
      homeSelected();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  /**
   * A null bundle means a fresh start, and the fields keep the values set from extras or defaults.
   * Keys and casts must match onSaveInstanceState exactly, or restore returns null or throws
   * ClassCastException.
   */
  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return ;
    }
    mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    mTypeMenus = ((BaseActivity.TypeMenu[]) savedInstanceState.getSerializable("mTypeMenus"));
    mShiftItem = ((EditShiftActivityAbstract.CommonShiftItem) savedInstanceState.getSerializable("mShiftItem"));
    mShift = ((Shift) savedInstanceState.getSerializable("mShift"));
    mShiftPattern = ((ShiftPattern) savedInstanceState.getSerializable("mShiftPattern"));
  }

  /**
   * A missing bundle or key leaves the field unchanged, so mArgFinishApp keeps false and mArgDate
   * keeps null unless they were set earlier.
   */
  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey(M_ARG_FINISH_APP_EXTRA)) {
        mArgFinishApp = extras_.getBoolean(M_ARG_FINISH_APP_EXTRA);
      }
      if (extras_.containsKey(M_ARG_DATE_EXTRA)) {
        mArgDate = ((LocalDate) extras_.getSerializable(M_ARG_DATE_EXTRA));
      }
    }
  }

  /**
   * Re-reads extras whenever the intent is replaced. A key absent from the new intent keeps the
   * value taken from the previous one.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  /**
   * The base state is written first, then the five fields that restoreSavedInstanceState_ reads
   * back under the same keys.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    outState.putSerializable("mTypeMenus", mTypeMenus);
    outState.putSerializable("mShiftItem", mShiftItem);
    outState.putSerializable("mShift", mShift);
    outState.putSerializable("mShiftPattern", mShiftPattern);
  }

  /**
   * Only request code 0 is routed, to onLockActivityResult with the result code; the data intent
   * is not passed on, and other codes are ignored here.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 0:
        onLockActivityResult(resultCode);
        break;
    }
  }

  /**
   * On the main thread this runs the base method at once. From any other thread it posts the call
   * to the UI thread with zero delay, so the caller returns before the work is done. The methods
   * below follow the same pattern.
   */
  @Override
  public void back() {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.back();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          EditShiftActivity_.super.back();
        }

      }
      , 0L);
    }
  }

  /**
   * Parameters are final so the posted Runnable can capture them for the deferred call.
   */
  @Override
  void showProgressDialog(final String message) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showProgressDialog(message);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          EditShiftActivity_.super.showProgressDialog(message);
        }

      }
      , 0L);
    }
  }

  /**
   * Same main-thread dispatch; when posted from a background thread, the dialog is dismissed only
   * once the UI thread runs the task.
   */
  @Override
  public void dismissSavingDialog() {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.dismissSavingDialog();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          EditShiftActivity_.super.dismissSavingDialog();
        }

      }
      , 0L);
    }
  }

  /**
   * Both message-dialog overloads dispatch to the main thread. The Runnable captures the listeners
   * too, so they fire from a dialog created on the UI thread.
   */
  @Override
  public void showMessageDialog(final String title, final String msg, final int textId, final DialogInterface.OnClickListener listener, final DialogInterface.OnDismissListener dismissListener) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showMessageDialog(title, msg, textId, listener, dismissListener);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          EditShiftActivity_.super.showMessageDialog(title, msg, textId, listener, dismissListener);
        }

      }
      , 0L);
    }
  }

  @Override
  public void showMessageDialog(final int titleId, final int msgId, final DialogInterface.OnClickListener listener, final DialogInterface.OnDismissListener dismissListener) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showMessageDialog(titleId, msgId, listener, dismissListener);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          EditShiftActivity_.super.showMessageDialog(titleId, msgId, listener, dismissListener);
        }

      }
      , 0L);
    }
  }

  /**
   * The button text ids are Integer, not int, so null can be passed through to the base method
   * unchanged.
   */
  @Override
  public void showConfirmDialog(final String title, final String msg, final Integer positiveBtnTextId, final Integer negativeBtnTextId, final boolean isTouchOutside, final DialogInterface.OnClickListener listener) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showConfirmDialog(title, msg, positiveBtnTextId, negativeBtnTextId, isTouchOutside, listener);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          EditShiftActivity_.super.showConfirmDialog(title, msg, positiveBtnTextId, negativeBtnTextId, isTouchOutside, listener);
        }

      }
      , 0L);
    }
  }

  @Override
  public void showConfirmDialog(final int titleId, final int msgId, final boolean isTouchOutside, final DialogInterface.OnClickListener listener) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showConfirmDialog(titleId, msgId, isTouchOutside, listener);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          EditShiftActivity_.super.showConfirmDialog(titleId, msgId, isTouchOutside, listener);
        }

      }
      , 0L);
    }
  }

  /**
   * itemsId and titleId are forwarded as they are; the base method resolves them.
   */
  @Override
  public void showSingleChoiceDialog(final int titleId, final int itemsId, final DialogInterface.OnClickListener listener) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showSingleChoiceDialog(titleId, itemsId, listener);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          EditShiftActivity_.super.showSingleChoiceDialog(titleId, itemsId, listener);
        }

      }
      , 0L);
    }
  }

  /**
   * Builds the Intent that targets this class and collects the extras through the typed setters
   * below.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, EditShiftActivity_.class);
    }

    /**
     * Uses the fragment's host activity as the context and remembers the fragment, so
     * startForResult sends the request through it.
     */
    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), EditShiftActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * A fragment starts the activity itself and gets the result. Otherwise an Activity context
     * uses ActivityCompat with any stored options. Any other context falls back to plain
     * startActivity, which drops the request code, so no result comes back.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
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

    /**
     * Stored under the same key that injectExtras_ reads into mArgFinishApp.
     */
    public EditShiftActivity_.IntentBuilder_ mArgFinishApp(boolean mArgFinishApp) {
      return ((EditShiftActivity_.IntentBuilder_) super.extra(EditShiftActivity_.M_ARG_FINISH_APP_EXTRA, mArgFinishApp));
    }

    /**
     * LocalDate is put as a Serializable and read back by injectExtras_ with getSerializable.
     */
    public EditShiftActivity_.IntentBuilder_ mArgDate(LocalDate mArgDate) {
      return ((EditShiftActivity_.IntentBuilder_) super.extra(EditShiftActivity_.M_ARG_DATE_EXTRA, mArgDate));
    }

  }

}
