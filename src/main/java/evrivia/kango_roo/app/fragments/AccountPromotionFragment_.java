/*
 * Subclass that gives AccountPromotionFragment its view and click wiring. onCreate registers the
 * fragment with a notifier and restores mSendableStatistics, and onCreateView inflates the
 * promotion layout when the parent supplies none. onViewCreated fires onViewChanged, which looks
 * up three views, attaches click listeners that call button_login, text_register and text_skip,
 * and then calls calledBaseAfterViews. builder() creates instances with the argument bundle
 * attached.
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

public final class AccountPromotionFragment_
    extends AccountPromotionFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object > beans_ = new HashMap<Class<?> , Object >();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this fragment on its own notifier, which onViewCreated
        // fires later; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        // Yields null when no view is held or the id is not in the layout.
        return((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback when the parent's onCreateView returns null.
            contentView_ = inflater.inflate(R.layout.fragment_account_promotion, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view; internalFindViewById returns null until the next
        // onCreateView.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the saved flag is back in place by then.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AccountPromotionFragment_ .FragmentBuilder_ builder() {
        return new AccountPromotionFragment_ .FragmentBuilder_();
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public<T> T getBean(Class<T> beanClass) {
        return((T)(beans_.get(beanClass)));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the layout lacks the id; the checks below skip wiring
        // such a view instead of throwing.
        View view_button_login = ((View) hasViews.internalFindViewById(R.id.button_login));
        View view_text_register = ((View) hasViews.internalFindViewById(R.id.text_register));
        View view_text_skip = ((View) hasViews.internalFindViewById(R.id.text_skip));
        if (view_button_login!= null) {
            view_button_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Qualified call into the fragment's own handler, which posts the login event.
                    AccountPromotionFragment_.this.button_login();
                }

            }

            );
        }
        if (view_text_register!= null) {
            view_text_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountPromotionFragment_.this.text_register();
                }

            }

            );
        }
        if (view_text_skip!= null) {
            view_text_skip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountPromotionFragment_.this.text_skip();
                }

            }

            );
        }
        // Called after all listeners are attached, so whatever it triggers sees a wired screen.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // An absent key reads as false.
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AccountPromotionFragment_ .FragmentBuilder_, evrivia.kango_roo.app.fragments.AccountPromotionFragment>
    {


        @Override
        public evrivia.kango_roo.app.fragments.AccountPromotionFragment build() {
            AccountPromotionFragment_ fragment_ = new AccountPromotionFragment_();
            // Attaching args here makes the builder's bundle the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
