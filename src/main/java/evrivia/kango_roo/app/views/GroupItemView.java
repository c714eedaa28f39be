/*
 * Row for a share-group list. It shows the group name, the member count, an "updated" badge, a
 * divider, and a handle whose icon switches between a sorting icon and an arrow. It implements the
 * sort-handle interface, so an adapter can switch sort mode and find the drag handle. The theme
 * sets only the row background. The child fields are null until the layout is inflated and bound,
 * so bind and setSortable need that first.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.ShareGroup;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.BadgeUtil;
import evrivia.kango_roo.app.views.adapters.SortAdapter;
import evrivia.kango_roo.app.views.base.theme.ThemeView;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

import java.util.Locale;

public class GroupItemView extends RelativeLayout
    implements SortAdapter.SortHandleInterface, ThemeViewInterface
{
    TextView text_group;
    TextView text_members;
    public ThemeView handle;
    View divider;
    View badge;

    public GroupItemView(Context context)
    {
        this(context, null);
    }

    public GroupItemView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GroupItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Full width and content height, so the row fills the list width when it is placed.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Works before the children are bound, because it sets only this view's own background.
        refreshTheme();
    }

    public void bind(ShareGroup group, boolean last)
    {
        text_group.setText(group.getGroupName());
        // For example, 5 members gives "5人".
        text_members.setText(String.format(Locale.getDefault(), "%d人", group.getMembersCount()));

        int groupId = group.getGroupId();
        // The badge is shown only when BadgeUtil reports this group id as updated; otherwise it is
        // GONE and takes no space.
        badge.setVisibility(BadgeUtil.isUpdated(groupId) ? VISIBLE : GONE);

        // The last row hides its divider so no line is drawn under the final item.
        divider.setVisibility(last ? GONE : VISIBLE);
    }

    @Override public void setSortable(boolean sortable)
    {
        // true gives the sorting icon, and false gives the right arrow.
        handle.setBackgroundResource(sortable ? R.drawable.icon_shift_sorting : R.drawable.button_arrow_right);
    }

    @Override public View getHandle()
    {
        return handle;
    }

    @Override
    public void refreshTheme()
    {
        final Theme theme = NsCalendarApplication.getAppTheme();
        setBackgroundColor(theme.backgroundColor);
    }
}
