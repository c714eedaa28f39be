/*
 * Extends BackupFragment to bind its views and keep its state across recreation. onCreate makes
 * this fragment's own notifier current while it registers itself as a listener and restores
 * mSendableStatistics, and onViewCreated then fires that notifier. onViewChanged looks up
 * recycler_view and text_backup_datetime in the content view and hands over to
 * calledBaseAfterViews. onDestroyView drops those references, and the nested builder creates
 * instances carrying arguments.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BackupFragment_ extends BackupFragment
    implements HasViews, OnViewChangedListener, BeanHolder {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the superclass wins; if it returns null, fragment_backup is inflated without
    // attaching it to container. The result is kept because internalFindViewById searches only
    // this view.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_backup, container, false);
    }
    return contentView_;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The fragment's notifier is current only while init_ runs, so the listener registration
    // inside init_ goes to it. The previous notifier is then put back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super so contentView_ is already set, which the lookups in onViewChanged depend
    // on.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these stops the fragment from holding views of a destroyed hierarchy; they are
    // bound again on the next onViewCreated.
    recycler_view = null;
    text_backup_datetime = null;
    contentView_ = null;
  }

  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView or after onDestroyView instead of throwing.
    return (contentView_ == null ? null : (T) contentView_.findViewById(id));
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recycler_view = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
    text_backup_datetime = (TextView) hasViews.internalFindViewById(R.id.text_backup_datetime);
    // Both views are bound before this call, because it runs setToolBar and calledAfterViews,
    // which may use them.
    calledBaseAfterViews();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The key must match the one read in restoreSavedInstanceState_.
    outState.putBoolean("mSendableStatistics", mSendableStatistics);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // On a fresh start the field keeps its initial value from the base class, which is true.
    if (savedInstanceState == null) {
        return;
    }
    mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BackupFragment> {

    @Override
    public BackupFragment build() {
      BackupFragment_ fragment_ = new BackupFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }

}
