/*
 * Row view for a share member list that shows a member name and, in sortable mode, a drag handle;
 * the layout views and both drawables are filled in by the subclass ShareMemberItemView_, so bind,
 * setChecked and setSortable only work after it has inflated the row.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import evrivia.kango_roo.app.views.adapters.SortAdapter;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.base.theme.ThemeView;

public class ShareMemberItemView extends RelativeLayout implements SortAdapter.SortHandleInterface {

    ThemeTextView text_member;
    public ThemeView handle;
    View divider;

    Drawable button_shift_delete;
    Drawable icon_member;

    public ShareMemberItemView(Context context) {
        this(context, null);
    }

    public ShareMemberItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareMemberItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(String item, boolean isEditing) {
        text_member.setText(item);
        // The divider shows only outside editing: bind(name, true) hides it and bind(name, false)
        // shows it again.
        divider.setVisibility(isEditing ? View.GONE : View.VISIBLE);
    }

    // 選択状態セット
    public void setChecked(boolean selected) {
        text_member.setChecked(selected);
    }

    @Override
    public void setSortable(boolean sortable) {
        // Sortable rows swap the left icon to icon_member and reveal the handle that getHandle
        // hands to the sort adapter; otherwise the delete drawable returns and the handle is
        // removed from layout.
        if (sortable) {
            text_member.setDrawableLeft(icon_member);
            handle.setVisibility(VISIBLE);
        } else {
            text_member.setDrawableLeft(button_shift_delete);
            handle.setVisibility(GONE);
        }
    }

    @Override
    public View getHandle() {
        return handle;
    }
}
