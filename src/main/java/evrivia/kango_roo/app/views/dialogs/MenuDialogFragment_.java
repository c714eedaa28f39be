/*
 * Adds view lookup and a builder to MenuDialogFragment, and supplies MenuPickerDialogView_, which
 * inflates the menu layout and binds its clicks. The fragment takes no arguments, so its init_
 * does nothing and its builder only attaches the builder's Bundle. For the view, the constructor
 * registers it with its own notifier. build() then calls onFinishInflate, which inflates
 * R.layout.dialog_calendar_menu and fires that notifier. onViewChanged then binds the two
 * clickable layouts to layout_schedule and layout_shift.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuDialogFragment_
  extends MenuDialogFragment
  implements BeanHolder, HasViews
{

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The current notifier is swapped for the span of init_ and super.onCreate, then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public<T extends View > T internalFindViewById(int id) {
    // Null before onCreateView or after onDestroyView.
    return contentView_ == null ? null : contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
  }

  private void init_(Bundle savedInstanceState) {
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Fires after onCreateView has stored the root, so lookups through internalFindViewById
    // succeed here.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static MenuDialogFragment_.FragmentBuilder_ builder() {
    return new MenuDialogFragment_.FragmentBuilder_();
  }

  @Override
  @SuppressWarnings("unchecked")
  public<T > T getBean(Class<T> beanClass) {
    return((T) beans_ .get(beanClass));
  }

  @Override
  public<T > void putBean(Class<T> beanClass, T bean) {
    beans_ .put(beanClass, bean);
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<MenuDialogFragment_.FragmentBuilder_, MenuDialogFragment> {


    @Override
    public MenuDialogFragment build() {
      MenuDialogFragment_ fragment_ = new MenuDialogFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

  public static final class MenuPickerDialogView_
    extends MenuPickerDialogView
    implements HasViews, OnViewChangedListener
  {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MenuPickerDialogView_(Context context, OnViewClickListener listener) {
      super(context, listener);
      init_();
    }

    /**
     * Create instances here rather than with the constructor alone, because only this path
     * inflates the layout and binds the clicks.
     */
    public static MenuDialogFragment.MenuPickerDialogView build(Context context, OnViewClickListener listener) {
      MenuDialogFragment_.MenuPickerDialogView_ instance = new MenuDialogFragment_.MenuPickerDialogView_(context, listener);
      instance.onFinishInflate();
      return instance;
    }

    @Override
    public void onFinishInflate() {
      // The flag makes inflation happen once even if onFinishInflate is called again; a second
      // pass would add another copy of the layout and bind the clicks again.
      if (!alreadyInflated_) {
        alreadyInflated_ = true;
        inflate(getContext(), R.layout.dialog_calendar_menu, this);
        onViewChangedNotifier_.notifyViewChanged(this);
      }
      super.onFinishInflate();
    }

    private void init_() {
      // Registers while this view's notifier is current, so notifyViewChanged in onFinishInflate
      // calls back onViewChanged on this view. The previous notifier is restored afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
      // Searches this view's own children, which exist only after onFinishInflate has inflated the
      // layout.
      return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
      View view_layout_schedule = hasViews.internalFindViewById(R.id.layout_schedule);
      View view_layout_shift = hasViews.internalFindViewById(R.id.layout_shift);
      // An id missing from the layout leaves that choice without a click handler instead of
      // failing.
      if (view_layout_schedule!= null) {
        view_layout_schedule.setOnClickListener(new OnClickListener() {


          @Override
          public void onClick(View view) {
            MenuPickerDialogView_.this.layout_schedule();
          }

        }
        );
      }
      if (view_layout_shift!= null) {
        view_layout_shift.setOnClickListener(new OnClickListener() {


          @Override
          public void onClick(View view) {
            MenuPickerDialogView_.this.layout_shift();
          }

        }
        );
      }
    }

  }

}
