/*
 * Subclass of DateTimeDialogFragment that fills mArgDateTime from the fragment arguments, keeps
 * the created content view for id lookups, holds a class-keyed bean map and offers a builder. The
 * builder stores a DateTime under the mArgDateTime key, and build() makes an instance of this
 * subclass. onCreate reads that entry back before the superclass onCreate, so the configuration is
 * in place when onCreateView reads its mode.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DateTimeDialogFragment_ extends DateTimeDialogFragment implements HasViews, BeanHolder {

    public final static String M_ARG_DATE_TIME_ARG = "mArgDateTime";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is set
        // only between them.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves mArgDateTime unchanged, which is null on a fresh
        // instance. Callers therefore pass the value through the builder's mArgDateTime method.
        if (args_!= null) {
            if (args_.containsKey(M_ARG_DATE_TIME_ARG)) {
                mArgDateTime = ((DateTimeDialogFragment.DateTime) args_.getSerializable(M_ARG_DATE_TIME_ARG));
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DateTimeDialogFragment> {

        @Override
        public DateTimeDialogFragment build() {
            DateTimeDialogFragment_ fragment_ = new DateTimeDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Chainable. The value goes in through putSerializable, which is why DateTime implements
         * Serializable.
         */
        public FragmentBuilder_ mArgDateTime(DateTimeDialogFragment.DateTime mArgDateTime) {
            args.putSerializable(M_ARG_DATE_TIME_ARG, mArgDateTime);
            return this;
        }

    }

}
