/*
 * Subclasses ColorsDialogFragment and its picker view to wire them through AndroidAnnotations. The
 * fragment subclass reads mArgIsSolid from the arguments before the parent's onCreate, and its
 * builder writes that flag. ColorPickerDialogView_ registers itself on its own notifier in its
 * constructor. build() then calls onFinishInflate, which inflates dialog_color_picker into the
 * view and fires the notifier, so onViewChanged binds recycler_view and button_close and then runs
 * calledAfterViews. The fields are set before calledAfterViews reads them only because inflation
 * happens before the notification.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ColorsDialogFragment_
    extends ColorsDialogFragment
    implements HasViews, BeanHolder
{

    /**
     * The builder and injectFragmentArguments_ use the same literal.
     */
    public static final String M_ARG_IS_SOLID_ARG = "mArgIsSolid";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap around creation is undone right after, so other components keep their
        // own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null while no content view is held.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Holds the picker view that the parent builds.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so lookups after view destruction return null.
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

    public static ColorsDialogFragment_.FragmentBuilder_ builder() {
        return new ColorsDialogFragment_.FragmentBuilder_();
    }

    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, mArgIsSolid stays true.
            if (args_.containsKey("mArgIsSolid")) {
                mArgIsSolid = args_.getBoolean("mArgIsSolid");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ColorsDialogFragment_.FragmentBuilder_, ColorsDialogFragment>
    {


        @Override
        public ColorsDialogFragment build() {
            ColorsDialogFragment_ fragment_ = new ColorsDialogFragment_();
            // The flag travels in the arguments Bundle and is read back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ColorsDialogFragment_.FragmentBuilder_ mArgIsSolid(boolean mArgIsSolid) {
            args.putBoolean("mArgIsSolid", mArgIsSolid);
            return this;
        }

    }

    public final static class ColorPickerDialogView_
        extends ColorsDialogFragment.ColorPickerDialogView
        implements HasViews, OnViewChangedListener
    {

        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
        /**
         * Set on the first onFinishInflate so a later call neither inflates the layout again nor
         * rebinds the views.
         */
        private boolean alreadyInflated_ = false;

        public ColorPickerDialogView_(Context context, boolean isSolid) {
            super(context, isSolid);
            // Runs in the constructor, so the listener is registered before build() triggers
            // inflation.
            init_();
        }

        public static ColorsDialogFragment.ColorPickerDialogView build(Context context, boolean isSolid) {
            ColorsDialogFragment_.ColorPickerDialogView_ instance = new ColorsDialogFragment_.ColorPickerDialogView_(context, isSolid);
            // Called directly because this view is created in code; inflation and view binding
            // happen here.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                // The layout's children are added to this view before notifying, so the lookups in
                // onViewChanged find them.
                inflate(getContext(), R.layout.dialog_color_picker, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            // The parent's onFinishInflate runs on every call, inflated or not.
            super.onFinishInflate();
        }

        private void init_() {
            // This view's notifier is current only during registration, so the listener lands on
            // it, and the previous notifier is restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            // Searches this view's own children, where the layout was inflated.
            return findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            // The casts depend on the layout ids having these types; an id missing from the layout
            // leaves the field null.
            recycler_view = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
            button_close = ((ThemeButton) hasViews.internalFindViewById(R.id.button_close));
            // Runs after both fields are set, because calledAfterViews uses them.
            calledAfterViews();
        }

    }

}
