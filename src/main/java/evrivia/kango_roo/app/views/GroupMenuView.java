/*
 * Drop-down menu overlay for one share group. It has a grid of buttons that slides down from
 * above, a toggle for showing shift changes, a "new" badge and a tutorial balloon. Button handlers
 * close the menu and post EventBus events for going back, inviting, opening settings, the schedule
 * sheet and updating, and some carry the id given to setGroup. A tap on the overlay itself closes
 * it. The listener hears about every hide, and about the tutorial balloon being dismissed. The
 * child fields must be bound before show, hide or setVisibility run.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.MainActivity;
import evrivia.kango_roo.app.events.InviteMemberEvent;
import evrivia.kango_roo.app.events.ShowScreenEvent;
import evrivia.kango_roo.app.events.UpdateShareShiftEvent;
import evrivia.kango_roo.app.fragments.ShareGroupSettingFragment;
import evrivia.kango_roo.app.fragments.ShareGroupSettingFragment_;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeBadgeView;

import org.greenrobot.eventbus.EventBus;

public class GroupMenuView extends RelativeLayout
{
    /**
     * Carries no data; it is posted after the new toggle value has been stored, so subscribers can
     * read the setting again.
     */
    public static class ShowShiftChangesChangedEvent {}

    public interface OnVisibilityChangeListener {
        void onHide();
        void onHideTutorial();
    }

    GridLayout layout_menu;
    ThemeBadgeView badge_new;

    BalloonView tutorial_show_shift_changes;

    ToggleButton toggle_show_shift_changes;

    /**
     * 0 until setGroup is called; the invite event and the settings screen use it.
     */
    private int mGroupId;

    private OnVisibilityChangeListener mListener;

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        mListener = listener;
    }

    public GroupMenuView(Context context)
    {
        this(context, null);
    }

    public GroupMenuView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GroupMenuView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // A tap on the overlay area outside the menu grid closes the menu.
        setOnClickListener(v -> hide());
    }

    public void setGroup(int groupId) {
        mGroupId = groupId;
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);

        // Any change away from VISIBLE also dismisses a showing tutorial balloon. onHideTutorial
        // fires only when the balloon was actually visible. This includes the GONE set at the end
        // of hide's animation.
        if (visibility != VISIBLE && tutorial_show_shift_changes.getVisibility() == VISIBLE) {
            tutorial_show_shift_changes.setVisibility(GONE);

            if (mListener != null)
                mListener.onHideTutorial();
        }
    }

    public void show() {
        show(500);
    }

    public void show(int duration)
    {
        final Theme theme = NsCalendarApplication.getAppTheme();
        setBackgroundColor(theme.dialogBackgroundColor);

        // Slides from minus the grid's height to 0, so it starts fully above its place. For
        // example, a height of 300 goes from -300 to 0. Before the first layout the height is 0,
        // so there is no movement.
        TranslateAnimation animation = new TranslateAnimation(0,  0, layout_menu.getHeight() * -1, 0);
        animation.setDuration(duration);
        layout_menu.startAnimation(animation);
        layout_menu.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hide()
    {
        // While the tutorial balloon is up the menu closes at once; otherwise it animates for 500
        // ms.
        if (tutorial_show_shift_changes.getVisibility() == VISIBLE)
            hide(0);
        else
            hide(500);
    }

    public void hide(int duration)
    {
        // The reverse of show: it slides from 0 to minus the height, ending fully above its place.
        TranslateAnimation animation = new TranslateAnimation(0, 0,  0, layout_menu.getHeight() * -1);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation anim)
            {
                // The whole overlay goes GONE only when the slide ends, which also runs the
                // tutorial cleanup in setVisibility.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(final Animation anim)
            {
            }

            @Override
            public void onAnimationStart(final Animation anim)
            {
            }
        });
        layout_menu.startAnimation(animation);
        layout_menu.setVisibility(INVISIBLE);

        // Fires as soon as the hide starts, not when the animation ends.
        if (mListener != null)
            mListener.onHide();
    }

    void calledAfterViews()
    {
        // The stored value is set before the listener is attached, so this initial setChecked
        // neither writes to the database nor posts an event.
        toggle_show_shift_changes.setChecked(Utils.getShowShiftChanges());
        toggle_show_shift_changes.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The value is stored before the event is posted, so subscribers reading the setting
            // see the new value.
            SQLHelper.getInstance().updateShowShiftChanges(isChecked);
            EventBus.getDefault().post(new ShowShiftChangesChangedEvent());
        });
    }

    void btn_group_list() {
        hide(0);

        EventBus.getDefault().post(new BaseActivity.BackToPreviousScreen());
    }

    void btn_invite() {
        hide(0);

        EventBus.getDefault().post(new InviteMemberEvent(mGroupId));
    }

    void btn_setting() {
        hide(0);

        ShareGroupSettingFragment fragment = ShareGroupSettingFragment_.builder().mArgGroupId(mGroupId).build();
        EventBus.getDefault().post(new ShowScreenEvent(fragment, ShareGroupSettingFragment.TAG, true));
    }

    /**
     * Unlike the other buttons, this posts its event before hiding the menu.
     */
    void btn_schedule() {
        EventBus.getDefault().post(new MainActivity.ShowScheduleSheetEvent());
        hide(0);
    }

    void btn_update() {
        hide(0);

        EventBus.getDefault().post(new UpdateShareShiftEvent());
    }

    public void updateGroupBadge(boolean value) {
        badge_new.setNumber(value ? 1 : 0);
    }

    public void showTutorial() {
        // Opens the menu without animation so the balloon appears with it; because the balloon is
        // visible, the next hide() also closes at once.
        show(0);

        tutorial_show_shift_changes.setVisibility(VISIBLE);
    }
}
