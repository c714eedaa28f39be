/*
 * A RelativeLayout colored from the app theme, picking the background or secondary color by a
 * styled boolean read in the constructor. A missing or plain-color background is replaced with the
 * theme color, while any other drawable is tinted so it keeps its shape. A registered listener
 * hears about every event passed through onInterceptTouchEvent; whether the event is intercepted
 * is still left to RelativeLayout.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;

/**
 * 変更可能なRelativeLayout
 */
public class ThemeRelativeLayout extends RelativeLayout implements ThemeViewInterface {

    private boolean mIsBackground;
    private OnInterceptTouchEventListener mListener;

    public ThemeRelativeLayout(Context context) {
        this(context, null);
    }

    public ThemeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeRelativeLayout, defStyleAttr, 0);
        try {
            mIsBackground = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        if (isInEditMode())
            return;

        Theme theme = NsCalendarApplication.getAppTheme();
        int color = mIsBackground ? theme.backgroundColor : theme.secondaryColor;

        Drawable background = getBackground();
        // A null background or a ColorDrawable is overwritten with setBackgroundColor. A shape or
        // image background is tinted instead, so its outline survives.
        if(background != null && !(background instanceof ColorDrawable)) {
            setBackgroundTintList(ColorStateList.valueOf(color));
        } else {
            setBackgroundColor(color);
        }
    }

    public interface OnInterceptTouchEventListener {
        void onInterceptTouchEvent();
    }

    public void setListener(OnInterceptTouchEventListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Fires for every event reaching this method, moves and ups as well as downs, and never
        // changes the returned value.
        if(null != mListener) {
            mListener.onInterceptTouchEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
