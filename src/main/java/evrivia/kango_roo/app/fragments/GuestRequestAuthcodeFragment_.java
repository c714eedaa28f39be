/*
 * Subclass of GuestRequestAuthcodeFragment that fills its mArgScreen argument, resources, views
 * and the send button handler through the AndroidAnnotations view notifier. onCreate installs this
 * fragment's notifier while init_ loads the error title, reads arguments, restores saved state and
 * calls calledAfterInject. After onViewCreated, onViewChanged looks up the email field and texts,
 * binds btn_send and calls calledBaseAfterViews, which reaches calledAfterViews in the parent. The
 * nested builder stores mArgScreen in the arguments bundle read back by injectFragmentArguments_.
 */
package evrivia.kango_roo.app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.GuestActivity;
import evrivia.kango_roo.app.views.base.theme.ThemeInputEditText;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuestRequestAuthcodeFragment_
  extends GuestRequestAuthcodeFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Same key that injectFragmentArguments_ reads and the builder's mArgScreen setter writes.
   */
  public static final String M_ARG_SCREEN_ARG = "mArgScreen";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier current so the listener registered in init_ attaches to it;
    // the previous one is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings( { "unchecked", "TypeParameterUnusedInFormals" })
  public <T extends View> T internalFindViewById(int id) {
    // Null before onCreateView and after onDestroyView, when contentView_ is unset.
    return (T) (contentView_ == null ? null : contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated only if the superclass returns no view of its own; attachToRoot is
    // false since the fragment manager attaches it.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_guest_request_authcode, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops references to the destroyed view hierarchy because the fragment itself may stay alive,
    // for example on the back stack.
    contentView_ = null;
    edit_email = null;
    text_description = null;
    text_current_email_title = null;
    text_current_email = null;
  }

  private void init_(Bundle savedInstanceState) {
    Resources resources_ = getActivity().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    dialog_title_err = resources_.getString(R.string.dialog_title_err);
    // Arguments are read before state restore and calledAfterInject, so mArgScreen is already set
    // when the parent's hooks run.
    injectFragmentArguments_();
    restoreSavedInstanceState_(savedInstanceState);
    calledAfterInject();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A view type mismatch at an id throws ClassCastException; an id missing from the layout
    // leaves the field null.
    edit_email = ((ThemeInputEditText) hasViews.internalFindViewById(R.id.edit_email));
    text_description = ((TextView) hasViews.internalFindViewById(R.id.text_description));
    text_current_email_title = ((TextView) hasViews.internalFindViewById(R.id.text_current_email_title));
    text_current_email = ((TextView) hasViews.internalFindViewById(R.id.text_current_email));
    View view_send = hasViews.internalFindViewById(R.id.btn_send);
    // Only binds the click when the layout has the send button, so btn_send stays reachable
    // through the IME action alone otherwise.
    if (view_send!= null) {
      view_send.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          btn_send();
        }

      });
    }
    // Runs after all view fields are assigned, which calledAfterViews in the parent relies on when
    // it dereferences them.
    calledBaseAfterViews();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fired after super.onViewCreated, when contentView_ already holds the inflated view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // mArgScreen is not saved here; it comes back from the arguments bundle when the fragment is
    // recreated.
    outState.putBoolean("mSendableStatistics", mSendableStatistics);
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    // With no arguments, or without the key, mArgScreen stays null.
    if (args!= null) {
      if (args.containsKey("mArgScreen")) {
        mArgScreen = ((GuestActivity.TypeScreen) args.getSerializable("mArgScreen"));
      }
    }
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return ;
    }
    mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
  }

  /**
   * Typical use: builder().mArgScreen(screen).build() gives a fragment whose arguments hold the
   * screen type.
   */
  public static GuestRequestAuthcodeFragment_ .FragmentBuilder_ builder() {
    return new GuestRequestAuthcodeFragment_ .FragmentBuilder_();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> clazz) {
    // Unknown classes return null; putBean for an existing class replaces the earlier bean.
    return (T) beans_.get(clazz);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  public static class FragmentBuilder_
    extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, GuestRequestAuthcodeFragment>
  {


    @Override
    public GuestRequestAuthcodeFragment build() {
      GuestRequestAuthcodeFragment_ fragment_ = new GuestRequestAuthcodeFragment_ ();
      // Handing args to setArguments lets the framework restore mArgScreen after recreation.
      fragment_.setArguments(args);
      return fragment_;
    }

    public GuestRequestAuthcodeFragment_ .FragmentBuilder_ mArgScreen(GuestActivity.TypeScreen mArgScreen) {
      // The enum is stored as a Serializable, matching the getSerializable cast in
      // injectFragmentArguments_.
      args.putSerializable("mArgScreen", mArgScreen);
      return this;
    }

  }

}
