/*
 * A member row: the member's name on a toggle button, checked when the member is not hidden, with
 * an optional sort handle. bind(Member, boolean) sets the handle's visibility and theme colors,
 * then calls bind(String, boolean) for the text and checked state. When setCheckable(false) is in
 * effect, the row intercepts every touch, so the toggle cannot be changed by tapping.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import evrivia.kango_roo.app.Member;
import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeToggleButton;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_member_item)
public class MemberItemView extends RelativeLayout {

	@ViewById
	ThemeToggleButton button_title;
	@ViewById
	ImageView image_sort;

	/**
	 * Starts checkable, so touches reach the toggle until setCheckable(false) is called.
	 */
	private boolean mCheckable = true;

	public MemberItemView(Context context) {
		this(context, null);
	}

	public MemberItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MemberItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes every touch away from the child toggle while the row is not
		// checkable.
		return !mCheckable;
	}

	public void bind(String text, boolean checked) {
		button_title.setText(Utils.addNewline(text, 3, 6));
		button_title.setChecked(checked);
	}

	public void bind(Member member, boolean isShowListSort) {
		if (isShowListSort) {
			image_sort.setVisibility(VISIBLE);
			Theme theme = NsCalendarApplication.getAppTheme();
			// A hidden member's handle takes the theme's inactive button color; a visible one
			// takes the primary color.
			int iconColor = member.isHidden() ? theme.inactiveButtonColor : theme.primaryColor;
			image_sort.setColorFilter(iconColor);
			image_sort.setBackgroundTintList(ColorStateList.valueOf(theme.backgroundColor));
		} else {
			// INVISIBLE keeps the handle's space, so the row is laid out the same way whether or
			// not sorting is shown.
			image_sort.setVisibility(INVISIBLE);
		}
		// Checked means shown, so the toggle state is the opposite of isHidden.
		bind(member.getName(), !member.isHidden());
	}

	public void setCheckable(boolean checkable) {
		mCheckable = checkable;
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		button_title.setOnCheckedChangeListener(listener);
	}
}
