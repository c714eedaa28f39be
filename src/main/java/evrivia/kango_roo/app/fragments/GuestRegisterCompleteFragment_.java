/*
 * Runtime subclass for GuestRegisterCompleteFragment, following the AndroidAnnotations pattern.
 * onCreate registers the fragment with its own OnViewChangedNotifier and restores saved state.
 * onCreateView supplies the layout, and onViewCreated fires the notifier so that onViewChanged
 * binds view_step and the OK button. This fragment takes no arguments, so its builder only creates
 * the instance and attaches the builder's argument bundle.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.GuestRegisterStepView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuestRegisterCompleteFragment_ extends GuestRegisterCompleteFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class; a lookup for a class that was never put returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers the listener, then restores
        // the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null until onCreateView sets the root, and null again after onDestroyView.
        return (contentView_ == null)?null:((T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout when the superclass returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guest_register_complete, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping view_step together with the root means the destroyed view hierarchy is not held
        // until the view is created again.
        view_step = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged now that the root view exists, so the lookups inside it succeed.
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
        view_step = ((GuestRegisterStepView) hasViews.internalFindViewById(R.id.view_step));
        View view_btn_ok = hasViews.internalFindViewById(R.id.btn_ok);
        // If the layout has no btn_ok, a click can never reach btn_ok().
        if (view_btn_ok!= null) {
            view_btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_ok();
                }
            });
        }
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved here and read back by restoreSavedInstanceState_ when the fragment is created
        // again from saved state.
        savedInstanceState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GuestRegisterCompleteFragment>
    {


        @Override
        public GuestRegisterCompleteFragment build() {
            GuestRegisterCompleteFragment_ fragment_ = new GuestRegisterCompleteFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
