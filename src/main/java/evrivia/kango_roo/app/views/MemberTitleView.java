/*
 * A title cell that shows a text with line breaks added by Utils.addNewline, colored with the app
 * theme's text color. The color is applied after the views are bound, because refreshTheme writes
 * to text_title. clear empties the text.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_member_title_item)
public class MemberTitleView extends FrameLayout implements ThemeViewInterface {

	@ViewById
	TextView text_title;

	public MemberTitleView(Context context) {
		this(context, null);
	}

	public MemberTitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MemberTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Both dimensions wrap the content, so the cell is only as wide as its title.
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@AfterViews
	void calledAfterViews() {
		refreshTheme();
	}

	public void bind(String title) {
		// text_title is null until the views are bound, so bind must come after inflation.
		text_title.setText(Utils.addNewline(title, 4, 8));
	}

	public void clear() {
		text_title.setText("");
	}

	@Override
	public void refreshTheme() {
		Theme theme = NsCalendarApplication.getAppTheme();
		text_title.setTextColor(theme.textColor);
	}
}
