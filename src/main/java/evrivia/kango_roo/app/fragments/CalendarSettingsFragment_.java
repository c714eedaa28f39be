/*
 * Subclass that does the wiring the annotations on CalendarSettingsFragment request. It loads the
 * string resources before onCreate, inflates fragment_settings when the parent supplies no view,
 * binds recycler_view once the view exists and then calls calledBaseAfterViews. It also sends
 * activity results with request code 0 to onResult and keeps mSendableStatistics across
 * recreation. Instances come from builder(), which attaches the argument bundle.
 */
package evrivia.kango_roo.app.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarSettingsFragment_
  extends CalendarSettingsFragment
  implements HasViews, OnViewChangedListener, BeanHolder
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped for this fragment's own while init_ runs, so
    // registerOnViewChangedListener registers with onViewChangedNotifier_; the previous notifier
    // is then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View > T internalFindViewById(int id) {
    // Returns null while no view exists, for example before onCreateView or after onDestroyView.
    return (contentView_ == null)?null :((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // The layout is inflated here only when the parent class returned no view of its own.
      contentView_ = inflater.inflate(R.layout.fragment_settings, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // References are cleared so the destroyed view hierarchy is not reached or held until the view
    // is created again.
    contentView_ = null;
    recycler_view = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Runs from onCreate, where the fragment is attached, so getActivity() is expected to be
    // non-null here.
    Resources resources_ = this.getActivity().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    day_sunday_full = resources_.getString(R.string.day_sunday_full);
    day_monday_full = resources_.getString(R.string.day_monday_full);
    scroll_vertical = resources_.getString(R.string.scroll_vertical);
    scroll_horizontal = resources_.getString(R.string.scroll_horizontal);
    calendar_type_icon = resources_.getString(R.string.calendar_type_icon);
    calendar_type_belt = resources_.getString(R.string.calendar_type_belt);
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Sends the view-changed notice, which calls onViewChanged to bind views and run the
    // after-views setup.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static CalendarSettingsFragment_.FragmentBuilder_ builder() {
    return new CalendarSettingsFragment_.FragmentBuilder_();
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T > T getBean(Class<T> beanClass) {
    return (T)beans_.get(beanClass);
  }

  @Override
  public <T > void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recycler_view = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
    calledBaseAfterViews();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under its field name and read back in restoreSavedInstanceState_; when the key is
    // absent, getBoolean yields false.
    outState.putBoolean("mSendableStatistics", mSendableStatistics);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return ;
    }
    mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Only request code 0, the one used for the daily alert screen, is routed; other codes are
      // ignored.
      case  0 :
        onResult();
        break;
      default:
        break;
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<CalendarSettingsFragment_.FragmentBuilder_, CalendarSettingsFragment>
  {


    @Override
    public CalendarSettingsFragment build() {
      CalendarSettingsFragment_ fragment_ = new CalendarSettingsFragment_();
      // The builder's argument bundle becomes the fragment's arguments, so values set on the
      // builder are available after construction.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
