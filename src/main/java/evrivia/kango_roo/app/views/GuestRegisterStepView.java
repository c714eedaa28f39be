/*
 * A horizontal row of step icons, step labels and the arrows between them. Steps before the
 * current step take the theme's primary color and the rest take its inactive icon color. The three
 * view lists must be filled before the view is attached or setStep is called, because both recolor
 * at once through refreshTheme.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

import java.util.List;

/**
 * ゲストユーザー登録の導線のステップを表すViewです。
 */
public class GuestRegisterStepView extends LinearLayout implements ThemeViewInterface {
    List<TextView> text_steps;
    List<ImageView> image_steps;
    List<ImageView> image_arrows;

    public GuestRegisterStepView(Context context) {
        this(context, null);
    }

    public GuestRegisterStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuestRegisterStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /** 現在のステップ */
    private int mStep = 0;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recolors on attach so the current application theme is applied.
        refreshTheme();
    }

    public void setStep(int step) {
        mStep = step;
        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        final Theme appTheme = NsCalendarApplication.getAppTheme();
        final int primary_color = appTheme.primaryColor;
        final int inactive_color = appTheme.inactiveIconColor;
        // The loop is driven by text_steps, so image_steps needs at least as many entries and
        // image_arrows one fewer. Example with three steps and setStep(2): steps 0 and 1 and arrow
        // 0 take the primary color, while step 2 and arrow 1 take the inactive color. setStep(0)
        // leaves everything inactive.
        for(int i = 0; i < text_steps.size(); i ++) {
            if(i < mStep) {
                image_steps.get(i).setColorFilter(primary_color);
                text_steps.get(i).setTextColor(primary_color);

                if(i > 0) {
                    // Arrow i - 1 leads into step i, so it shares that step's color.
                    image_arrows.get(i - 1).setColorFilter(primary_color);
                }
            } else {
                image_steps.get(i).setColorFilter(inactive_color);
                text_steps.get(i).setTextColor(inactive_color);

                if(i > 0) {
                    image_arrows.get(i - 1).setColorFilter(inactive_color);
                }
            }
        }
    }
}
