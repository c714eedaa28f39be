/*
 * Concrete share-members fragment that connects the parent's logic to the view system. onCreate
 * copies the mode and group id arguments into the parent's fields and restores the statistics
 * flag. onCreateView inflates the member list layout unless the parent already supplied a view.
 * onViewCreated then triggers onViewChanged, which finds the recycler view and runs the parent's
 * after-views setup. Callers build instances through the nested builder, which puts both ints into
 * the arguments bundle.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareMembersFragment_ extends evrivia.kango_roo.app.fragments.ShareMembersFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them back.
     */
    public final static String M_ARG_MODE_ARG = "mArgMode";
    public final static String M_ARG_GROUP_ID_ARG = "mArgGroupId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    // keep track of the injected beans to avoid calling inject for them
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T > clazz) {
        return ((T) beans_ .get(clazz));
    }

    @Override
    public<T >void putBean(Class<T > clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current while init_ runs, so
        // registerOnViewChangedListener attaches to it. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before inflation and after onDestroyView, so a lookup made then finds
        // nothing.
        return ((contentView_ == null)?null:contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fixed layout is inflated only when the parent's onCreateView returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_share_member, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references releases the destroyed view hierarchy. onViewChanged assigns
        // them again when a new view is created.
        contentView_ = null;
        recycler_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so mArgMode and mArgGroupId are already set when the
        // parent's lifecycle code runs.
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which assigns recycler_view before calledBaseAfterViews needs it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycler_view = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or missing key leaves the field unchanged, which is 0 on a new
        // instance.
        if (args!= null) {
            if (args.containsKey(M_ARG_MODE_ARG)) {
                mArgMode = args.getInt(M_ARG_MODE_ARG);
            }
            if (args.containsKey(M_ARG_GROUP_ID_ARG)) {
                mArgGroupId = args.getInt(M_ARG_GROUP_ID_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only this flag is saved; mode and group id come back from the arguments bundle when the
        // fragment is recreated.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ShareMembersFragment>
    {


        /**
         * Each call creates a new fragment carrying every argument set on this builder so far.
         */
        @Override
        public ShareMembersFragment build() {
            ShareMembersFragment_ fragment_ = new ShareMembersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgMode(int mArgMode) {
            args.putInt(ShareMembersFragment_.M_ARG_MODE_ARG, mArgMode);
            return this;
        }

        public FragmentBuilder_ mArgGroupId(int mArgGroupId) {
            args.putInt(ShareMembersFragment_.M_ARG_GROUP_ID_ARG, mArgGroupId);
            return this;
        }

    }

}
