/*
 * Frame that centers a single ColorButton, created in the constructor, and shows a shift pattern's
 * name and color on it. Click listeners set on the frame are passed to the button, so only presses
 * on the button fire them.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import evrivia.kango_roo.app.models.ShiftPattern;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.ColorButton;

public class ShiftPatternView extends FrameLayout {
    private ColorButton mButton;

    public ShiftPatternView(Context context) {
        this(context, null);
    }

    public ShiftPatternView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShiftPatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mButton = new ColorButton(context);

        // Wrap-content with centered gravity keeps the button at its natural size in the middle of
        // whatever size the frame gets.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mButton.setLayoutParams(layoutParams);

        addView(mButton);
    }

    public void bind(ShiftPattern pattern) {
        mButton.setText(Utils.addNewline(pattern.dispName, 2, 4));
        mButton.setBackgroundColor(pattern.color);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mButton.setOnClickListener(l);
    }
}
