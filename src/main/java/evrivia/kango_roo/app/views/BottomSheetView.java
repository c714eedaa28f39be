/*
 * Hosts a panel driven by a Material BottomSheetBehavior that callers attach with setBehavior.
 * show, hide and the peek-height methods act only once a behavior is set. The view swallows all
 * touches, adds the bottom system-bar inset to its height, peek height and padding once, and
 * colors itself from the app theme. A subclass wires its close button to button_close and calls
 * calledAfterViews after view binding.
 */
package evrivia.kango_roo.app.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetView extends RelativeLayout implements ThemeViewInterface {
    private BottomSheetBehavior<View> mBottomSheetBehavior;
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback;

    private int mBeforeState;

    @SuppressLint({"ClickableViewAccessibility"})
    public BottomSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Consuming every touch keeps taps on the sheet from reaching views underneath it.
        setOnTouchListener((view, event) -> true);

        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {

            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat windowInsets) {
                // The flag makes the inset adjustment happen once. Without it, each new insets
                // dispatch would grow the height and padding again.
                if(!mAppliedInsets){
                    Insets navigationBar = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                    // For example, a height of 200 px with a 48 px bottom system bar gives 248 px
                    // for both the height and the peek height, and the bottom padding grows by 48
                    // px.
                    int peekHeight = getLayoutParams().height + navigationBar.bottom;
                    getLayoutParams().height = peekHeight;
                    // Has no effect if setBehavior has not been called yet, so the behavior must
                    // be set before insets arrive for the peek height to be applied.
                    setPeekHeight(peekHeight);
                    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + navigationBar.bottom);
                    mAppliedInsets = true;
                }
                return windowInsets;
            }
        });
    }

    public BottomSheetView(Context context) {
        this(context, null);
    }
    public BottomSheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    void calledAfterViews() {
        refreshTheme();
    }

    void button_close() {
        hide();
    }

    public void refresh() {
    }

    private boolean mAppliedInsets = false;

    /**
     * Makes the sheet hideable and starts it hidden. A callback passed earlier is removed before
     * the new one is added, so repeated calls keep only the latest callback.
     */
    public void setBehavior(BottomSheetBehavior<View> bottomSheetBehavior, BottomSheetBehavior.BottomSheetCallback callback){
        this.mBottomSheetBehavior = bottomSheetBehavior;
        this.mBottomSheetBehavior.setHideable(true);
        this.mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        if(this.mBottomSheetCallback != null){
            this.mBottomSheetBehavior.removeBottomSheetCallback(this.mBottomSheetCallback);
        }
        this.mBottomSheetCallback = callback;
        this.mBottomSheetBehavior.addBottomSheetCallback(this.mBottomSheetCallback);
    }

    @Override
    public void refreshTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();
        setBackgroundColor(theme.secondaryColor);
    }

    public void setPeekHeight(int v){
        if(mBottomSheetBehavior != null){
            mBottomSheetBehavior.setPeekHeight(v);
        }
    }
    public int getPeekHeight(){
        if(mBottomSheetBehavior != null){
            return mBottomSheetBehavior.getPeekHeight();
        }
        return 0;
    }
    public void show(){
        if(mBottomSheetBehavior != null){
            // Records the state before the change so that isHidden can answer while the sheet is
            // still settling.
            mBeforeState = mBottomSheetBehavior.getState();
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void hide() {
        if (mBottomSheetBehavior != null) {
            mBeforeState = mBottomSheetBehavior.getState();
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public boolean isHidden() {
        // With no behavior the sheet counts as hidden. While the sheet is settling, the answer
        // comes from the state before the last show or hide: after hide from the collapsed state,
        // it reports false until the animation ends.
        return mBottomSheetBehavior == null || (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING ?
                mBeforeState == BottomSheetBehavior.STATE_HIDDEN : mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN);
    }
}
