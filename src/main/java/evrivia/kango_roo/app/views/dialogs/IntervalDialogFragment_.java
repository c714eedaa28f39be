/*
 * Extends IntervalDialogFragment so it can be created with a Bundle of arguments and have its
 * views looked up once they exist, using the AndroidAnnotations BeanHolder and HasViews contracts.
 * FragmentBuilder_ puts mArgValue and mArgSuffix into a Bundle, and build() attaches that Bundle
 * to a new instance. onCreate copies each key that is present into the inherited field before the
 * superclass runs. onCreateView keeps the returned root so internalFindViewById can search it,
 * onViewCreated then notifies listeners, and onDestroyView drops the root again.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntervalDialogFragment_
  extends IntervalDialogFragment
  implements BeanHolder, HasViews
{

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier the current one while init_ and super.onCreate run, so
    // listeners registered during that span attach to it; the previous notifier is put back
    // afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Arguments are injected before super.onCreate, so the superclass already sees the passed
    // values.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public<T extends View > T internalFindViewById(int id) {
    // Returns null while there is no root view, that is before onCreateView or after
    // onDestroyView.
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

  public final static String M_ARG_VALUE_ARG = "mArgValue";

  public final static String M_ARG_SUFFIX_ARG = "mArgSuffix";

  private void init_(Bundle savedInstanceState) {
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Runs after onCreateView has stored the root, so listeners reached here can find child views
    // through internalFindViewById.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static IntervalDialogFragment_.FragmentBuilder_ builder() {
    return new IntervalDialogFragment_.FragmentBuilder_();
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

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // A missing key leaves that field at its current value, and a fragment built without any
    // arguments keeps both fields unchanged.
    if (args_!= null) {
      if (args_ .containsKey("mArgValue")) {
        mArgValue = args_ .getInt("mArgValue");
      }
      if (args_ .containsKey("mArgSuffix")) {
        mArgSuffix = args_ .getString("mArgSuffix");
      }
    }
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<IntervalDialogFragment_.FragmentBuilder_, IntervalDialogFragment> {


    @Override
    public IntervalDialogFragment build() {
      IntervalDialogFragment_ fragment_ = new IntervalDialogFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public IntervalDialogFragment_.FragmentBuilder_ mArgValue(int mArgValue) {
      args.putInt("mArgValue", mArgValue);
      return this;
    }

    public IntervalDialogFragment_.FragmentBuilder_ mArgSuffix(String mArgSuffix) {
      args.putString("mArgSuffix", mArgSuffix);
      return this;
    }

  }

}
