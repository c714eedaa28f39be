/*
 * A subclass of GroupMenuView that inflates R.layout.view_group_menu into itself and connects the
 * result to the superclass fields and handlers through the AndroidAnnotations view notifier. Each
 * constructor registers this object with its own notifier. The first onFinishInflate inflates the
 * layout and fires that notifier, which calls onViewChanged. onViewChanged looks up four views by
 * id, attaches click listeners for five buttons and finally runs calledAfterViews. The static
 * build methods create an instance in code and trigger that inflation themselves.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeBadgeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupMenuView_
    extends GroupMenuView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that any later call skips inflation and notification;
     * without it the layout children would be added a second time.
     */
    private boolean alreadyInflated_ = false;
    /**
     * A per-instance notifier that receives this view's registration in init_ and is fired once,
     * right after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GroupMenuView_(Context context) {
        super(context);
        init_();
    }

    public GroupMenuView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GroupMenuView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * No layout inflater calls onFinishInflate for a view created in code, so build calls it
     * directly to inflate the children and bind the fields before returning.
     */
    public static GroupMenuView build(Context context) {
        GroupMenuView_ instance = new GroupMenuView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout only on the first call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_group_menu, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs after the children exist, and it runs on repeat calls too.
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this instance's notifier only while registering. The
        // listener therefore lands on onViewChangedNotifier_, and the notifier that was current
        // before is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked here, so a view of the wrong type only fails at the explicit casts
        // where onViewChanged uses the result.
        return ((T) findViewById(id));
    }

    public static GroupMenuView build(Context context, AttributeSet attrs) {
        GroupMenuView_ instance = new GroupMenuView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GroupMenuView build(Context context, AttributeSet attrs, int defStyle) {
        GroupMenuView_ instance = new GroupMenuView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups run against the freshly inflated layout; an id missing from it leaves the field
        // null.
        layout_menu = ((GridLayout) hasViews.internalFindViewById(R.id.layout_menu));
        badge_new = ((ThemeBadgeView) hasViews.internalFindViewById(R.id.badge_new));
        toggle_show_shift_changes = ((ToggleButton) hasViews.internalFindViewById(R.id.toggle_show_shift_changes));
        tutorial_show_shift_changes = ((BalloonView) hasViews.internalFindViewById(R.id.tutorial_show_shift_changes));
        {
            View view = hasViews.internalFindViewById(R.id.btn_group_list);
            // The null check lets a layout without this button load; the click is then simply not
            // handled.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GroupMenuView_.this.btn_group_list();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_invite);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GroupMenuView_.this.btn_invite();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_setting);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GroupMenuView_.this.btn_setting();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_schedule);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GroupMenuView_.this.btn_schedule();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_update);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GroupMenuView_.this.btn_update();
                    }

                }
                );
            }
        }
        // Runs last, after every field and click listener above is set, so the superclass can rely
        // on them.
        calledAfterViews();
    }

}
