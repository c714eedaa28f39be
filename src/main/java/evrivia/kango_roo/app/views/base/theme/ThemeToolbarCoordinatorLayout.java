/*
 * A coordinator layout that serves as the themed app toolbar. Its public view fields and the
 * button list are not assigned in this class, so they must be set before they are used. On attach
 * it keeps toolbar_body clear of the system bars, tints its own background, and posts setTheme to
 * run after layout, when view sizes are known. setTheme resets the header images and their
 * RelativeLayout rules. It then loads optional header, left and right images from assets, scales
 * them to the background height and re-anchors the side images. Toolbar buttons are looked up by
 * TypeMenu ordinal in mToolbarButtons.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.managers.BaseApplication;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.LogUtil;

import java.io.IOException;
import java.util.List;

public class ThemeToolbarCoordinatorLayout extends CoordinatorLayout implements ThemeViewInterface {
    public TextView toolbar_text_title;
    public ImageView toolbar_image_left;
    public ImageView toolbar_image_right;
    public ImageView toolbar_background_image;
    public ViewGroup toolbar_background;
    /**
     * The list order must follow TypeMenu: 0 BACK, 1 CANCEL, 2 SAVE, 3 DECIDE, so it needs at
     * least four entries.
     */
    public List<CompoundButton> mToolbarButtons;

    public ThemeToolbarCoordinatorLayout(@NonNull Context context) {
        this(context, null);
    }

    public ThemeToolbarCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeToolbarCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.toolbar_body), new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {

                // The top margin is replaced by the combined top inset of the system bars and
                // display cutout, not added to it. The insets are returned unconsumed, so other
                // views still receive them.
                Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                mlp.topMargin = inset.top;
                return insets;
            }
        });
        refreshTheme();
        // Before the first layout pass getHeight() returns 0, which would make every scale ratio
        // 0. Posting the call moves it until after layout.
        post(this::setTheme);
    }

    @Override
    public void refreshTheme() {
        if (isInEditMode()) {
            return;
        }
        int color = NsCalendarApplication.getAppTheme().secondaryColor;
        Drawable background = getBackground();
        // A plain colour background, or no background, is replaced with a solid colour; any other
        // drawable keeps its shape and is tinted.
        if (background == null || background instanceof ColorDrawable) {
            setBackgroundColor(color);
        } else {
            setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    private void setTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();
        BaseApplication app = NsCalendarApplication.getInstance();
        // This height is read once and used as the target height for all three images.
        int backgroundHeight = toolbar_background.getHeight();
        toolbar_background.setBackgroundColor(theme.headerColor);
        toolbar_background_image.setImageDrawable(null);
        toolbar_image_left.setImageDrawable(null);
        // The rules are reset to the parent edges, and any rules a previous setTheme added are
        // removed, because LayoutParams rules stay set between calls.
        RelativeLayout.LayoutParams leftConstraintLayout = (RelativeLayout.LayoutParams) toolbar_image_left.getLayoutParams();
        leftConstraintLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
        leftConstraintLayout.removeRule(RelativeLayout.ALIGN_START);
        toolbar_image_right.setImageDrawable(null);
        RelativeLayout.LayoutParams rightConstraintLayout = (RelativeLayout.LayoutParams) toolbar_image_right.getLayoutParams();
        rightConstraintLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightConstraintLayout.removeRule(RelativeLayout.ALIGN_END);
        if (!TextUtils.isEmpty(theme.headerFileName)) {
            try {
                // The header is scaled evenly so its height matches the background. For example, a
                // 120 px-high bitmap under a 240 px background gives a ratio of 2.0, so its width
                // also doubles.
                Bitmap bitmap = BitmapFactory.decodeStream(app.getAssets().open(theme.headerFileName));
                float ratio = ((float) backgroundHeight / (float) bitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.setScale(ratio, ratio);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                toolbar_background_image.setImageBitmap(bitmap);
                // With a header image, the side images line up with the header image's edges
                // instead of the parent's.
                leftConstraintLayout = (RelativeLayout.LayoutParams) toolbar_image_left.getLayoutParams();
                leftConstraintLayout.addRule(RelativeLayout.ALIGN_START, R.id.toolbar_background_image);
                leftConstraintLayout.removeRule(RelativeLayout.ALIGN_PARENT_START);
                rightConstraintLayout = (RelativeLayout.LayoutParams) toolbar_image_right.getLayoutParams();
                rightConstraintLayout.addRule(RelativeLayout.ALIGN_END, R.id.toolbar_background_image);
                rightConstraintLayout.removeRule(RelativeLayout.ALIGN_PARENT_END);
            } catch (IOException e) {
                // If the asset cannot be opened, the toolbar keeps the plain header colour and the
                // side images stay anchored to the parent edges.
                LogUtil.w(e);
            }
        }
        if (!TextUtils.isEmpty(theme.leftFileName)) {
            leftConstraintLayout = (RelativeLayout.LayoutParams) toolbar_image_left.getLayoutParams();
            // The left image is placed before toolbar_text_title2 at a height that follows its
            // content.
            leftConstraintLayout.addRule(RelativeLayout.START_OF, R.id.toolbar_text_title2);
            leftConstraintLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(app.getAssets().open(theme.leftFileName));
                int fixWidth = toolbar_image_left.getWidth();
                // The scale uses a fixed divisor of 250. For example, a 500 px background gives a
                // ratio of 2.0, so a 100 px-wide bitmap becomes 200 px wide.
                float ratio = ((float) backgroundHeight / 250);
                Matrix matrix = new Matrix();
                matrix.setScale(ratio, ratio);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // If the scaled bitmap is wider than the view's current width, the START_OF rule
                // is removed and only the edge anchors remain.
                if ((bitmap.getWidth()) > fixWidth) {
                    leftConstraintLayout = (RelativeLayout.LayoutParams) toolbar_image_left.getLayoutParams();
                    leftConstraintLayout.removeRule(RelativeLayout.START_OF);
                }
                // The view's height is set to the scaled bitmap's height, replacing the
                // WRAP_CONTENT set above.
                toolbar_image_left.getLayoutParams().height = bitmap.getHeight();
                toolbar_image_left.setImageBitmap(bitmap);
            } catch (IOException e) {
                LogUtil.w(e);
            }
        }
        if (!TextUtils.isEmpty(theme.rightFileName)) {
            rightConstraintLayout = (RelativeLayout.LayoutParams) toolbar_image_right.getLayoutParams();
            // The right image mirrors the left: it is placed after the title with END_OF, scaled
            // the same way, and loses END_OF when it is too wide.
            rightConstraintLayout.addRule(RelativeLayout.END_OF, R.id.toolbar_text_title2);
            rightConstraintLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(app.getAssets().open(theme.rightFileName));
                int fixWidth = toolbar_image_right.getWidth();
                float ratio = ((float) backgroundHeight / 250);
                Matrix matrix = new Matrix();
                matrix.setScale(ratio, ratio);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if ((bitmap.getWidth()) > fixWidth) {
                    leftConstraintLayout = (RelativeLayout.LayoutParams) toolbar_image_right.getLayoutParams();
                    leftConstraintLayout.removeRule(RelativeLayout.END_OF);
                }
                toolbar_image_right.getLayoutParams().height = bitmap.getHeight();
                toolbar_image_right.setImageBitmap(bitmap);
            } catch (IOException e) {
                LogUtil.w(e);
            }
        }
        // The title colour is set whether or not any images loaded.
        toolbar_text_title.setTextColor(theme.headerTextColor);
    }

    public void setToolBarTitle(int titleId) {
        toolbar_text_title.setText(titleId);
    }

    public void setToolBarTitle(String title) {
        toolbar_text_title.setText(title);
    }

    public enum TypeMenu {
        BACK, CANCEL, SAVE, DECIDE
    }

    private CompoundButton getToolBarButton(TypeMenu typeMenu) {
        // TypeMenu's ordinal is the index into mToolbarButtons.
        return mToolbarButtons.get(typeMenu.ordinal());
    }

    public void setToolBarButton(TypeMenu... typeMenus) {
        // All four buttons are hidden first, so only the types passed in end up visible. An empty
        // call hides every button, and a repeated type does no harm.
        for (TypeMenu typeMenu : TypeMenu.values()) {
            CompoundButton toolbarButton = getToolBarButton(typeMenu);
            toolbarButton.setVisibility(GONE);
        }
        for (TypeMenu typeMenu : typeMenus) {
            CompoundButton toolbarButton = getToolBarButton(typeMenu);
            toolbarButton.setVisibility(VISIBLE);
        }
    }

    public void setToolBarButton(TypeMenu typeMenu, boolean isVisible) {
        // Changes the visibility of one button and leaves the others as they are.
        CompoundButton toolbarButton = getToolBarButton(typeMenu);
        toolbarButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void action_save() {
    }

    public void action_decide() {
    }
}
