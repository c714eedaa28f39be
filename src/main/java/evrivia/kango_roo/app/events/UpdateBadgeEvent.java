/*
 * Event whose construction itself refreshes the launcher badge: below Android O it sets the badge
 * to the update-group count plus the unread RSS count, and on O and later constructing it does
 * nothing extra.
 */
package evrivia.kango_roo.app.events;

import android.os.Build;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.BadgeUtil;

import me.leolin.shortcutbadger.ShortcutBadger;

public class UpdateBadgeEvent {
    public UpdateBadgeEvent() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            int bage_count = BadgeUtil.getUpdateGroupsSize()
                    + SQLHelper.getInstance().getRssUnreadNumber();
            ShortcutBadger.applyCount(NsCalendarApplication.getInstance().getApplicationContext(), bage_count);
        }
    }
}
