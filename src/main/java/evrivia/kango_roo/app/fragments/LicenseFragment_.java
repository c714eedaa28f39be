/*
 * Subclass of LicenseFragment that uses the AndroidAnnotations runtime to read the license type
 * from fragment arguments, bind the text view and offer a builder. In onCreate, init_ registers
 * this fragment with its own notifier, copies the mArgType argument and restores saved state, all
 * before super.onCreate. Once the view exists, onViewCreated triggers onViewChanged, which binds
 * text_license and calls calledBaseAfterViews so that the text can be loaded.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LicenseFragment_ extends LicenseFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Shared key: the builder writes the type under it, and injectFragmentArguments_ reads it
     * back.
     */
    public static final String M_ARG_TYPE_ARG = "mArgType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap lasts only for init_ and super.onCreate, so listener registration
        // targets this fragment's notifier and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(contentView_ == null ? null : contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the license layout, which must hold the text_license id looked up in
            // onViewChanged.
            contentView_ = inflater.inflate(R.layout.fragment_license, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared together with the root view so that no destroyed view stays referenced.
        text_license = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LicenseFragment_.FragmentBuilder_ builder() {
        return new LicenseFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T>
    T getBean(Class<T> beanClass) {
        return ((T)beans_.get(beanClass));
    }

    public  <T>
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        text_license = ((TextView) hasViews.internalFindViewById(R.id.text_license));
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or with no value under the key, mArgType keeps its OSS default; a
        // value that is present is cast straight to TypeLicense.
        if ((args_!= null)&&args_.containsKey(M_ARG_TYPE_ARG)) {
            mArgType = ((LicenseFragment.TypeLicense) args_.getSerializable(M_ARG_TYPE_ARG));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LicenseFragment_.FragmentBuilder_, LicenseFragment>
    {


        @Override
        public LicenseFragment build() {
            LicenseFragment_ fragment_ = new LicenseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The enum is stored as a Serializable, which is why the reader uses getSerializable. For
         * example, builder().mArgType(TypeLicense.OSS).build() yields a fragment whose arguments
         * hold OSS under mArgType.
         */
        public LicenseFragment_.FragmentBuilder_ mArgType(TypeLicense mArgType) {
            args.putSerializable(M_ARG_TYPE_ARG, mArgType);
            return this;
        }
    }

}
