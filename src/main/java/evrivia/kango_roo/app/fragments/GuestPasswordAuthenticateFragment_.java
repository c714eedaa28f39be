/*
 * Subclass that binds GuestPasswordAuthenticateFragment to its layout at runtime, following the
 * AndroidAnnotations pattern. onCreate registers the fragment with its own OnViewChangedNotifier,
 * loads a string resource, reads the mArgScreen argument and restores saved state. onCreateView
 * supplies the layout, and onViewCreated fires the notifier so that onViewChanged finds the views
 * and attaches the click handlers. onDestroyView drops the view references again. FragmentBuilder_
 * creates instances and stores mArgScreen in the arguments bundle under the key that is read back
 * at creation.
 */
package evrivia.kango_roo.app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.GuestActivity;
import evrivia.kango_roo.app.views.base.theme.ThemeInputEditText;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuestPasswordAuthenticateFragment_ extends GuestPasswordAuthenticateFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Argument key written by FragmentBuilder_.mArgScreen and read by injectFragmentArguments_;
     * both sides must use this same constant.
     */
    public static final String M_ARG_SCREEN_ARG = "mArgScreen";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class. getBean returns null for a class that was never put, and putBean
     * replaces any earlier bean of the same class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registerOnViewChangedListener
        // call inside init_ attaches to it. The previous notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has set the root and again after onDestroyView has
        // cleared it.
        return (contentView_ == null)?null:((T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the superclass supplies no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guest_password_authenticate, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound field makes internalFindViewById return null, so no
        // reference to the destroyed views is kept until the next onCreateView.
        contentView_ = null;
        edit_password = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialog_title_err = resources_.getString(R.string.dialog_title_err);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
        calledAfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged now that the root view exists, so the lookups through
        // internalFindViewById can find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        edit_password = ((ThemeInputEditText) hasViews.internalFindViewById(R.id.edit_password));
        View view_text_reminder = hasViews.internalFindViewById(R.id.text_reminder);
        View view_btn_next = hasViews.internalFindViewById(R.id.btn_next);
        // A listener is attached only when the layout contains the view; a missing id leaves that
        // action unbound.
        if (view_text_reminder!= null) {
            view_text_reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    text_reminder();
                }
            });
        }
        if (view_btn_next!= null) {
            view_btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_next();
                }
            });
        }
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // When there are no arguments or the key is absent, mArgScreen keeps its current value,
        // which is null for a new instance.
        if (args!= null) {
            if (args.containsKey(M_ARG_SCREEN_ARG)) {
                mArgScreen = ((GuestActivity.TypeScreen) args.getSerializable(M_ARG_SCREEN_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // With no saved state, mSendableStatistics keeps its initial value.
        if (savedInstanceState == null) {
            return ;
        }
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GuestPasswordAuthenticateFragment>
    {


        @Override
        public GuestPasswordAuthenticateFragment build() {
            GuestPasswordAuthenticateFragment_ fragment_ = new GuestPasswordAuthenticateFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgScreen(GuestActivity.TypeScreen mArgScreen) {
            args.putSerializable(M_ARG_SCREEN_ARG, mArgScreen);
            return this;
        }

    }

}
