package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeCheckBox;
import evrivia.kango_roo.app.views.base.theme.ThemeRatingBar;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TodoItemView_ extends TodoItemView implements HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_;

    private void init_() {
        // Registration goes to the current notifier, so this instance's own notifier is installed
        // for the call and the previous one restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Calls onFinishInflate by hand because a view constructed in code never receives it from an
     * inflater.
     */
    public static TodoItemView build(Context context) {
        TodoItemView_ instance_ = new TodoItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static TodoItemView build(Context context, AttributeSet attrs) {
        TodoItemView_ instance_ = new TodoItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static TodoItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TodoItemView_ instance_ = new TodoItemView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public void onFinishInflate() {
        // Guards against inflating twice when build and the framework both call this.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_todo_item, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    public TodoItemView_(Context context) {
        super(context);
        alreadyInflated_ = false;
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    public TodoItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        alreadyInflated_ = false;
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    public TodoItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        alreadyInflated_ = false;
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills the package-level fields that bind, check_todo and getAnchor read, so none of them may
     * run before this.
     */
    public void onViewChanged(HasViews hasViews) {
        this.view_color = hasViews.internalFindViewById(R.id.view_color);
        this.divider_top = hasViews.internalFindViewById(R.id.divider_top);
        this.text_title = (ThemeTextView) hasViews.internalFindViewById(R.id.text_title);
        this.text_date = (ThemeTextView) hasViews.internalFindViewById(R.id.text_date);
        this.check_todo = (ThemeCheckBox) hasViews.internalFindViewById(R.id.check_todo);
        this.rating_priority = (ThemeRatingBar) hasViews.internalFindViewById(R.id.rating_priority);
        this.image_alert = (ImageView) hasViews.internalFindViewById(R.id.image_alert);
        this.tutorial_check = (BalloonView) hasViews.internalFindViewById(R.id.tutorial_check);
        // Forwards each change to check_todo, whether it comes from a tap or from setChecked in
        // bind.
        if (this.check_todo != null) {
            this.check_todo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    TodoItemView_.this.check_todo(z);
                }
            });
        }
    }
}
