/*
 * Builds a MemberTitleView by inflating view_member_title_item into itself and filling text_title
 * from it. Each constructor registers the instance with its own notifier. A build method then
 * calls onFinishInflate, which inflates the layout once and triggers onViewChanged. onViewChanged
 * finds text_title and then runs calledAfterViews, which applies the theme text color, so the view
 * is colored as soon as its text field exists.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberTitleView_
    extends MemberTitleView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating the layout again and adding duplicate
     * children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MemberTitleView_(Context context) {
        super(context);
        init_();
    }

    public MemberTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MemberTitleView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MemberTitleView build(Context context) {
        MemberTitleView_ instance = new MemberTitleView_(context);
        // Code-built views never get onFinishInflate from the framework, so build invokes it to
        // inflate and bind the fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_member_title_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance is registered on its own notifier, which is swapped in only for the call;
        // the previous notifier is restored so outer registrations keep going to it.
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
        // Unchecked cast: a mismatched expected type surfaces as a ClassCastException where the
        // result is used.
        return ((T) findViewById(id));
    }

    public static MemberTitleView build(Context context, AttributeSet attrs) {
        MemberTitleView_ instance = new MemberTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MemberTitleView build(Context context, AttributeSet attrs, int defStyle) {
        MemberTitleView_ instance = new MemberTitleView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        text_title = ((TextView) hasViews.internalFindViewById(R.id.text_title));
        // Must follow the lookup above, because calledAfterViews reaches refreshTheme, which
        // writes to text_title.
        calledAfterViews();
    }

}
