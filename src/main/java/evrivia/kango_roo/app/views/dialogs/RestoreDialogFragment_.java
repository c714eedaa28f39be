/*
 * Subclass of RestoreDialogFragment that loads the two backup lists from the argument Bundle into
 * the parent's fields before the parent's onCreate. It keeps the root view returned by the parent
 * so internalFindViewById works until onDestroyView. The nested builder stores both lists as
 * Serializable values under the same keys and attaches the Bundle to a new instance. The
 * view-change notifier is installed only for the duration of onCreate and notified after
 * onViewCreated.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.network.model.BackUpDownload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestoreDialogFragment_
    extends RestoreDialogFragment
    implements BeanHolder, HasViews
{

    /**
     * These strings are the same keys that injectFragmentArguments_ reads and the builder writes.
     */
    public final static String M_ARG_BACK_UP_INFOS_ARG = "mArgBackUpInfos";
    public final static String M_ARG_OLD_APP_BACK_UP_INFOS_ARG = "mArgOldAppBackUpInfos";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made during init and the parent's onCreate target this fragment's
        // notifier; the earlier one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Filling the fields first lets the parent's onCreateView build the picker with both lists
        // in place.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The stored view is released together with the destroyed hierarchy.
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

    /**
     * This static method can be used to get an builder that will create the fragment.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends Object> T getBean(Class<T> beanClass) {
        // Gives null for any class without a stored bean.
        return ((T) beans_.get(beanClass));
    }

    public <T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A list whose key is absent stays null and is passed to the picker as null.
        if (args!= null) {
            if (args.containsKey("mArgBackUpInfos")) {
                // The list is read back as a Serializable and cast unchecked to the element type.
                mArgBackUpInfos = ((ArrayList<BackUpDownload.BackUpInfo> ) args.getSerializable("mArgBackUpInfos"));
            }
            if (args.containsKey("mArgOldAppBackUpInfos")) {
                mArgOldAppBackUpInfos = ((ArrayList<BackUpDownload.BackUpInfo> ) args.getSerializable("mArgOldAppBackUpInfos"));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RestoreDialogFragment>
    {


        @Override
        public RestoreDialogFragment build() {
            RestoreDialogFragment_ fragment_ = new RestoreDialogFragment_();
            // Only the lists set through the two setters reach the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgBackUpInfos(ArrayList<BackUpDownload.BackUpInfo>  mArgBackUpInfos) {
            // Stored as a Serializable, which ArrayList is.
            args.putSerializable("mArgBackUpInfos", mArgBackUpInfos);
            return this;
        }

        public FragmentBuilder_ mArgOldAppBackUpInfos(ArrayList<BackUpDownload.BackUpInfo>  mArgOldAppBackUpInfos) {
            args.putSerializable("mArgOldAppBackUpInfos", mArgOldAppBackUpInfos);
            return this;
        }

    }

}
