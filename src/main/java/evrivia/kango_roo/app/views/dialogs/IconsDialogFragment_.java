/*
 * Extends IconsDialogFragment with argument injection, a builder, and a picker view subclass that
 * inflates its layout and binds its fields. Fragment arguments are read into mArgIcon inside
 * onCreate before the base class runs, so onCreateView can pass the icon to
 * IconPickerDialogView_.build. That view registers itself on its own notifier in its constructor.
 * build then calls onFinishInflate, which inflates dialog_icon_picker once and fires the notifier.
 * onViewChanged binds the three views, attaches the keyword watcher and runs calledAfterViews.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.IconInfo;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IconsDialogFragment_
    extends IconsDialogFragment
    implements BeanHolder, HasViews
{

    /**
     * Bundle key shared by the builder's mArgIcon method and injectFragmentArguments_.
     */
    public static final String M_ARG_ICON_ARG = "mArgIcon";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ injects the fragment arguments while this fragment's notifier is current, and it
        // does so before super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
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

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IconsDialogFragment_.FragmentBuilder_ builder() {
        return new IconsDialogFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T_ extends Object >T_ getBean(Class<T_> beanClass) {
        return ((T_) beans_ .get(beanClass));
    }

    public<T_ extends Object >void putBean(Class<T_> beanClass, T_ bean) {
        beans_ .put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // When the key is absent, mArgIcon keeps its value. The value is read back as
            // Serializable, matching how the builder stores it.
            if (args_.containsKey(M_ARG_ICON_ARG)) {
                mArgIcon = ((IconInfo) args_.getSerializable(M_ARG_ICON_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<IconsDialogFragment_.FragmentBuilder_, IconsDialogFragment>
    {


        @Override
        public IconsDialogFragment build() {
            IconsDialogFragment_ fragment_ = new IconsDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public IconsDialogFragment_.FragmentBuilder_ mArgIcon(IconInfo mArgIcon) {
            // Stores the icon under M_ARG_ICON_ARG. A null stored here makes injection set
            // mArgIcon to null.
            args.putSerializable(IconsDialogFragment_ .M_ARG_ICON_ARG, mArgIcon);
            return this;
        }

    }

    public final static class IconPickerDialogView_
        extends IconsDialogFragment.IconPickerDialogView
        implements HasViews, OnViewChangedListener
    {

        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
        /**
         * Stops the layout from being inflated twice, since build calls onFinishInflate directly.
         */
        private boolean alreadyInflated_ = false;

        public IconPickerDialogView_(Context context, final IconInfo iconInfo) {
            super(context, iconInfo);
            // Runs after the super constructor has seeded mIcon, and registers this view for
            // view-change notification.
            init_();
        }

        public static IconsDialogFragment.IconPickerDialogView build(Context context, final IconInfo iconInfo) {
            IconsDialogFragment_.IconPickerDialogView_ instance = new IconsDialogFragment_.IconPickerDialogView_(context, iconInfo);
            // The view is created in code, not from XML, so onFinishInflate is called here to
            // inflate and bind it before it is returned.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                // Inflates into this FrameLayout. The notification that follows calls
                // onViewChanged on this same view.
                inflate(getContext(), R.layout.dialog_icon_picker, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // Makes this view's notifier current just long enough for
            // registerOnViewChangedListener to attach this view to it, then restores the previous
            // one.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @SuppressWarnings("unchecked")
        public<T extends View> T internalFindViewById(int id) {
            // Searches this view's own hierarchy, which the inflate call in onFinishInflate
            // populates.
            return ((T) findViewById(id));
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            edit_keyword = ((EditText) hasViews.internalFindViewById(R.id.edit_keyword));
            recycler_view_icon = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_icon));
            recycler_view_shortcut = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_shortcut));
            {
                // The watcher is added only if edit_keyword exists. After each edit it forwards
                // the text to afterKeywordChanged, which uses the mIconAdapter created in
                // calledAfterViews.
                TextView view = ((TextView) hasViews.internalFindViewById(R.id.edit_keyword));
                if (view!= null) {
                    view.addTextChangedListener(new TextWatcher() {


                        @Override
                        public void afterTextChanged(Editable s) {
                            IconsDialogFragment_.IconPickerDialogView_.this.afterKeywordChanged(s);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                    });
                }
            }
            // Runs last, so every bound field is set before calledAfterViews uses it.
            calledAfterViews();
        }

    }

}
