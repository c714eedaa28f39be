/*
 * Subclass of SingleChoiceDialogFragment whose builder writes titleId and itemsId as ints into the
 * arguments Bundle; onCreate reads them back into the package-private fields. Because the Bundle
 * stays with the fragment, the same ids are read again each time the fragment is created anew. The
 * content view reference and the bean map back the HasViews and BeanHolder interfaces.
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

/**
 * Injects the builder arguments into SingleChoiceDialogFragment fields. Create it with builder();
 * plain construction leaves the ids at 0.
 */
public final class SingleChoiceDialogFragment_
    extends SingleChoiceDialogFragment
    implements HasViews, BeanHolder
{

    /**
     * The builder and injectFragmentArguments_ use these same strings as literals, so changing a
     * key means changing every place it appears.
     */
    public static final String TITLE_ID_ARG = "titleId";
    public static final String ITEMS_ID_ARG = "itemsId";
    /**
     * Fired from onViewCreated for listeners registered while it was current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class; a second put for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap is limited to creation and restored afterwards, so other components
        // keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are filled before super.onCreate, so they are set before the framework calls
        // onCreateDialog.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No content view exists before onCreateView or after onDestroyView, so lookups return
        // null then.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records the returned view for internalFindViewById.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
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
        // Notifies after the base class, so listeners see the created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SingleChoiceDialogFragment_.FragmentBuilder_ builder() {
        return new SingleChoiceDialogFragment_.FragmentBuilder_();
    }

    public<T >T getBean(Class<T> beanClass) {
        // Returns null when nothing was stored for that class; the cast is unchecked.
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Missing arguments or keys leave the fields at their current values, 0 for a fresh
        // instance.
        if (args_!= null) {
            if (args_.containsKey("titleId")) {
                titleId = args_.getInt("titleId");
            }
            if (args_.containsKey("itemsId")) {
                itemsId = args_.getInt("itemsId");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SingleChoiceDialogFragment_.FragmentBuilder_, SingleChoiceDialogFragment>
    {


        @Override
        public SingleChoiceDialogFragment build() {
            // Creates the underscore subclass so argument injection runs, though the declared
            // return type is the base class.
            SingleChoiceDialogFragment_ fragment_ = new SingleChoiceDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Chained setter; an id that is never set is absent from the Bundle, and the field stays
         * 0.
         */
        public SingleChoiceDialogFragment_.FragmentBuilder_ titleId(int titleId) {
            args.putInt("titleId", titleId);
            return this;
        }

        public SingleChoiceDialogFragment_.FragmentBuilder_ itemsId(int itemsId) {
            args.putInt("itemsId", itemsId);
            return this;
        }

    }

}
