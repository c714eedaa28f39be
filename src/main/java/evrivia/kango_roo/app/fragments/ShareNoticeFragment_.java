/*
 * Concrete notice-settings fragment that connects the parent's logic to the view system. onCreate
 * restores the statistics flag while this instance's notifier is current. onCreateView inflates
 * the notice layout unless the parent already supplied a view. onViewCreated triggers
 * onViewChanged, which finds the three option rows, the sound toggle and two dividers, and routes
 * every row's click to clickPattern before running the parent's after-views setup. The builder
 * takes no arguments and only creates the instance.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeDivider;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareNoticeFragment_
        extends evrivia.kango_roo.app.fragments.ShareNoticeFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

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
        // This instance's notifier is current while init_ runs, so the registration in init_
        // attaches to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null when no content view exists, before inflation or after onDestroyView.
        return ((contentView_ == null)?null:contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The fixed layout is used only when the parent's onCreateView returned no view.
            contentView_ = inflater.inflate(R.layout.fragment_share_notice, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears every view field so the destroyed hierarchy is not kept alive. onViewChanged
        // fills them again for the next view.
        text_notice = null;
        text_badge = null;
        text_all = null;
        toggle_sound = null;
        divider3 = null;
        divider4 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This screen has no fragment arguments, so only the saved flag is restored.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout yields null here, and the null check below then skips
        // that view's click listener.
        text_notice = ((ThemeTextView) hasViews.internalFindViewById(R.id.text_notice));
        text_badge = ((ThemeTextView) hasViews.internalFindViewById(R.id.text_badge));
        text_all = ((ThemeTextView) hasViews.internalFindViewById(R.id.text_all));
        toggle_sound = ((ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_sound));
        divider3 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider3));
        divider4 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider4));
        {
            // All three option rows send their clicks to clickPattern, which makes the tapped row
            // the single selection.
            View view = text_notice;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        evrivia.kango_roo.app.fragments.ShareNoticeFragment_.this.clickPattern(view);
                    }

                }
                );
            }
        }
        {
            View view = text_badge;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        evrivia.kango_roo.app.fragments.ShareNoticeFragment_.this.clickPattern(view);
                    }

                }
                );
            }
        }
        {
            View view = text_all;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        evrivia.kango_roo.app.fragments.ShareNoticeFragment_.this.clickPattern(view);
                    }

                }
                );
            }
        }
        // Runs last, so calledAfterViews finds every view and click listener already in place.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only this flag survives recreation. The selected row is rebuilt from stored preferences
        // in calledAfterViews.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ShareNoticeFragment>
    {


        @Override
        public ShareNoticeFragment build() {
            // Arguments are attached even though this screen defines none of its own.
            ShareNoticeFragment_ fragment_ = new ShareNoticeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
