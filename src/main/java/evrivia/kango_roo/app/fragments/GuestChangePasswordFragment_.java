/*
 * Concrete subclass that binds GuestChangePasswordFragment to fragment_guest_change_password, to
 * its mArgScreen and mArgHash arguments and to its saved state. onCreate swaps in this instance's
 * notifier, runs init_ and then the parent onCreate, and afterwards restores the previous
 * notifier. After the view is created, the notifier calls onViewChanged, which finds both password
 * fields, wires the change button to btn_change and calls calledBaseAfterViews. onDestroyView
 * clears the root view and both field references.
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

public final class GuestChangePasswordFragment_
        extends GuestChangePasswordFragment
        implements HasViews, OnViewChangedListener, BeanHolder
{


    /**
     * Set in onCreateView and cleared in onDestroyView; while it is null, every lookup returns
     * null.
     */
    private View contentView_;

    public static final String M_ARG_SCREEN_ARG = "mArgScreen";
    public static final String M_ARG_HASH_ARG = "mArgHash";
    /**
     * Current notifier during onCreate only, so the listener registration in init_ binds to this
     * fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; an unknown class yields null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate so other fragments created later
        // do not register with this one.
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
                        // The parent's view is used if it returns one; otherwise the password
                        // layout is inflated without attaching to the container.
                        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guest_change_password, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Field references are dropped so the destroyed view hierarchy is not kept alive by this
        // fragment.
        contentView_ = null;
        edit_password = null;
        edit_password2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Loads dialog_title_err once for the error dialogs shown by onEvent.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialog_title_err = resources_.getString(R.string.dialog_title_err);
        // Runs before calledAfterInject, so the hook sees the injected mArgScreen and mArgHash.
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
        calledAfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the lookups only after contentView_ exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GuestChangePasswordFragment_.FragmentBuilder_ builder() {
        return new GuestChangePasswordFragment_.FragmentBuilder_();
    }

    @SuppressWarnings(value = "unchecked")
    public <T> T getBean(Class<T> beanSuperClass) {
        return ((T)beans_.get(beanSuperClass));
    }

    public <T> void putBean(Class<T> beanSuperClass, T bean) {
        beans_.put(beanSuperClass, bean);
    }

    /**
     * The button listener is attached only if btn_change exists in the layout; the two password
     * fields are assigned whatever the lookup returns, null included.
     */
    public void onViewChanged(HasViews hasViews) {
        edit_password = ((ThemeInputEditText) hasViews.internalFindViewById(R.id.edit_password));
        edit_password2 = ((ThemeInputEditText) hasViews.internalFindViewById(R.id.edit_password2));
        View view_btn_change = (View) hasViews.internalFindViewById(R.id.btn_change);
        if (view_btn_change!= null) {
            view_btn_change.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    GuestChangePasswordFragment_.this.btn_change();
                }

            }
            );
        }
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        if (args!= null) {
            // A missing key leaves the field null. For example, a builder given only
            // mArgScreen(CHANGE_PASSWORD) leaves mArgHash null, and that case does not use it.
            if (args.containsKey(M_ARG_SCREEN_ARG)) {
                mArgScreen = ((GuestActivity.TypeScreen) args.getSerializable(M_ARG_SCREEN_ARG));
            }
            if (args.containsKey(M_ARG_HASH_ARG)) {
                mArgHash = args.getString(M_ARG_HASH_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only mSendableStatistics survives through saved state.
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
     * Setters write into the args Bundle under the same keys as the M_ARG constants. build() makes
     * a fresh instance and attaches the Bundle as its arguments.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder <GuestChangePasswordFragment_ .FragmentBuilder_, GuestChangePasswordFragment>
    {


        @Override
        public GuestChangePasswordFragment build() {
            GuestChangePasswordFragment_ fragment_ = new GuestChangePasswordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public GuestChangePasswordFragment_ .FragmentBuilder_ mArgScreen(GuestActivity.TypeScreen mArgScreen) {
            args.putSerializable("mArgScreen", mArgScreen);
            return this;
        }

        public GuestChangePasswordFragment_ .FragmentBuilder_ mArgHash(String mArgHash) {
            args.putString("mArgHash", mArgHash);
            return this;
        }

    }

}
