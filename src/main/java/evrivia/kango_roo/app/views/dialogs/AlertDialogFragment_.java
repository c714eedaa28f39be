/*
 * Adds argument handling and view lookup to AlertDialogFragment. FragmentBuilder_ stores the
 * title, the message, their resource ids and the neutral button text id in an arguments Bundle.
 * onCreate copies every present key back into the inherited fields before the superclass runs,
 * which is before onCreateDialog reads them. Each instance keeps its own content view reference,
 * from onCreateView to onDestroyView, and its own bean map with one entry per class key.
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

public final class AlertDialogFragment_
    extends AlertDialogFragment
    implements HasViews, BeanHolder
{

    public static final String TITLE_ARG = "title";
    public static final String MESSAGE_ARG = "message";
    public static final String TITLE_ID_ARG = "titleId";
    public static final String MESSAGE_ID_ARG = "messageId";
    public static final String NEUTRAL_BUTTON_TEXT_ID_ARG = "neutralButtonTextId";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while setup runs, so registrations made
        // meanwhile belong to this instance, and then the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView stores a view, and again after onDestroyView.
        return ((this.contentView_ == null)?((T) null):((T) this.contentView_.findViewById(id))) ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the superclass returns no view, as can happen for a dialog built in onCreateDialog,
        // contentView_ stays null and lookups return null.
        View superResult = super.onCreateView(inflater, container, savedInstanceState);
        this.contentView_ = superResult;
        return superResult;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    public static AlertDialogFragment_.FragmentBuilder_ builder() {
        return new AlertDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast that returns whatever was stored under the class, or null when nothing
        // was put.
        return ((T) this.beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the earlier bean.
        this.beans_.put(clazz, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Missing keys keep their defaults. For example, builder().titleId(a).messageId(b).build()
        // leaves message null, so onCreateDialog takes the resource id branch.
        if (args_!= null) {
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(MESSAGE_ARG)) {
                message = args_.getString(MESSAGE_ARG);
            }
            if (args_.containsKey(TITLE_ID_ARG)) {
                titleId = args_.getInt(TITLE_ID_ARG);
            }
            if (args_.containsKey(MESSAGE_ID_ARG)) {
                messageId = args_.getInt(MESSAGE_ID_ARG);
            }
            if (args_.containsKey(NEUTRAL_BUTTON_TEXT_ID_ARG)) {
                neutralButtonTextId = args_.getInt(NEUTRAL_BUTTON_TEXT_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AlertDialogFragment_.FragmentBuilder_, AlertDialogFragment>
    {


        @Override
        public AlertDialogFragment build() {
            // Each build creates a fresh fragment that carries all the arguments put so far.
            AlertDialogFragment_ fragment_ = new AlertDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AlertDialogFragment_.FragmentBuilder_ title(String title) {
            args.putString(AlertDialogFragment_.TITLE_ARG, title);
            return this;
        }

        public AlertDialogFragment_.FragmentBuilder_ message(String message) {
            args.putString(AlertDialogFragment_.MESSAGE_ARG, message);
            return this;
        }

        public AlertDialogFragment_.FragmentBuilder_ titleId(int titleId) {
            args.putInt(AlertDialogFragment_.TITLE_ID_ARG, titleId);
            return this;
        }

        public AlertDialogFragment_.FragmentBuilder_ messageId(int messageId) {
            args.putInt(AlertDialogFragment_.MESSAGE_ID_ARG, messageId);
            return this;
        }

        public AlertDialogFragment_.FragmentBuilder_ neutralButtonTextId(int neutralButtonTextId) {
            args.putInt(AlertDialogFragment_.NEUTRAL_BUTTON_TEXT_ID_ARG, neutralButtonTextId);
            return this;
        }
    }

}
