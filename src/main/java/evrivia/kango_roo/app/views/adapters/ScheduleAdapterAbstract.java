package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.models.ListDataInterface;
import evrivia.kango_roo.app.models.Schedule;
import evrivia.kango_roo.app.models.Shift;
import evrivia.kango_roo.app.models.Todo;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.views.DateItemView;
import evrivia.kango_roo.app.views.DateItemView_;
import evrivia.kango_roo.app.views.ScheduleItemView;
import evrivia.kango_roo.app.views.ScheduleItemView_;
import evrivia.kango_roo.app.views.ShiftItemView;
import evrivia.kango_roo.app.views.ShiftItemView_;
import evrivia.kango_roo.app.views.TodoItemView;
import evrivia.kango_roo.app.views.TodoItemView_;
import evrivia.kango_roo.app.views.dialogs.ScheduleMenuDialogFragment;
import evrivia.kango_roo.app.views.dialogs.ScheduleMenuDialogFragment_;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public abstract class ScheduleAdapterAbstract extends RecyclerViewAdapterBase<ViewGroup> {
    static final int VIEW_TYPE_DATE = 0;
    static final int VIEW_TYPE_SHIFT = 1;
    static final int VIEW_TYPE_SCHEDULE = 2;
    static final int VIEW_TYPE_TODO = 4;
    static final int VIEW_TYPE_EX_SCHEDULE = 3;
    /**
     * Tag used both to show the menu dialog and to find it again for dismissal on detach.
     */
    private static final String FRAGMENT_TAG_DIALOG = "ScheduleMenuDialogFragment_dialog";

    /**
     * Package-visible so subclasses in this package can fill and sort it directly.
     */
    List<ListDataInterface> mItems = new ArrayList<>();
    private Context mContext;

    public ScheduleAdapterAbstract(Context context) {
        mContext = context;
    }

    @Override
    protected ViewGroup onCreateItemView(ViewGroup parent, int viewType) {
        ViewGroup view = null;
        switch (viewType) {
            case VIEW_TYPE_DATE:
                view = DateItemView_.build(mContext);
                break;

            case VIEW_TYPE_SHIFT:
                view = ShiftItemView_.build(mContext);
                break;

            case VIEW_TYPE_SCHEDULE:
                view = ScheduleItemView_.build(mContext);
                ((ScheduleItemView)view).setMenuEnabled(isEnabled());
                break;

            // External events reuse the schedule view but never get the menu button.
            case VIEW_TYPE_EX_SCHEDULE:
                view = ScheduleItemView_.build(mContext);
                ((ScheduleItemView)view).setMenuEnabled(false);
                break;

            case VIEW_TYPE_TODO:
                view =  TodoItemView_.build(mContext);
                ((TodoItemView)view).setCheckEnabled(isEnabled());
                break;
        }
        return view;
    }


    @Override
    protected void onAfterCreateViewHolder(ViewWrapper<ViewGroup> holder, int viewType) {
        // When the adapter is disabled at creation time, no listeners are set at all, so taps, the
        // menu and check changes on that holder do nothing.
        if (!this.isEnabled()) return;

        holder.getView().setOnClickListener(view -> {
            // The position is read at tap time, not captured at creation, because a holder is
            // reused for different rows.
            int position = holder.getAdapterPosition();
            if (position < 0) {
                return;
            }

            // onItemClick runs first with the tapped view, then the type-specific callback; a
            // schedule tap opens it with isCopy false.
            onItemClick(holder.getView());

            switch (getItemViewType(position)) {
                case VIEW_TYPE_SCHEDULE:
                    onScheduleItemClick(((Schedule)mItems.get(position)).scheduleInstanceId, false);
                    break;
                case VIEW_TYPE_EX_SCHEDULE:
                    onExScheduleItemClick(((ExCalendarEvent)mItems.get(position)));
                    break;
                case VIEW_TYPE_SHIFT:
                    onShiftItemClick(((Shift)mItems.get(position)).shiftDate);
                    break;
                case VIEW_TYPE_TODO:
                    Todo item = (Todo)mItems.get(position);
                    onTodoItemClick(item.todoId, item.creator);
                    break;
            }
        });

        switch (viewType) {
            case VIEW_TYPE_SCHEDULE:
                ((ScheduleItemView)holder.getView()).setOnMenuClickListener(view -> {
                    int position = holder.getAdapterPosition();
                    if (position < 0) {
                        return;
                    }

                    onItemClick(holder.getView());

                    // The menu dialog needs a fragment manager, so it is shown only when the
                    // context is an AppCompatActivity. Otherwise a menu tap does nothing beyond
                    // onItemClick.
                    if (mContext instanceof AppCompatActivity) {
                        // The anchor is the menu button's rect and the highlight is the whole
                        // row's rect.
                        ScheduleMenuDialogFragment menu = ScheduleMenuDialogFragment_.builder()
                                .mArgAnchor(ScheduleMenuDialogFragment.getViewRect(view))
                                .mArgHighlight(ScheduleMenuDialogFragment.getViewRect(holder.getView()))
                                .build();
                        // Both menu actions report the schedule at the position read when the menu
                        // was tapped; onCopy passes isCopy true.
                        menu.setOnCheckedListener(new ScheduleMenuDialogFragment.OnViewClickListener() {
                            public void onCreate() {
                                onScheduleItemClick(((Schedule)mItems.get(position)).scheduleInstanceId, false);
                            }

                            public void onCopy() {
                                onScheduleItemClick(((Schedule)mItems.get(position)).scheduleInstanceId, true);
                            }
                        });
                        menu.show(((AppCompatActivity)mContext).getSupportFragmentManager(), FRAGMENT_TAG_DIALOG);
                    }
                });
                break;

            case VIEW_TYPE_TODO:
                ((TodoItemView)holder.getView()).setOnCheckedChangeListener(isChecked -> {
                    int position = holder.getAdapterPosition();
                    if (position < 0) {
                        return;
                    }

                    Todo item = (Todo)mItems.get(position);
                    if (item.isCompleted != isChecked) {
                        onTodoCheckedChanged(item.todoId, item.creator, isChecked);
                    }
                });
                break;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ViewWrapper<ViewGroup> holder, int position) {
        // Computed once and passed to each non-date view.
        boolean isFirstItem = isFirstItem(position);
        switch (getItemViewType(position)) {
            case VIEW_TYPE_DATE:
                ((DateItemView)holder.getView()).bind(mItems.get(position).getDate());
                break;

            case VIEW_TYPE_SHIFT:
                ((ShiftItemView)holder.getView()).bind((Shift)mItems.get(position), isFirstItem);
                break;

            case VIEW_TYPE_SCHEDULE:
                ((ScheduleItemView)holder.getView()).bind((Schedule)mItems.get(position), isFirstItem);
                break;

            case VIEW_TYPE_EX_SCHEDULE:
                ((ScheduleItemView)holder.getView()).bind(new Schedule((ExCalendarEvent)mItems.get(position)), isFirstItem);
                break;

            case VIEW_TYPE_TODO:
                ((TodoItemView)holder.getView()).bind((Todo)mItems.get(position), isFirstItem);
                break;
        }
    }

    abstract boolean isFirstItem(int position);


    @Override
    public int getItemViewType(int position) {
        if (mItems.get(position) instanceof Shift) {
            return ScheduleAdapter.VIEW_TYPE_SHIFT;
        } else if (mItems.get(position) instanceof Schedule) {
            return ScheduleAdapter.VIEW_TYPE_SCHEDULE;
        } else if (mItems.get(position) instanceof ExCalendarEvent) {
            return ScheduleAdapter.VIEW_TYPE_EX_SCHEDULE;
        } else if (mItems.get(position) instanceof Todo) {
            return ScheduleAdapter.VIEW_TYPE_TODO;
        } else {
            return ScheduleAdapter.VIEW_TYPE_DATE;
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (mContext instanceof AppCompatActivity) {
            // Looks the dialog up by tag and dismisses it, so a menu opened from this list does
            // not stay on screen after the list lets go of the adapter.
            DialogFragment dialog = (DialogFragment) ((AppCompatActivity)mContext).getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DIALOG);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }


    /**
     * Hooks with empty bodies; subclasses override only the ones they need.
     */
    protected void onItemClick(View anchor) {}
    protected void onScheduleItemClick(int scheduleInstanceId, boolean isCopy) {}
    protected void onExScheduleItemClick(ExCalendarEvent schedule) {}
    protected void onShiftItemClick(LocalDate date) {}
    protected void onTodoItemClick(int todoId, String creator) {}
    protected void onTodoCheckedChanged(int todoId, String creator, boolean isChecked) {}
}
