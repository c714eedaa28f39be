/*
 * Subclass of FirstStartLoginFragment that inflates fragment_login, binds the login and skip views
 * and connects clicks to the parent's handlers. onCreate registers this instance with its own
 * OnViewChangedNotifier. onViewCreated fires it, so onViewChanged assigns edit_email,
 * edit_password, button_login, text_skip and text_skip_description, attaches four click listeners
 * and then calls calledBaseAfterViews. onActivityResult sends request code 1 to onResult.
 * onDestroyView drops the bound views, and builder() creates instances with their arguments.
 */
package evrivia.kango_roo.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeIconButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FirstStartLoginFragment_
    extends FirstStartLoginFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ has to run while this fragment's notifier is current so that the registration
        // lands there; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null once contentView_ has been cleared or before it is set, so no lookup
        // outlives the view.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it returns one; fragment_login is inflated only as the
        // fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every stored view reference, both the parent's login fields and this class's skip
        // views, so none survives the destroyed hierarchy.
        contentView_ = null;
        edit_email = null;
        edit_password = null;
        button_login = null;
        text_skip = null;
        text_skip_description = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call fires onViewChanged, which binds the views and then runs calledBaseAfterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FirstStartLoginFragment_ .FragmentBuilder_ builder() {
        return new FirstStartLoginFragment_ .FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T > T getBean(Class<T> clazz) {
        // Returns null for a class with no stored bean; the cast is unchecked.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        edit_email = ((EditText) hasViews.internalFindViewById(R.id.edit_email));
        edit_password = ((EditText) hasViews.internalFindViewById(R.id.edit_password));
        button_login = ((ThemeIconButton) hasViews.internalFindViewById(R.id.button_login));
        text_skip = ((TextView) hasViews.internalFindViewById(R.id.text_skip));
        text_skip_description = ((TextView) hasViews.internalFindViewById(R.id.text_skip_description));
        // text_register and text_reminder are looked up only to attach listeners; they are not
        // kept in fields.
        View view_text_register = hasViews.internalFindViewById(R.id.text_register);
        View view_text_reminder = hasViews.internalFindViewById(R.id.text_reminder);
        // Each listener is attached only if its view exists, so a layout without that id simply
        // has no handler.
        if (button_login!= null) {
            button_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FirstStartLoginFragment_.this.button_login();
                }

            }
            );
        }
        if (view_text_register != null) {
            view_text_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Clicks on text_register go to the parent's text_register handler.
                    FirstStartLoginFragment_.this.text_register();
                }

            }
            );
        }
        if (view_text_reminder != null) {
            view_text_reminder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Clicks on text_reminder go to the parent's text_reminder handler.
                    FirstStartLoginFragment_.this.text_reminder();
                }

            }
            );
        }
        if (text_skip!= null) {
            text_skip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Leads to the confirmation dialog in FirstStartLoginFragment.text_skip.
                    FirstStartLoginFragment_.this.text_skip();
                }

            }
            );
        }
        // Called last, so calledAfterViews can make text_skip and text_skip_description visible,
        // since both fields are already assigned by then.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mSendableStatistics is the only value saved here; the text in edit_email and
        // edit_password is not stored by this method.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Missing key gives false.
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 reaches onResult; any other code is handled solely by the superclass
        // call above.
        switch (requestCode) {
            case  1 :
                onResult();
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FirstStartLoginFragment_ .FragmentBuilder_, FirstStartLoginFragment>
    {


        @Override
        public FirstStartLoginFragment build() {
            FirstStartLoginFragment_ fragment_ = new FirstStartLoginFragment_();
            // args comes from FragmentBuilder and is attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
