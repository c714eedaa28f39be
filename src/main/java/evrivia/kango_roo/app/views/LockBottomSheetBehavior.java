/*
 * A bottom sheet behavior for BottomSheetView that keeps the normal layout but refuses every
 * touch, drag, nested scroll and fling, so the user cannot move the sheet with gestures. After
 * each layout, the sheet's fitsSystemWindows flag is switched off.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class LockBottomSheetBehavior extends BottomSheetBehavior<BottomSheetView> {

	/**
	 * The no-argument constructor is for creating the behavior in code; the two-argument one is
	 * what the framework uses when the behavior is named in a layout.
	 */
	public LockBottomSheetBehavior() {
	}

	public LockBottomSheetBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onLayoutChild(CoordinatorLayout parent, BottomSheetView child, int layoutDirection) {
		boolean value = super.onLayoutChild(parent, child, layoutDirection);
		// Cleared after the base layout on every pass.
		child.setFitsSystemWindows(false);
		return value;
	}

	@Override
	public boolean onInterceptTouchEvent(CoordinatorLayout parent, BottomSheetView child, MotionEvent event) {
		// Returning false here and in onTouchEvent means the behavior never claims a gesture, so
		// dragging never starts.
		return false;
	}

	@Override
	public boolean onNestedFling(CoordinatorLayout coordinatorLayout, BottomSheetView child, View target, float velocityX, float velocityY, boolean consumed) {
		return false;
	}

	@Override
	public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, BottomSheetView child, View target, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Both the older and the typed overload refuse nested scrolls, so scrolling content inside the
	 * sheet never drags it.
	 */
	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomSheetView child, View directTargetChild, View target, int nestedScrollAxes) {
		return false;
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomSheetView child, View directTargetChild, View target, int axes, int type) {
		return false;
	}

	@Override
	public boolean onTouchEvent(CoordinatorLayout parent, BottomSheetView child, MotionEvent event) {
		return false;
	}
}
