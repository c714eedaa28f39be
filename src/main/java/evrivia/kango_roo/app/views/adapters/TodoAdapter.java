package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Todo;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.views.TodoItemView;
import evrivia.kango_roo.app.views.TodoItemView_;
import evrivia.kango_roo.app.views.base.theme.ThemeRatingBar;
import evrivia.kango_roo.app.views.base.theme.ThemeRatingBar_;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class TodoAdapter extends RecyclerViewAdapterBase<View> {
  public static final int VIEW_TYPE_TODO = 0;
  private static final int VIEW_TYPE_PRIORITY = 1;
  private static final int VIEW_TYPE_TITLE = 2;

  private Context mContext;
  private List<Object> mItems = new ArrayList<>();

  public TodoAdapter(Context context) {
    mContext = context;
  }

  public void setItems(List<Todo> todoList, boolean priorityOrder, boolean initLoad) {
    List<Object> items = new ArrayList<>();
    int i = 0;
    if (todoList.size() > 0) {
      if (priorityOrder) {
        int prevPriority = -1;
        for (; i < todoList.size(); i++) {
          if (todoList.get(i).isCompleted) {
            break;
          }
          if (i == 0 || todoList.get(i).priority != prevPriority) {
            prevPriority = todoList.get(i).priority;
            items.add(new Priority(prevPriority));
          }
          items.add(todoList.get(i));
        }
      } else {
        LocalDate prevDate = null;
        for (; i < todoList.size(); i++) {
          if (todoList.get(i).isCompleted) {
            break;
          }
          LocalDateTime deadline = todoList.get(i).deadlineDateTime;
          if (i == 0 ||
              deadline != null && !prevDate.equals(deadline.toLocalDate()) ||
              deadline == null && prevDate != null) {
            String deadlineText;
            if (deadline != null) {
              prevDate = deadline.toLocalDate();
              deadlineText = DateUtils.format(deadline, DateUtils.DateTimePattern.DATE_YYYYMDE);
            } else {
              prevDate = null;
              deadlineText = "締切なし";
            }
            items.add(deadlineText);
          }
          items.add(todoList.get(i));
        }
      }
      if (i < todoList.size()) {
        items.add("完了済み");
        items.addAll(todoList.subList(i, todoList.size()));
      }
    }
    if (initLoad) {
      mItems = items;
      notifyDataSetChanged();
    } else {
      // The diff is computed while mItems still holds the old rows, which the callback's
      // position-based type lookup reads. The new list is installed before dispatching so that
      // rebinds read the new rows.
      DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MyDiffUtilCallback(mItems, items));
      mItems = items;
      result.dispatchUpdatesTo(this);
    }
  }

  @Override
  protected View onCreateItemView(ViewGroup parent, int viewType) {
    View view = null;
    switch (viewType) {
      case VIEW_TYPE_TODO:
        view = TodoItemView_.build(mContext);
        break;
      case VIEW_TYPE_PRIORITY:
        view = ThemeRatingBar_.build(mContext, null, R.attr.listTitleTextViewStyle);
        break;
      case VIEW_TYPE_TITLE:
        view = new ThemeTextView(mContext, null, R.attr.listTitleTextViewStyle);
        break;
    }
    return view;
  }

  @Override
  protected void onAfterCreateViewHolder(ViewWrapper<View> viewHolder, int viewType) {
    switch (viewType) {
      case VIEW_TYPE_TODO:
        TodoItemView itemView = (TodoItemView) viewHolder.getView();
        itemView.setOnClickListener(v -> {
          int position = viewHolder.getAdapterPosition();
          if (position < 0) {
            return;
          }
          Todo todo = (Todo) mItems.get(position);
          onTodoItemClick(todo.todoId, todo.creator);
        });
        itemView.setOnCheckedChangeListener(isChecked -> {
          int position = viewHolder.getAdapterPosition();
          if (position < 0) {
            return;
          }
          Todo todo = (Todo) mItems.get(position);
          if (todo.isCompleted != isChecked) {
            onTodoCheckedChanged(todo.todoId, todo.creator, isChecked);
          }
        });
        break;
    }
  }

  @Override
  public void onBindViewHolder(ViewWrapper<View> viewHolder, int position) {
    View view = viewHolder.getView();
    switch (viewHolder.getItemViewType()) {
      case VIEW_TYPE_TODO:
        boolean first = position == 0 || getItemViewType(position - 1) != VIEW_TYPE_TODO;
        boolean showTutorial = shouldShowTutorial(position);
        ((TodoItemView) view).bind((Todo) mItems.get(position), first, showTutorial);

        // The tutorial row is lifted slightly so that it draws above its neighbours.
        view.setTranslationZ(showTutorial ? 0.1F : 0.0F);
        break;
      case VIEW_TYPE_PRIORITY:
        ((ThemeRatingBar) view).setRating(((Priority) mItems.get(position)).priority);
        break;
      case VIEW_TYPE_TITLE:
        ((TextView) view).setText((String) mItems.get(position));
        break;
    }
  }

  @Override
  public int getItemCount() {
    return mItems == null ? 0 : mItems.size();
  }

  @Override
  public int getItemViewType(int position) {
    return getItemViewType(mItems.get(position));
  }

  public int getItemViewType(Object item) {
    if (item instanceof Todo) {
      return VIEW_TYPE_TODO;
    }
    if (item instanceof Priority) {
      return VIEW_TYPE_PRIORITY;
    }
    // Any other object, such as a date string or the completed title, becomes a plain title row.
    return VIEW_TYPE_TITLE;
  }

  @SuppressWarnings("unused")
  protected void onTodoItemClick(int todoId, String creator) {
  }

  @SuppressWarnings("unused")
  protected void onTodoCheckedChanged(int todoId, String creator, boolean isChecked) {
  }

  // The tutorial is shown only on the first todo row until it has been confirmed
  private boolean shouldShowTutorial(int position) {
    if (!PrefUtils.getPrefs().confirmed_tutorial_todo_comp().get() &&
        getItemViewType(position) == VIEW_TYPE_TODO) {
      for (int i = position - 1; i >= 0; i--) {
        if (getItemViewType(i) == VIEW_TYPE_TODO) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  public boolean getTutorialVisibility() {
    if (PrefUtils.getPrefs().confirmed_tutorial_todo_comp().get()) {
      return false;
    }
    for (int i = 0; i < getItemCount(); i++) {
      if (shouldShowTutorial(i)) {
        return true;
      }
    }
    return false;
  }

  private class MyDiffUtilCallback extends DiffUtil.Callback {
    private List<Object> oldItems;
    private List<Object> newItems;

    MyDiffUtilCallback(List<Object> oldList, List<Object> newList) {
      oldItems = oldList;
      newItems = newList;
    }

    @Override
    public int getOldListSize() {
      return oldItems == null ? 0 : oldItems.size();
    }

    @Override
    public int getNewListSize() {
      return newItems == null ? 0 : newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      Object oldItem = oldItems.get(oldItemPosition);
      Object newItem = newItems.get(newItemPosition);
      int oldType = getItemViewType(oldItem);
      int newType = getItemViewType(newItem);
      return oldType == newType &&
          (oldType != VIEW_TYPE_TODO ||
              ((Todo) oldItem).todoId == ((Todo) newItem).todoId &&
                  ((Todo) oldItem).creator.equals(((Todo) newItem).creator));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      // Priority headers are new objects on each setItems and do not override equals, so
      // Objects.equals compares identity and reports them as changed. Title strings are compared
      // by their text.
      if (getItemViewType(oldItemPosition) == VIEW_TYPE_TODO) {
        Todo oldItem = (Todo) oldItems.get(oldItemPosition);
        Todo newItem = (Todo) newItems.get(newItemPosition);
        return Objects.equals(oldItem.title, newItem.title) &&
            oldItem.color == newItem.color &&
            oldItem.priority == newItem.priority &&
            oldItem.isAllday == newItem.isAllday &&
            Objects.equals(oldItem.deadlineDateTime, newItem.deadlineDateTime) &&
            oldItem.isCompleted == newItem.isCompleted &&
            oldItem.hasAlert == newItem.hasAlert;
      }
      return Objects.equals(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
      return super.getChangePayload(oldItemPosition, newItemPosition);
    }
  }

  /**
   * Header value for a priority group, shown as the rating of a rating bar.
   */
  private static class Priority {
    private int priority;

    private Priority(int priority) {
      this.priority = priority;
    }
  }
}
