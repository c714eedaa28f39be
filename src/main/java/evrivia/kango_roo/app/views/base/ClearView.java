/*
 * Draws a single CLEAR-mode rectangle over its full size on every draw; its paint is set up once
 * in the constructor.
 */
package evrivia.kango_roo.app.views.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

/**
 * Clears everything drawn under it, cutting a see-through hole (e.g. in a dimmed dialog
 * background) over its own bounds.
 */
public class ClearView extends View {
    private final Paint mPaint = new Paint();

    /**
     * Only a Context constructor exists, so instances are made in code.
     */
    public ClearView(Context context) {
        super(context);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // CLEAR sets the colour and alpha of the covered pixels in the target to zero instead of
        // painting a colour over them.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }
}
