/*
 * Builds a MemberMonthItemView by inflating view_member_month_item into itself and filling
 * text_month and divider from it. The base constructor, with its theme call, runs before init_
 * registers the instance with its own notifier. A build method then calls onFinishInflate, which
 * inflates the layout once and has the notifier call onViewChanged to look up the fields by id.
 * bind works only after that step, since text_month is null until then. Unlike the title view, no
 * extra setup runs once the views are found.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeDivider;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberMonthItemView_
    extends MemberMonthItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and the fields are looked up at most once, however often
     * onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MemberMonthItemView_(Context context) {
        super(context);
        init_();
    }

    public MemberMonthItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MemberMonthItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MemberMonthItemView build(Context context) {
        MemberMonthItemView_ instance = new MemberMonthItemView_(context);
        // A view created in code gets no onFinishInflate from the framework, so build makes the
        // call itself.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_member_month_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration targets the current notifier, so this instance's notifier is
        // installed for the call and the previous one restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view with that id.
        return ((T) findViewById(id));
    }

    public static MemberMonthItemView build(Context context, AttributeSet attrs) {
        MemberMonthItemView_ instance = new MemberMonthItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MemberMonthItemView build(Context context, AttributeSet attrs, int defStyle) {
        MemberMonthItemView_ instance = new MemberMonthItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field lookup happens here rather than in the constructor because the layout's children
        // exist only after inflation.
        text_month = ((TextView) hasViews.internalFindViewById(R.id.text_month));
        divider = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider));
    }

}
