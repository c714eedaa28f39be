/*
 * Color swatch view: a button painted in a color, with a check image that replaces the button text
 * when checked. The child views are filled in after inflation by CheckedColorView_, which then
 * calls calledAfterViews, so bind and setChecked need the views to exist first.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.ColorButton;

public class CheckedColorView extends FrameLayout {
    ColorButton btn_color;
    ImageView image_check;
    private String mText;
    private boolean mIsSolid;

    public CheckedColorView(Context context, boolean isSolid) {
        super(context, null, 0);
        mIsSolid = isSolid;
    }

    void calledAfterViews(){
        // Saves the layout's text so setChecked(false) can restore it after checking blanked it.
        mText = btn_color.getText().toString();
        btn_color.setBackgroundResource(mIsSolid ? R.drawable.bg_button : R.drawable.bg_button_frame);
    }

    public void bind(int color) {
        btn_color.setBackgroundColor(color);
        // Solid swatches get white text on the color; framed ones show the text in the color
        // itself.
        btn_color.setTextColor(mIsSolid ? Color.WHITE : color);
    }

    void btn_color() {
        performClick();
    }

    public void setChecked(boolean checked) {
        if (checked) {
            btn_color.setText("");
            image_check.setVisibility(VISIBLE);
        } else {
            btn_color.setText(mText);
            image_check.setVisibility(GONE);
        }
    }

    /**
     * Goes to the button, replacing the listener installed after inflation, so taps reach the
     * given listener directly.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        btn_color.setOnClickListener(listener);
    }
}
