/*
 * Shows a speech-balloon view with up to two text lines, up to two icons and one visible tail
 * chosen from six tail images. The constructor only reads XML attributes into fields. The subclass
 * BalloonView_ binds the child views later. onAttachedToWindow then pushes the stored values into
 * those views and applies theme colors. Each setter updates its view and writes the view's
 * resulting value back into the matching field, so fields and views stay in step for the next
 * attach.
 */
package evrivia.kango_roo.app.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class BalloonView extends RelativeLayout implements ThemeViewInterface {

    /**
     * These values are used as indexes into mImgTails, so their order must match the order in
     * which the tail images are added to that list.
     */
    public static final int LEFT_UPPER = 0;
    public static final int RIGHT_UPPER = 1;
    public static final int LEFT_LOWER = 2;
    public static final int CENTER_UPPER = 3;
    public static final int CENTER_LOWER = 4;
    public static final int RIGHT_LOWER = 5;

    @IntDef({LEFT_UPPER, RIGHT_UPPER, LEFT_LOWER, CENTER_UPPER, CENTER_LOWER, RIGHT_LOWER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TailPosition {}

    /**
     * This field is package-private so the subclass can assign it after inflation. It stays null
     * until then, so every setter and refreshTheme must run only after the views are bound.
     */
    TextView text_message;

    TextView text_message2;

    RelativeLayout layout_body;

    ImageView image_icon;
    ImageView image_icon2;
    /**
     * Holds the tail images in TailPosition order and is filled when the child views are bound.
     */
    List<ImageView> mImgTails;

    @TailPosition
    private int mTailPosition;
    private String mText;
    private String mText2;

    private Drawable mIconDrawable = null;
    private Drawable mIconDrawable2 = null;


    public BalloonView(Context context) {
        this(context, null);
    }

    public BalloonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BalloonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Asks for the full width and height of the parent by default.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.init(context, attrs, defStyleAttr);
    }

    @SuppressLint("CustomViewStyleable")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Attributes are read by their index within the BalloonView styleable, so the indexes here
        // depend on the order of that styleable's entries. The array is recycled in finally even
        // if a read throws.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BalloonView, defStyleAttr, 0);
        try {
            mText = array.getString(3);
            mText2 = array.getString(4);
            // If the attribute is absent, the tail defaults to LEFT_LOWER.
            mTailPosition = array.getInt(2, LEFT_LOWER);
            mIconDrawable = array.getDrawable(0);
            mIconDrawable2 = array.getDrawable(1);
        } finally {
            array.recycle();
        }
    }

    @Override
    @CallSuper
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Stored values are applied here rather than in the constructor because the child views do
        // not exist until inflation. This runs on every attach, so re-attaching restores the last
        // values set.
        setText(mText);
        setText2(mText2);
        setIcon(mIconDrawable);
        setIcon2(mIconDrawable2);
        setTailPosition(mTailPosition);
        refreshTheme();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void refreshTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();
        // The body and tails take the theme's text color, while the texts and first icon take its
        // background color, so the balloon's colors are inverted against the screen.
        layout_body.setBackgroundTintList(ColorStateList.valueOf(theme.textColor));

        image_icon.setImageTintList(ColorStateList.valueOf(theme.backgroundColor));
        text_message.setTextColor(ColorStateList.valueOf(theme.backgroundColor));
        text_message2.setTextColor(ColorStateList.valueOf(theme.backgroundColor));

        for(ImageView tail : mImgTails){
            tail.setImageTintList(ColorStateList.valueOf(theme.textColor));
        }
    }


    public void setText(String value) {
        text_message.setText(value);
        // An empty text hides the line with GONE so it takes no space. The field is then read back
        // from the view, so an empty input is stored as an empty string.
        text_message.setVisibility(TextUtils.isEmpty(text_message.getText()) ? GONE : VISIBLE);
        mText = text_message.getText().toString();
    }
    public void setText2(String value) {
        text_message2.setText(value);
        text_message2.setVisibility(TextUtils.isEmpty(text_message2.getText()) ? GONE : VISIBLE);
        mText2 = text_message2.getText().toString();
    }
    /**
     * Takes a string resource id instead of literal text. Visibility and the stored field follow
     * the same rules as the String version.
     */
    public void setText(int value) {
        text_message.setText(value);
        text_message.setVisibility(TextUtils.isEmpty(text_message.getText()) ? GONE : VISIBLE);
        mText = text_message.getText().toString();
    }
    public void setText2(int value) {
        text_message2.setText(value);
        text_message2.setVisibility(TextUtils.isEmpty(text_message2.getText()) ? GONE : VISIBLE);
        mText2 = text_message2.getText().toString();
    }

    public void setIcon(@DrawableRes int resId) {
        // Resolves the resource through ContextCompat and then follows the Drawable overload.
        setIcon(ContextCompat.getDrawable(getContext(), resId));
    }
    public void setIcon2(@DrawableRes int resId) {
        setIcon2(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setIcon(Drawable value) {
        image_icon.setImageDrawable(value);
        // A null drawable hides the icon with GONE. The field stores whatever the ImageView now
        // holds.
        image_icon.setVisibility(value != null ? VISIBLE : GONE);
        mIconDrawable = image_icon.getDrawable();
    }
    public void setIcon2(Drawable value) {
        image_icon2.setImageDrawable(value);
        image_icon2.setVisibility(value != null ? VISIBLE : GONE);
        mIconDrawable2 = image_icon2.getDrawable();
    }

    public void setTailPosition(@TailPosition int value) {
        mTailPosition = value;
        // Hides every tail first, so only the chosen one is left visible.
        for(ImageView view : mImgTails){
            view.setVisibility(GONE);
        }
        // The value is used as a list index: LEFT_LOWER (2) shows the third tail in the list. A
        // value outside the list's range throws IndexOutOfBoundsException.
        mImgTails.get(mTailPosition).setVisibility(VISIBLE);
    }
}
