/*
 * A list row for one RSS item that shows its publication date, its title, an unread badge and a
 * divider below it. A subclass assigns the child view fields after inflation, so bind can be
 * called only after that. bind hides the badge for items whose read flag is set, and hides the
 * divider on the last row.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evrivia.kango_roo.app.RssItem;
import evrivia.kango_roo.app.utils.DateUtils;

public class RssItemView extends RelativeLayout {

    /**
     * Package-private so the subclass can assign them after inflation; they stay null until then.
     */
    TextView text_datetime, text_title;
    View divider, badge;

    public RssItemView(final Context context) {
        this(context, null);
    }

    public RssItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RssItemView(final Context context,
                       final AttributeSet attrs,
                       final int defStyle) {
        super(context, attrs, defStyle);
        // Sets full width and wrapping height; a parent that adds this view with its own layout
        // params replaces them.
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
    }
    
    /**
     * The pub date string is parsed into a LocalDateTime and then formatted with the DATE_YYYYMDE
     * pattern. INVISIBLE keeps the badge's and the divider's space, so rows line up whether they
     * are read or unread, and whether or not they are last.
     */
    public void bind(RssItem item, boolean isLast) {
        // set datetime
        text_datetime.setText(DateUtils.format(
                DateUtils.parseLocalDateTime(item.getPub_date()),
                DateUtils.DateTimePattern.DATE_YYYYMDE));
        // set title
        text_title.setText(item.getTitle());
        // badge
        badge.setVisibility(item.getRead_flag() ? View.INVISIBLE : View.VISIBLE);
        // divider
        divider.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
    }
}
