/*
 * Scales page-change durations by replacing ViewPager's private scroller through reflection during
 * construction. initScroller reads the pager's static interpolator, so the motion curve stays the
 * same. It builds a ScrollerCustomDuration with that interpolator and stores it in the mScroller
 * field. setScrollDurationFactor then changes the factor that the replacement applies to each
 * startScroll.
 */
package evrivia.kango_roo.app.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager whose page-change animation time can be scaled with setScrollDurationFactor. ViewPager
 * has no setting for it, so its private scroller is swapped for one that scales the duration.
 */
public class ViewPagerCustomDuration extends ViewPager {
    private ScrollerCustomDuration mScroller;

    public ViewPagerCustomDuration(Context context) {
        super(context);
        initScroller();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        try {
            // These private field names are looked up by string; if either is missing, the catch
            // below leaves the default scroller.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // sInterpolator is static, hence get(null).
            mScroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, mScroller);
        } catch (ReflectiveOperationException e) {
            // The pager keeps its own scroller and normal speed.
            mScroller = null;
        }
    }

    /**
     * For example 0.5 makes page changes twice as fast.
     */
    public void setScrollDurationFactor(double scrollFactor) {
        if (mScroller != null) {
            // Takes effect from the next page change, since each startScroll reads the factor.
            mScroller.mScrollFactor = scrollFactor;
        }
    }

    private static class ScrollerCustomDuration extends Scroller {
        double mScrollFactor = 1;

        ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a 600 ms scroll with factor 0.5 runs for 300 ms; the cast drops any
            // fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
        }
    }
}
