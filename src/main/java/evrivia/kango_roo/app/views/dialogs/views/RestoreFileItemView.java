/*
 * Shows one backup file as a row. bind puts the device name, a shortened upload time and an
 * included check state into the arrow text item, and hides the divider under the last row.
 * text_item and divider must be assigned before bind is called; the RestoreFileItemView_ subclass
 * assigns them after inflating.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import evrivia.kango_roo.app.network.model.BackUpDownload;
import evrivia.kango_roo.app.views.base.theme.ThemeTextArrow;

import org.apache.commons.lang3.StringUtils;

public class RestoreFileItemView extends RelativeLayout{
    ThemeTextArrow text_item;
    View divider;

    public RestoreFileItemView(Context context) {
        this(context, null);
    }

    public RestoreFileItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RestoreFileItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width row whose height fits
        // its content.
        setLayoutParams(new LayoutParams(-1,-2));
    }

    public void bind(BackUpDownload.BackUpInfo backup_file, boolean isLast) {
        text_item.setTitle(StringUtils.defaultIfEmpty(backup_file.hardware_name, "-"));
        // A value shaped like yyyy-MM-dd HH:mm:ss is cut to its first 16 characters, yyyy-MM-dd
        // HH:mm, and its dashes become slashes; a null value stays null.
        text_item.setValue(StringUtils.replace(StringUtils.substring(backup_file.upload_datetime, 0, 16), "-", "/"));
        // Checked means the file is not excluded.
        text_item.setChecked(!backup_file.isExclude);
        divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }
}
