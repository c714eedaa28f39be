/*
 * Subclass of GuestRegisterFragment that wires in its resources, saved state, views and click
 * handlers through the AndroidAnnotations view notifier. onCreate installs this fragment's
 * notifier while init_ loads the error title and prefecture list, restores saved state and calls
 * calledAfterInject. onCreateView supplies the layout, and onViewCreated triggers onViewChanged,
 * which looks up each view field and calls calledBaseAfterViews last. onDestroyView clears those
 * fields, and builder() creates instances that carry an arguments bundle.
 */
package evrivia.kango_roo.app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.network.model.GuestProfile;
import evrivia.kango_roo.app.views.GuestRegisterStepView;
import evrivia.kango_roo.app.views.InputBirthdayView;
import evrivia.kango_roo.app.views.SexRadioGroupView;
import evrivia.kango_roo.app.views.base.theme.ThemeInputEditText;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuestRegisterFragment_
  extends GuestRegisterFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this fragment's notifier the current one, so the
    // registerOnViewChangedListener call inside init_ attaches to it. The previous notifier is put
    // back after super.onCreate so other components are not left bound to this one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so the resource strings and restored fields are already set when
    // the superclass onCreate executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings( { "unchecked", "TypeParameterUnusedInFormals" })
  public <T extends View> T internalFindViewById(int id) {
    // Yields null before onCreateView and after onDestroyView, because contentView_ is null then;
    // a missing id also yields null.
    return (T) (contentView_ == null ? null : contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass may supply its own view; the layout is inflated only when it returns null,
    // with attachToRoot false because the fragment manager adds the view to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_guest_register, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The fragment instance can outlive its view, so every view reference is dropped here to avoid
    // holding the destroyed hierarchy.
    contentView_ = null;
    m01EditEmail = null;
    m02EditPassword = null;
    m03EditPassword2 = null;
    m04EditOccupation = null;
    m05EditName1 = null;
    m06EditName2 = null;
    m07RadioSex = null;
    m08InputBirthday = null;
    m09TextPrefecture = null;
    m10EditAddress1 = null;
    m11EditAddress2 = null;
    m12EditTel = null;
    view_step = null;
    text_error_name = null;
  }

  private void init_(Bundle savedInstanceState) {
    // getActivity() must be non-null, which holds during onCreate while the fragment is attached.
    Resources resources_ = getActivity().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    dialog_title_err = resources_.getString(R.string.dialog_title_err);
    dialog_prefectures = resources_.getStringArray(R.array.dialog_prefectures);
    // Restoring before calledAfterInject lets that hook see mSendableStatistics and mProfile from
    // the previous instance.
    restoreSavedInstanceState_(savedInstanceState);
    calledAfterInject();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each cast throws ClassCastException if the id in the layout belongs to another view type; an
    // id absent from the layout leaves the field null.
    m01EditEmail = ((ThemeInputEditText) hasViews.internalFindViewById(R.id.edit_email));
    m02EditPassword = ((ThemeInputEditText) hasViews.internalFindViewById(R.id.edit_password));
    m03EditPassword2 = ((ThemeInputEditText) hasViews.internalFindViewById(R.id.edit_password2));
    m04EditOccupation = ((ThemeInputEditText) hasViews.internalFindViewById(R.id.edit_occupation));
    m05EditName1 = ((ThemeInputEditText) hasViews.internalFindViewById(R.id.edit_name1));
    m06EditName2 = ((ThemeInputEditText) hasViews.internalFindViewById(R.id.edit_name2));
    m07RadioSex = ((SexRadioGroupView) hasViews.internalFindViewById(R.id.radio_sex));
    m08InputBirthday = ((InputBirthdayView) hasViews.internalFindViewById(R.id.input_birthday));
    m09TextPrefecture = ((ThemeInputEditText) hasViews.internalFindViewById(R.id.text_prefecture));
    m10EditAddress1 = ((ThemeInputEditText) hasViews.internalFindViewById(R.id.edit_address1));
    m11EditAddress2 = ((ThemeInputEditText) hasViews.internalFindViewById(R.id.edit_address2));
    m12EditTel = ((ThemeInputEditText) hasViews.internalFindViewById(R.id.edit_tel));
    view_step = ((GuestRegisterStepView) hasViews.internalFindViewById(R.id.view_step));
    text_error_name = ((TextView) hasViews.internalFindViewById(R.id.text_error_name));
    View view_user_policy = hasViews.internalFindViewById(R.id.btn_user_policy);
    View view_next = hasViews.internalFindViewById(R.id.btn_next);
    // Listeners are attached only when the button exists in the inflated layout, so a layout
    // without it does not crash.
    if (view_user_policy!= null) {
      view_user_policy.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          btn_user_policy();
        }

      });
    }
    if (view_next!= null) {
      view_next.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          btn_next();
        }

      });
    }
    // Called only after all fields are assigned and click listeners are set, so the superclass
    // hook can use any of them.
    calledBaseAfterViews();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifying after super.onViewCreated means contentView_ is already set by onCreateView, so
    // the lookups in onViewChanged find the views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys must match those read in restoreSavedInstanceState_; mProfile goes in as a
    // Serializable and is cast back to GuestProfile there.
    outState.putBoolean("mSendableStatistics", mSendableStatistics);
    outState.putSerializable("mProfile", mProfile);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // On a first creation there is no bundle, so both fields keep their initial values.
    if (savedInstanceState == null) {
      return ;
    }
    // getBoolean returns false if the key is absent.
    mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    mProfile = ((GuestProfile) savedInstanceState.getSerializable("mProfile"));
  }

  public static GuestRegisterFragment_ .FragmentBuilder_ builder() {
    return new GuestRegisterFragment_ .FragmentBuilder_();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> clazz) {
    // Beans are keyed by exact class; a class never put returns null, and a second putBean for the
    // same class replaces the first.
    return (T) beans_.get(clazz);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  public static class FragmentBuilder_
    extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, GuestRegisterFragment>
  {


    @Override
    public GuestRegisterFragment build() {
      GuestRegisterFragment_ fragment_ = new GuestRegisterFragment_ ();
      // The builder's args bundle becomes the fragment's arguments, which the framework keeps when
      // it recreates the fragment.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
