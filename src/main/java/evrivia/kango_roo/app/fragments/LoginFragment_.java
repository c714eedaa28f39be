/*
 * Concrete subclass of LoginFragment that inflates fragment_login, binds the two text fields and
 * the login button, and routes click and activity-result events to the parent's handler methods.
 * onCreate registers the fragment with its own notifier and restores the statistics flag. After
 * the view is created, onViewChanged binds the fields, attaches click listeners to the login
 * button and to the register and reminder links, and then calls calledBaseAfterViews.
 * onActivityResult forwards request code 1 to onResult, which ties the registration screen's
 * return to the parent's flag.
 */
package evrivia.kango_roo.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeIconButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFragment_
    extends LoginFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The notifier delivers onViewChanged to the listener that init_ registers on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is active only while init_ and super.onCreate run, so the
        // registration in init_ attaches to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever contentView_ is unset, that is before onCreateView and after
        // onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // fragment_login is inflated only when the parent returns no view, and attachToRoot is
            // false so the fragment manager adds the view itself.
            contentView_ = inflater.inflate(R.layout.fragment_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound fields are cleared with the root, so handlers that read them must not run
        // until onViewChanged binds them again.
        contentView_ = null;
        edit_email = null;
        edit_password = null;
        button_login = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This screen takes no arguments, so only saved state is restored.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs after the parent's onViewCreated, once the root view is in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(final Class<T> beanClazz) {
        return ((T)(beans_.get(beanClazz)));
    }

    @Override
    public <T> void putBean(final Class<T> beanClazz, final T bean) {
        beans_.put(beanClazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        edit_email = ((EditText) hasViews.internalFindViewById(R.id.edit_email));
        edit_password = ((EditText) hasViews.internalFindViewById(R.id.edit_password));
        button_login = ((ThemeIconButton) hasViews.internalFindViewById(R.id.button_login));
        // The register and reminder views are used only to attach click listeners, so they stay
        // local instead of becoming fields.
        View view_text_register = hasViews.internalFindViewById(R.id.text_register);
        View view_text_reminder = hasViews.internalFindViewById(R.id.text_reminder);
        // Each listener is attached only when its view exists in the layout, so a missing id
        // leaves that action unwired without failing.
        if (button_login!= null) {
            button_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.button_login();
                }
            }
            );
        }
        if (view_text_register!= null) {
            view_text_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.text_register();
                }
            }
            );
        }
        if (view_text_reminder!= null) {
            view_text_reminder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.text_reminder();
                }
            }
            );
        }
        // Called last so the parent's calledAfterViews finds edit_password already bound.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the statistics flag goes into saved state, and restoreSavedInstanceState_ reads it
        // back in onCreate.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A null Bundle on first creation leaves the flag at its default.
            return ;
        }
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the one used by text_register, is handled. The result code and the
        // data are ignored, so any return from that screen clears mNeedsShowRegister.
        switch (requestCode) {
            case  1 :
            {
                onResult();
                break;
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LoginFragment>
    {


        @Override
        public LoginFragment build() {
            // Returning this subclass means the built fragment gets its layout and its click
            // wiring.
            LoginFragment_ fragment_ = new LoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
