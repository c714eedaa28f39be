package evrivia.kango_roo.app.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.gridlayout.widget.GridLayout;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Todo;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.views.base.theme.StrikeThroughInterface;
import evrivia.kango_roo.app.views.base.theme.ThemeCheckBox;
import evrivia.kango_roo.app.views.base.theme.ThemeRatingBar;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

public class TodoItemView extends GridLayout implements ThemeViewInterface, TutorialInterface {
    View view_color;
    View divider_top;

    ThemeTextView text_title;
    ThemeTextView text_date;

    ThemeCheckBox check_todo;
    ThemeRatingBar rating_priority;
    ImageView image_alert;

    BalloonView tutorial_check;

    public interface OnViewChangedListener{
        void onCheckedChanged(boolean is_checked);
    }
    private OnViewChangedListener mListener;
    public void setOnCheckedChangeListener(OnViewChangedListener l){
        mListener = l;
    }

    public TodoItemView(Context context) {
        this(context, null);
    }

    public TodoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.todoItemStyle);
    }

    public TodoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        refreshTheme();

        // Turning off clipping lets children draw outside this view's bounds and padding.
        setClipToPadding(false);
        setClipChildren(false);
    }

    public void setCheckEnabled(boolean isEnabled) {
        check_todo.setEnabled(isEnabled);
    }

    public void bind(Todo todo, boolean shows_divider) {
        bind(todo, shows_divider, false);
    }

    public void bind(Todo todo, boolean shows_divider, boolean shows_tutorial) {
        divider_top.setVisibility(shows_divider ? VISIBLE : GONE);

        int color = todo.color;

        view_color.setBackgroundColor(color);
        check_todo.setColor(color);
        // CompoundButton calls its change listener only when setChecked changes the state, so
        // rebinding a recycled row can run check_todo and notify mListener.
        check_todo.setChecked(todo.isCompleted);

        text_title.setText(todo.title);

        if (todo.deadlineDateTime == null) {
            text_date.setVisibility(INVISIBLE);
        } else {
            String date = todo.isAllday ?
                    (DateUtils.format(todo.deadlineDateTime, DateUtils.DateTimePattern.DATE_YYYYMDE) + " 終日") :
                    DateUtils.format(todo.deadlineDateTime, DateUtils.DateTimePattern.DATE_YYYYMDEHHMM);

            text_date.setVisibility(VISIBLE);
            text_date.setText(date);
        }

        // The drawable is mutated before tinting so the filter stays on this view's copy rather
        // than one shared with other rows; if the view has no drawable, its visibility is left
        // unchanged.
        if (todo.hasAlert) {
            Drawable icon = image_alert.getDrawable();
            if (icon != null) {
                icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

                image_alert.setVisibility(VISIBLE);
            }
        } else {
            image_alert.setVisibility(GONE);
        }

        rating_priority.setRating(todo.priority);
        rating_priority.setColor(color);

        tutorial_check.setVisibility(shows_tutorial ? VISIBLE : GONE);
    }

    /**
     * Checking strikes the title with ON and the date with ON_NO_LINE, and unchecking sets both to
     * OFF; the listener, if any, is told afterwards.
     */
    void check_todo(boolean is_checked) {
        text_title.setStrikeThrough(is_checked ?
                StrikeThroughInterface.TypeStrikeThrough.ON : StrikeThroughInterface.TypeStrikeThrough.OFF);
        text_date.setStrikeThrough(is_checked ?
                StrikeThroughInterface.TypeStrikeThrough.ON_NO_LINE : StrikeThroughInterface.TypeStrikeThrough.OFF);

        if (mListener != null) {
            mListener.onCheckedChanged(is_checked);
        }
    }

    @Override
    public void refreshTheme() {
        setBackgroundColor(NsCalendarApplication.getAppTheme().backgroundColor);
    }

    @Override
    public View getAnchor() {
        return text_date;
    }
}
