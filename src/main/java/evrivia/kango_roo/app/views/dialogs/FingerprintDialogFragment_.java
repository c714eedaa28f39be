/*
 * Extends FingerprintDialogFragment with the view lookup, bean storage and builder hooks that the
 * AndroidAnnotations API expects. onCreate routes view-change listener registration to this
 * fragment's own notifier. onCreateView keeps the root view so internalFindViewById can search it,
 * and onViewCreated fires the notifier once that view exists. onDestroyView drops the root, so
 * lookups made after it return null.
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

public final class FingerprintDialogFragment_
    extends FingerprintDialogFragment
    implements BeanHolder, HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ and super.onCreate run, this fragment's notifier is the current one, so any
        // listener registered in that window attaches here. The previous notifier is restored
        // afterwards, which leaves other components unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Returns null while no content view is held, that is before onCreateView or after
        // onDestroyView.
        return ((T) contentView_ == null?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the superclass has finished its own view setup, so registered listeners
        // see the completed view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FingerprintDialogFragment_.FragmentBuilder_ builder() {
        return new FingerprintDialogFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T_ extends Object >T_ getBean(Class<T_> beanClass) {
        // Returns null for a class that was never passed to putBean.
        return ((T_) beans_ .get(beanClass));
    }

    public<T_ extends Object >void putBean(Class<T_> beanClass, T_ bean) {
        beans_ .put(beanClass, bean);
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FingerprintDialogFragment_.FragmentBuilder_, FingerprintDialogFragment>
    {


        @Override
        public FingerprintDialogFragment build() {
            FingerprintDialogFragment_ fragment_ = new FingerprintDialogFragment_();
            // The fragment takes the builder's argument bundle as its arguments, which the
            // framework keeps across recreation.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
