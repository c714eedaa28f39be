/*
 * Concrete subclass that binds GuestAuthenticateFragment to its layout, its arguments and its
 * saved state; instances are made through FragmentBuilder_. onCreate installs this instance's view
 * notifier and then runs init_, which loads the error title, injects the arguments, restores saved
 * state and calls calledAfterInject, all before the parent onCreate runs. After the view exists,
 * onViewCreated fires the notifier. The notifier calls onViewChanged, which looks up the widgets,
 * wires the click handlers and calls calledBaseAfterViews. onDestroyView drops every view
 * reference so none outlives the view.
 */
package evrivia.kango_roo.app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.GuestActivity;
import evrivia.kango_roo.app.views.GuestRegisterStepView;
import evrivia.kango_roo.app.views.base.theme.ThemeInputEditText;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuestAuthenticateFragment_
        extends GuestAuthenticateFragment
        implements HasViews, OnViewChangedListener, BeanHolder
{


    /**
     * Root view returned from onCreateView. It is null before creation and after onDestroyView,
     * and internalFindViewById then returns null.
     */
    private View contentView_;

    /**
     * Bundle keys shared by the builder setters, which write them, and injectFragmentArguments_,
     * which reads them.
     */
    public static final String M_ARG_SCREEN_ARG = "mArgScreen";
    public static final String M_ARG_EMAIL_ARG = "mArgEmail";
    public static final String M_ARG_HASH_ARG = "mArgHash";
    /**
     * Per-instance notifier; it collects this fragment as a listener because it is swapped in as
     * the current notifier while onCreate runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder storage keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier and returns the previous one. The
        // previous one is put back after super.onCreate, so the registration in init_ attaches
        // only to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a caller expecting the wrong widget type gets a
        // ClassCastException where it assigns the result.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                        // A view from the parent takes precedence. Only when the parent returns
                        // null is fragment_guest_authenticate inflated, with attachToRoot false
                        // because the fragment manager adds the view itself.
                        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guest_authenticate, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        edit_code = null;
        view_step = null;
        btn_cancel = null;
        text_skip_description = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is used here in onCreate; the error dialog title is resolved once and kept
        // in dialog_title_err.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialog_title_err = resources_.getString(R.string.dialog_title_err);
        // Arguments are injected before calledAfterInject, so that hook already sees mArgScreen,
        // mArgEmail and mArgHash.
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
        calledAfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires only after super.onViewCreated, by which time contentView_ is set, so
        // the lookups in onViewChanged can find the widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GuestAuthenticateFragment_.FragmentBuilder_ builder() {
        return new GuestAuthenticateFragment_.FragmentBuilder_();
    }

    @SuppressWarnings(value = "unchecked")
    public <T> T getBean(Class<T> beanSuperClass) {
        return ((T)beans_.get(beanSuperClass));
    }

    public <T> void putBean(Class<T> beanSuperClass, T bean) {
        beans_.put(beanSuperClass, bean);
    }

    /**
     * A widget missing from the layout leaves its field null. The cancel and send listeners are
     * attached only when the button is found, and calledBaseAfterViews runs last, after all
     * lookups and listeners are in place.
     */
    public void onViewChanged(HasViews hasViews) {
        edit_code = ((ThemeInputEditText) hasViews.internalFindViewById(R.id.edit_code));
        view_step = ((GuestRegisterStepView) hasViews.internalFindViewById(R.id.view_step));
        btn_cancel = ((Button) hasViews.internalFindViewById(R.id.btn_cancel));
        text_skip_description = ((TextView) hasViews.internalFindViewById(R.id.text_skip_description));
        View view_btn_send = (View) hasViews.internalFindViewById(R.id.btn_send);
        if (btn_cancel!= null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    GuestAuthenticateFragment_.this.btn_cancel();
                }

            }
            );
        }
        if (view_btn_send!= null) {
            view_btn_send.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    GuestAuthenticateFragment_.this.btn_send();
                }

            }
            );
        }
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        if (args!= null) {
            // Each field is set only when its key is present, so an absent key leaves the field
            // null. For example, a builder given only mArgScreen(REGISTER) leaves mArgEmail and
            // mArgHash null.
            if (args.containsKey(M_ARG_SCREEN_ARG)) {
                mArgScreen = ((GuestActivity.TypeScreen) args.getSerializable(M_ARG_SCREEN_ARG));
            }
            if (args.containsKey(M_ARG_EMAIL_ARG)) {
                mArgEmail = args.getString(M_ARG_EMAIL_ARG);
            }
            if (args.containsKey(M_ARG_HASH_ARG)) {
                mArgHash = args.getString(M_ARG_HASH_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only mSendableStatistics is written to saved state; the other fields are rebuilt from
        // arguments and view lookups.
        savedInstanceState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // getBoolean yields false if the key is absent.
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    /**
     * Collects values in the args Bundle. build() attaches that Bundle as the fragment's
     * arguments, so the values are also available when the system recreates the fragment.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder <GuestAuthenticateFragment_ .FragmentBuilder_, GuestAuthenticateFragment>
    {


        @Override
        public GuestAuthenticateFragment build() {
            GuestAuthenticateFragment_ fragment_ = new GuestAuthenticateFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public GuestAuthenticateFragment_ .FragmentBuilder_ mArgScreen(GuestActivity.TypeScreen mArgScreen) {
            args.putSerializable("mArgScreen", mArgScreen);
            return this;
        }

        public GuestAuthenticateFragment_ .FragmentBuilder_ mArgEmail(String mArgEmail) {
            args.putString("mArgEmail", mArgEmail);
            return this;
        }

        public GuestAuthenticateFragment_ .FragmentBuilder_ mArgHash(String mArgHash) {
            args.putString("mArgHash", mArgHash);
            return this;
        }

    }

}
