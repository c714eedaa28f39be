/*
 * Adds argument injection and view lookup to ProgressDialogFragment through AndroidAnnotations.
 * FragmentBuilder_ puts the title and message into a Bundle, and build() attaches it to a new
 * instance. onCreate copies each key that is present into the inherited field before the
 * superclass runs, so onCreateDialog can read them. The root from onCreateView is kept for
 * internalFindViewById until onDestroyView clears it, and onViewCreated notifies listeners.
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

public final class ProgressDialogFragment_
  extends ProgressDialogFragment
  implements BeanHolder, HasViews
{

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier current while init_ and super.onCreate run, then restores the
    // earlier one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so the title and message are set before the superclass builds
    // anything from them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public<T extends View > T internalFindViewById(int id) {
    // Null whenever no root view is stored, before onCreateView or after onDestroyView.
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

  public final static String TITLE_ARG = "title";

  public final static String MESSAGE_ARG = "message";

  private void init_(Bundle savedInstanceState) {
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // By now onCreateView has stored the root, so listeners can look up views through
    // internalFindViewById.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ProgressDialogFragment_.FragmentBuilder_ builder() {
    return new ProgressDialogFragment_.FragmentBuilder_();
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
    // A missing key leaves that field as it is, so a fragment built without a message shows the
    // field's current value, which is null unless set elsewhere.
    if (args_!= null) {
      if (args_ .containsKey("title")) {
        title = args_ .getString("title");
      }
      if (args_ .containsKey("message")) {
        message = args_ .getString("message");
      }
    }
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<ProgressDialogFragment_.FragmentBuilder_, ProgressDialogFragment> {


    @Override
    public ProgressDialogFragment build() {
      ProgressDialogFragment_ fragment_ = new ProgressDialogFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public ProgressDialogFragment_.FragmentBuilder_ title(String title) {
      args.putString("title", title);
      return this;
    }

    public ProgressDialogFragment_.FragmentBuilder_ message(String message) {
      args.putString("message", message);
      return this;
    }

  }

}
