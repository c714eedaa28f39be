/*
 * A full-width month header row that shows the bound month as text in a date format. Its
 * background comes from the app theme's category title color, set in the constructor and again
 * whenever refreshTheme is called.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.views.base.theme.ThemeDivider;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

import java.time.LocalDate;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_member_month_item)
public class MemberMonthItemView extends RelativeLayout implements ThemeViewInterface {

	@ViewById
	TextView text_month;
	@ViewById
	ThemeDivider divider;

	public MemberMonthItemView(Context context) {
		this(context, null);
	}

	public MemberMonthItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MemberMonthItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The width fills the parent and the height wraps the content, so the header spans the
		// whole list row.
		setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Safe this early because refreshTheme touches only this view's background, not text_month
		// or divider, which are still null at this point.
		refreshTheme();
	}

	public void bind(LocalDate localDate) {
		// text_month must already be found, which happens only after inflation.
		text_month.setText(DateUtils.format(localDate, "M月"));
	}

	@Override
	public void refreshTheme() {
		Theme theme = NsCalendarApplication.getAppTheme();
		setBackgroundColor(theme.categoryTitleColor);
	}
}
