/*
 * Adds argument injection, view lookup and a builder to ScheduleMenuDialogFragment. The builder
 * stores the anchor and highlight Rects as Parcelables in the arguments Bundle, and onCreate
 * copies them into mArgAnchor and mArgHighlight. The nested MenuPickerDialogView_ inflates
 * dialog_view_menu_picker into itself, binds the balloon and tail views, wires the edit and copy
 * rows, and then calls calledAfterViews. The fragment's content view is tracked from onCreateView
 * until onDestroyView.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.graphics.Rect;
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

/**
 * Fills the anchor and highlight Rects from the fragment arguments before the base onCreate runs,
 * and builds the balloon view.
 */
public final class ScheduleMenuDialogFragment_
    extends ScheduleMenuDialogFragment
    implements BeanHolder, HasViews
{

    /**
     * The builder writes and injectFragmentArguments_ reads under these keys, so both sides must
     * use the same strings.
     */
    public static final String M_ARG_ANCHOR_ARG = "mArgAnchor";
    public static final String M_ARG_HIGHLIGHT_ARG = "mArgHighlight";
    /**
     * Listeners registered while this notifier is current are told about the view when
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bean store behind getBean and putBean, keyed by class; putting a second bean for the same
     * class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier current and returns the one it displaced,
        // which is put back after super.onCreate so the swap stays limited to creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the base onCreate can already use the
        // anchor and highlight Rects.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the window between onCreateView and onDestroyView.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is kept so internalFindViewById can search it until onDestroyView
        // clears it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the base call so that later lookups return null instead of reaching into a
        // destroyed hierarchy.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base onViewCreated, so listeners see a view the base class has already
        // set up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ScheduleMenuDialogFragment_.FragmentBuilder_ builder() {
        return new ScheduleMenuDialogFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when no bean of that class was put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or a missing key, the field keeps the value it already had.
        if (args_!= null) {
            if (args_.containsKey(M_ARG_ANCHOR_ARG)) {
                // A key stored with a null Rect passes containsKey and sets the field to null.
                mArgAnchor = args_.getParcelable(M_ARG_ANCHOR_ARG);
            }
            if (args_.containsKey(M_ARG_HIGHLIGHT_ARG)) {
                mArgHighlight = args_.getParcelable(M_ARG_HIGHLIGHT_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ScheduleMenuDialogFragment_.FragmentBuilder_, ScheduleMenuDialogFragment>
    {


        @Override
        public ScheduleMenuDialogFragment build() {
            // build always creates the underscore subclass, so injection runs even though the
            // declared return type is the base class.
            ScheduleMenuDialogFragment_ fragment_ = new ScheduleMenuDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder so calls can be chained before build.
         */
        public ScheduleMenuDialogFragment_.FragmentBuilder_ mArgAnchor(Rect mArgAnchor) {
            args.putParcelable(M_ARG_ANCHOR_ARG, mArgAnchor);
            return this;
        }

        public ScheduleMenuDialogFragment_.FragmentBuilder_ mArgHighlight(Rect mArgHighlight) {
            args.putParcelable(M_ARG_HIGHLIGHT_ARG, mArgHighlight);
            return this;
        }

    }

    /**
     * View built in code rather than from XML; only build calls onFinishInflate, so creating it
     * with new alone leaves it empty.
     */
    public static final class MenuPickerDialogView_
        extends ScheduleMenuDialogFragment.MenuPickerDialogView
        implements HasViews, OnViewChangedListener
    {

        /**
         * Guards against inflating the layout a second time if onFinishInflate is reached again.
         */
        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public MenuPickerDialogView_(Context context, Rect anchor, Rect highlight, OnViewClickListener onViewClickListener) {
            super(context, anchor, highlight, onViewClickListener);
            init_();
        }

        public static ScheduleMenuDialogFragment.MenuPickerDialogView build(Context context, Rect anchor, Rect highlight, OnViewClickListener onViewClickListener) {
            // Built in code, so onFinishInflate is called by hand to inflate and bind.
            ScheduleMenuDialogFragment_.MenuPickerDialogView_ instance = new ScheduleMenuDialogFragment_.MenuPickerDialogView_(context, anchor, highlight, onViewClickListener);
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            // On the first call only, the layout is inflated into this view and the notifier
            // fires, which reaches onViewChanged through the listener registered in init_.
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.dialog_view_menu_picker, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            // The base onFinishInflate runs after binding, so it can already use the fields set in
            // onViewChanged.
            super.onFinishInflate();
        }

        private void init_() {
            // This view's notifier is made current only long enough to register the view as its
            // listener, and the previous notifier is then restored.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            // Searches this view's own children, which hold the inflated layout.
            return findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            // The fields are assigned even when a view is missing, leaving them null; click
            // listeners below are set only on views that exist.
            layout_balloon = hasViews.internalFindViewById(R.id.layout_balloon);
            img_tail_upper = hasViews.internalFindViewById(R.id.img_tail_upper);
            img_tail_lower = hasViews.internalFindViewById(R.id.img_tail_lower);
            View view_layout_edit = hasViews.internalFindViewById(R.id.layout_edit);
            View view_layout_copy = hasViews.internalFindViewById(R.id.layout_copy);
            if (view_layout_edit != null) {
                view_layout_edit.setOnClickListener(view -> MenuPickerDialogView_.this.layout_edit());
            }
            if (view_layout_copy != null) {
                view_layout_copy.setOnClickListener(view -> MenuPickerDialogView_.this.layout_copy());
            }
            // Runs last, after every field is assigned and both listeners are set.
            calledAfterViews();
        }

    }

}
