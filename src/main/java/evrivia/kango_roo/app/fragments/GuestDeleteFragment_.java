/*
 * Concrete subclass that binds GuestDeleteFragment to fragment_guest_delete. It takes no arguments
 * and wires one button. onCreate swaps in this instance's notifier around init_ and the parent
 * onCreate. After the view is created, onViewChanged connects btn_delete and calls
 * calledBaseAfterViews.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuestDeleteFragment_
        extends GuestDeleteFragment
        implements HasViews, OnViewChangedListener, BeanHolder
{


    /**
     * Root view, null outside the created-view span; internalFindViewById returns null while it is
     * null.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ bind to this fragment, and the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the parent returns no view, and not attached to the container.
            contentView_ = inflater.inflate(R.layout.fragment_guest_delete, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root view is held, so only it needs clearing.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Unlike the other screens, no resources or arguments are read here: only listener
        // registration and state restore.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GuestDeleteFragment_.FragmentBuilder_ builder() {
        return new GuestDeleteFragment_.FragmentBuilder_();
    }

    @SuppressWarnings(value = "unchecked")
    public <T> T getBean(Class<T> beanSuperClass) {
        return ((T)beans_.get(beanSuperClass));
    }

    public <T> void putBean(Class<T> beanSuperClass, T bean) {
        beans_.put(beanSuperClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // The click listener is attached only when the layout contains btn_delete.
        View view_btn_delete = (View) hasViews.internalFindViewById(R.id.btn_delete);
        if (view_btn_delete!= null) {
            view_btn_delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    GuestDeleteFragment_.this.btn_delete();
                }

            }
            );
        }
        // Runs after the button is wired.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // mSendableStatistics is the only saved value.
        savedInstanceState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // An absent key reads as false.
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    /**
     * Has no argument setters, so build() attaches an args Bundle that holds only what the base
     * builder put in it.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder <GuestDeleteFragment_ .FragmentBuilder_, GuestDeleteFragment>
    {


        @Override
        public GuestDeleteFragment build() {
            GuestDeleteFragment_ fragment_ = new GuestDeleteFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
