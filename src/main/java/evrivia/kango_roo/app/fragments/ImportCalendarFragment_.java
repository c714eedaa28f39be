/*
 * Subclass of ImportCalendarFragment that binds its RecyclerView and routes activity results
 * through the AndroidAnnotations view notifier. onCreate installs this fragment's notifier while
 * init_ registers the listener and restores saved state; unlike the guest fragments it loads no
 * resources and calls no calledAfterInject. After onViewCreated, onViewChanged assigns
 * recycler_view and calls calledBaseAfterViews. onActivityResult sends request code 0, used when a
 * calendar row is tapped, to onResult.
 */
package evrivia.kango_roo.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImportCalendarFragment_
  extends ImportCalendarFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is current only during init_ and super.onCreate, then the previous
    // one is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings( { "unchecked", "TypeParameterUnusedInFormals" })
  public <T extends View> T internalFindViewById(int id) {
    // Returns null whenever no view exists, before onCreateView or after onDestroyView.
    return (T) (contentView_ == null ? null : contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The list layout is inflated only when the superclass supplies no view; the container is not
    // attached to here.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_import_calendar, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Clearing recycler_view means onResult or action_save would hit a null field if called after
    // the view is gone.
    recycler_view = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recycler_view = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
    // recycler_view is assigned before calledBaseAfterViews, which the parent's calledAfterViews
    // needs to set its layout manager.
    calledBaseAfterViews();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super.onViewCreated, so contentView_ from onCreateView is available to the
    // lookups.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only mSendableStatistics is kept; the calendar list is fetched again when the view is
    // rebuilt.
    outState.putBoolean("mSendableStatistics", mSendableStatistics);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // A missing bundle on first creation leaves mSendableStatistics unchanged.
    if (savedInstanceState == null) {
      return ;
    }
    mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
  }

  public static ImportCalendarFragment_ .FragmentBuilder_ builder() {
    return new ImportCalendarFragment_ .FragmentBuilder_();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> clazz) {
    // Returns null for classes never stored.
    return (T) beans_.get(clazz);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // resultCode is not checked, so onResult refreshes the list even when the edit activity was
    // cancelled; other request codes are ignored.
    switch (requestCode) {
      case  0 :
        onResult();
        break;
      default:
    }
  }

  public static class FragmentBuilder_
    extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, ImportCalendarFragment>
  {


    @Override
    public ImportCalendarFragment build() {
      ImportCalendarFragment_ fragment_ = new ImportCalendarFragment_ ();
      // The builder's args become the fragment arguments, which the framework keeps across
      // recreation.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
