package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TodoFragment_ extends TodoFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that init_ registers on it, then restores the
        // old one once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no content view is held, before creation or after destruction.
        return (T)(contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating fragment_todo only when the parent supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_todo, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view tree. The next onViewChanged rebinds every field.
        contentView_ = null;
        layout_background = null;
        recycler_view_todo = null;
        switch_disp = null;
        text_no_todo = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // State is restored before super.onCreate so that the parent starts with the saved flag.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so the fields are bound only once the view
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T>T getBean(Class<T> clazz) {
        // An unknown class gives null.
        return (T)beans_.get(clazz);
    }

    @Override
    public <T>void putBean(Class<T> clazz, T object) {
        beans_.put(clazz, object);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layout_background = (evrivia.kango_roo.app.views.base.theme.ThemeRelativeLayout) hasViews.internalFindViewById(R.id.layout_background);
        recycler_view_todo = (evrivia.kango_roo.app.views.base.EmptyRecyclerView) hasViews.internalFindViewById(R.id.recycler_view_todo);
        switch_disp = (evrivia.kango_roo.app.views.base.theme.ThemeSwitch) hasViews.internalFindViewById(R.id.switch_disp);
        text_no_todo = (TextView) hasViews.internalFindViewById(R.id.text_no_todo);
        // calledBaseAfterViews runs after all four lookups, which may be null if an id is absent
        // from the layout.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key as the restore step below.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // A bundle without the key yields false.
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TodoFragment> {

        @Override
        public TodoFragment build() {
            // The builder's args become the fragment's arguments.
            TodoFragment_ fragment_ = new TodoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
