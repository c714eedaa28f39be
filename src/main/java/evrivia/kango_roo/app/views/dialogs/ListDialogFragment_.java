/*
 * Adds argument injection and view lookup to ListDialogFragment through AndroidAnnotations.
 * FragmentBuilder_ puts the list, the title id, the drawable id and the checked index into a
 * Bundle, and build() attaches that Bundle to a new instance. onCreate copies each key that is
 * present into the inherited field before the superclass runs, so onCreateView in the superclass
 * sees them. The root returned by onCreateView is kept for internalFindViewById, listeners are
 * notified in onViewCreated, and onDestroyView clears the root.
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

public final class ListDialogFragment_
  extends ListDialogFragment
  implements BeanHolder, HasViews
{

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier for the span of init_ and super.onCreate, then restores
    // the previous one.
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

  public final static String M_ARG_LIST_ARG = "mArgList";

  public final static String M_ARG_TITLE_ID_ARG = "mArgTitleId";

  public final static String M_ARG_DRAWABLE_ID_ARG = "mArgDrawableId";

  public final static String M_ARG_CHECKED_ITEM_ARG = "mArgCheckedItem";

  private void init_(Bundle savedInstanceState) {
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Called after onCreateView has stored the root, so listeners can resolve child views here.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ListDialogFragment_.FragmentBuilder_ builder() {
    return new ListDialogFragment_.FragmentBuilder_();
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
    // Each field changes only if its key is present. Without mArgCheckedItem the default -1 stays,
    // and the superclass turns it into item 0. Without mArgList the array stays null, yet
    // onCreateView in the superclass reads its length, so callers must supply the list.
    if (args_!= null) {
      if (args_ .containsKey("mArgTitleId")) {
        mArgTitleId = args_ .getInt("mArgTitleId");
      }
      if (args_ .containsKey("mArgDrawableId")) {
        mArgDrawableId = args_ .getInt("mArgDrawableId");
      }
      if (args_ .containsKey("mArgList")) {
        mArgList = args_ .getStringArray("mArgList");
      }
      if (args_ .containsKey("mArgCheckedItem")) {
        mArgCheckedItem = args_ .getInt("mArgCheckedItem");
      }
    }
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<ListDialogFragment_.FragmentBuilder_, ListDialogFragment> {


    @Override
    public ListDialogFragment build() {
      ListDialogFragment_ fragment_ = new ListDialogFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public ListDialogFragment_.FragmentBuilder_ mArgTitleId(int mArgTitleId) {
      args.putInt("mArgTitleId", mArgTitleId);
      return this;
    }

    public ListDialogFragment_.FragmentBuilder_ mArgDrawableId(int mArgDrawableId) {
      args.putInt("mArgDrawableId", mArgDrawableId);
      return this;
    }

    /**
     * The array is kept in the fragment's arguments, and onCreate injects it again each time the
     * fragment is created from them.
     */
    public ListDialogFragment_.FragmentBuilder_ mArgList(String[] mArgList) {
      args.putStringArray("mArgList", mArgList);
      return this;
    }

    public ListDialogFragment_.FragmentBuilder_ mArgCheckedItem(int mArgCheckedItem) {
      args.putInt("mArgCheckedItem", mArgCheckedItem);
      return this;
    }

  }

}
