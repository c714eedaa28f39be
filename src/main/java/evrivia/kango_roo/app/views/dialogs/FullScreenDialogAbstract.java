/*
 * Base for dialogs that cover the whole window edge to edge instead of floating as a card.
 * onCreateDialog builds a titleless dialog with a transparent background, and onViewCreated wires
 * the common close buttons to cancel. onActivityCreated then stretches the window to full screen
 * and picks a page style or an overlay style, depending on whether the view contains
 * R.id.toolbar_background. It colours the background and system bars from the app theme and turns
 * system-bar insets into padding. Subclasses must call the package-private setters before
 * onActivityCreated, because the flags are only read there.
 */
package evrivia.kango_roo.app.views.dialogs;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;

public abstract class FullScreenDialogAbstract extends DialogFragment {

    /**
     * When true and there is no toolbar, the content view gets theme.primaryColor as its
     * background, and the status bar icons follow that colour.
     */
    private boolean mIsFix = false;
    private boolean mIsTransparent = false;
    /**
     * Consulted only for dialogs without a toolbar, where a click on the full-screen root view
     * stands in for a tap outside the dialog.
     */
    private boolean mCanceledOnTouchOutside = true;
    /**
     * When false, the content view gets no top padding from the status bar inset, so it draws
     * under the status bar.
     */
    private boolean mNeedsStatusBarInset = true;

    void setFix(final boolean fix) {
        mIsFix = fix;
    }

    void setTransparent(final boolean transparent) {
        mIsTransparent = transparent;
    }

    void setNeedsStatusBarInset(final boolean needsStatusBarInset) {
        mNeedsStatusBarInset = needsStatusBarInset;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogEdgeToEdge);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The platform's outside-touch cancel is turned off because the window fills the screen.
        // The no-toolbar branch of onActivityCreated gives the same effect through a click
        // listener on the root view.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Each of these ids that exists in the layout and has no click listener yet gets one that
        // cancels the dialog, so a handler set earlier is kept. Cancel is used rather than
        // dismiss, so subclass onCancel overrides run.
        final int[] ids = {R.id.button_close, R.id.button_cancel, R.id.toolbar_button_back, R.id.toolbar_button_cancel};
        for (final int i : ids) {
            final View button = view.findViewById(i);
            if (button != null && !button.hasOnClickListeners()) {
                button.setOnClickListener(v -> {
                    Dialog dialog = getDialog();
                    if (dialog != null) {
                        dialog.cancel();
                    }
                });
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    void setCanceledOnTouchOutside(final boolean cancel) {
        // Turning outside cancel on also forces the fragment cancelable. Turning it off leaves
        // cancelability as it was.
        if (!isCancelable() && cancel) {
            setCancelable(true);
        }
        mCanceledOnTouchOutside = cancel;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        {
            // Below API level 35 the deprecated window flags let content be laid out under the
            // system bars. From API 28 content may also extend into display cutouts on the short
            // edges.
            if (Build.VERSION.SDK_INT < 35) {
                //noinspection deprecation
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            }
            if (Build.VERSION.SDK_INT >= 28) {
                window.getAttributes().layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
        // Disables dimming behind the dialog, and the window is then stretched to fill the screen
        // in both directions.
        window.getAttributes().dimAmount = 0.0f;
        window.setLayout(MATCH_PARENT, MATCH_PARENT);

        final View view = getView();
        if (view != null) {
            final View decor = window.getDecorView();
            final WindowInsetsControllerCompat insetsController
                    = new WindowInsetsControllerCompat(window, decor);
            final Theme theme = NsCalendarApplication.getAppTheme();
            // A layout with R.id.toolbar_background is treated as a full page that slides in. Any
            // other layout is an overlay whose root view acts as the tap-outside area.
            final boolean hasToolbar = view.findViewById(R.id.toolbar_background) != null;

            {
                if (hasToolbar) {
                    window.setWindowAnimations(R.style.DialogSlideAnimation);
                    if (Build.VERSION.SDK_INT < 35) {
                        // -1 is the ARGB int for opaque white. White header text clears the
                        // light-status-bar flag; any other header text colour sets it.
                        if (theme.headerTextColor == -1) {
                            //noinspection deprecation
                            decor.setSystemUiVisibility(0);
                        } else {
                            //noinspection deprecation
                            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    } else {
                        insetsController.setAppearanceLightStatusBars(theme.headerTextColor != -1);
                        insetsController.setAppearanceLightNavigationBars(true);
                    }
                } else {
                    if (mCanceledOnTouchOutside) {
                        // The root view fills the window, so a tap that no child consumes cancels
                        // the dialog.
                        view.setOnClickListener(v -> getDialog().cancel());
                    }
                    // Background precedence: a fix dialog colours the content view with
                    // primaryColor. Otherwise, from API 28 the decor view gets
                    // dialogBackgroundColor so the bar areas are covered too, and older versions
                    // colour the content view instead.
                    if (!mIsTransparent) {
                        if (mIsFix) {
                            view.setBackgroundColor(theme.primaryColor);
                        } else if (Build.VERSION.SDK_INT >= 28) {
                            decor.setBackgroundColor(theme.dialogBackgroundColor);
                        } else {
                            view.setBackgroundColor(theme.dialogBackgroundColor);
                        }
                    }
                    if (mIsTransparent) {
                        insetsController.setAppearanceLightStatusBars(theme.headerTextColor != -1);
                        insetsController.setAppearanceLightNavigationBars(true);
                    } else if (mIsFix) {
                        // With a fix background, light status bar appearance is requested only
                        // when primaryColor is white (-1).
                        insetsController.setAppearanceLightStatusBars(theme.primaryColor == -1);
                        insetsController.setAppearanceLightNavigationBars(true);
                    } else if (Build.VERSION.SDK_INT >= 28 && decor.getSystemUiVisibility() == 0) {
                        window.setNavigationBarColor(0xffffffff);
                    }
                }
            }

            if (Build.VERSION.SDK_INT < 35) {
                // ORs these flags into the appearance flags set above instead of replacing them.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
            if (Build.VERSION.SDK_INT >= 29) {
                window.setNavigationBarContrastEnforced(false);
            }

            // Top inset goes to the content view, bottom inset to the decor view
            ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, @NonNull WindowInsetsCompat insets) {
                    // Example: with a 24px status bar, a 48px navigation bar, no toolbar and
                    // mNeedsStatusBarInset true, the content view gets top padding 24 and the
                    // decor view gets bottom padding 48. With a toolbar, the top padding stays 0.
                    // Returning the insets unconsumed lets child views still see them.
                    final Insets systemBar = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                            | WindowInsetsCompat.Type.displayCutout());
                    v.setPadding(0, hasToolbar || !mNeedsStatusBarInset
                            ? 0 : systemBar.top, 0, 0);
                    decor.setPadding(0, 0, 0, systemBar.bottom);
                    return insets;
                }
            });
        }
    }
}
