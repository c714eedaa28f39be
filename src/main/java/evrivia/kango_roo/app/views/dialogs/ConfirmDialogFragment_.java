/*
 * Subclasses ConfirmDialogFragment so its fields can be set through fragment arguments. The nested
 * builder writes the title, message, resource ids and outside-touch flag into a Bundle.
 * injectFragmentArguments_ copies each key that is present back into the matching field before the
 * parent's onCreate, and absent keys leave the defaults. Because onCreateDialog reads those fields
 * after onCreate, the values are in place when the dialog is built. The HasViews and BeanHolder
 * parts keep a content view, a notifier and a class-keyed bean map.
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

public final class ConfirmDialogFragment_
    extends ConfirmDialogFragment
    implements HasViews, BeanHolder
{

    /**
     * Each key matches the name of the field it fills and the literal used by the builder and the
     * injection code.
     */
    public static final String TITLE_ARG = "title";
    public static final String MESSAGE_ARG = "message";
    public static final String TITLE_ID_ARG = "titleId";
    public static final String MESSAGE_ID_ARG = "messageId";
    public static final String POSITIVE_TEXT_ID_ARG = "positiveTextId";
    public static final String NEGATIVE_TEXT_ID_ARG = "negativeTextId";
    public static final String CANCELED_ON_TOUCH_OUTSIDE_ARG = "canceledOnTouchOutside";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while its own creation runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no content view is held.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so later lookups cannot reach a destroyed view.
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

    public static ConfirmDialogFragment_.FragmentBuilder_ builder() {
        return new ConfirmDialogFragment_.FragmentBuilder_();
    }

    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments, every field keeps its default: null strings, zero ids, OK and Cancel
        // labels, and cancel on outside touch.
        if (args_!= null) {
            if (args_.containsKey("title")) {
                title = args_.getString("title");
            }
            if (args_.containsKey("message")) {
                // If this message is non-empty, onCreateDialog ignores messageId and titleId.
                message = args_.getString("message");
            }
            if (args_.containsKey("titleId")) {
                // Zero means no title when onCreateDialog takes the resource-id branch.
                titleId = args_.getInt("titleId");
            }
            if (args_.containsKey("messageId")) {
                messageId = args_.getInt("messageId");
            }
            if (args_.containsKey("positiveTextId")) {
                // Replaces the OK label only when the key is present.
                positiveTextId = args_.getInt("positiveTextId");
            }
            if (args_.containsKey("negativeTextId")) {
                negativeTextId = args_.getInt("negativeTextId");
            }
            if (args_.containsKey("canceledOnTouchOutside")) {
                // False keeps the dialog open when the user touches outside it.
                canceledOnTouchOutside = args_.getBoolean("canceledOnTouchOutside");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ConfirmDialogFragment_.FragmentBuilder_, ConfirmDialogFragment>
    {


        @Override
        public ConfirmDialogFragment build() {
            ConfirmDialogFragment_ fragment_ = new ConfirmDialogFragment_();
            // Arguments attached here are read back in onCreate, and they also return when the
            // system recreates the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Shown only together with a non-empty message string.
         */
        public ConfirmDialogFragment_.FragmentBuilder_ title(String title) {
            args.putString("title", title);
            return this;
        }

        /**
         * A non-empty value makes the string title and message the ones shown.
         */
        public ConfirmDialogFragment_.FragmentBuilder_ message(String message) {
            args.putString("message", message);
            return this;
        }

        /**
         * Ignored when a non-empty message string is also set.
         */
        public ConfirmDialogFragment_.FragmentBuilder_ titleId(int titleId) {
            args.putInt("titleId", titleId);
            return this;
        }

        public ConfirmDialogFragment_.FragmentBuilder_ messageId(int messageId) {
            args.putInt("messageId", messageId);
            return this;
        }

        /**
         * Resource id for the positive label, replacing OK.
         */
        public ConfirmDialogFragment_.FragmentBuilder_ positiveTextId(int positiveTextId) {
            args.putInt("positiveTextId", positiveTextId);
            return this;
        }

        /**
         * Resource id for the negative label, replacing Cancel.
         */
        public ConfirmDialogFragment_.FragmentBuilder_ negativeTextId(int negativeTextId) {
            args.putInt("negativeTextId", negativeTextId);
            return this;
        }

        /**
         * Passing false keeps the dialog open when the user touches outside it.
         */
        public ConfirmDialogFragment_.FragmentBuilder_ canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            args.putBoolean("canceledOnTouchOutside", canceledOnTouchOutside);
            return this;
        }

    }

}
