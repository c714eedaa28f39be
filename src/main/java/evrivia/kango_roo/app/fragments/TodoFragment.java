package evrivia.kango_roo.app.fragments;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.EditTodoActivity_;
import evrivia.kango_roo.app.activities.MainActivity;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.Todo;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.views.adapters.TodoAdapter;
import evrivia.kango_roo.app.views.base.EmptyRecyclerView;
import evrivia.kango_roo.app.views.base.theme.ThemeRelativeLayout;
import evrivia.kango_roo.app.views.base.theme.ThemeSwitch;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_todo)
public class TodoFragment extends BaseFragmentAbstract {
    public static final String TAG = TodoFragment.class.getSimpleName();

    @ViewById
    ThemeRelativeLayout layout_background;
    @ViewById
    EmptyRecyclerView recycler_view_todo;
    @ViewById
    ThemeSwitch switch_disp;
    @ViewById
    TextView text_no_todo;

    private TodoAdapter mTodoAdapter;
    private boolean mIsPriority = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTodoChangedEvent(MainActivity.TodoChangedEvent2 event) {
        // Events whose publisher equals this object's runtime class are ignored, so changes this
        // fragment announced do not reload it twice.
        if (event.publisher == getClass()) {
            return;
        }
        refresh(true);
    }

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.screen_list_todo);
    }

    @Override
    @AfterViews
    void calledAfterViews() {
        // The listener is installed only while the tutorial is unconfirmed. It removes itself
        // after the first tap made while the adapter shows the tutorial, so later taps do nothing.
        if (!PrefUtils.getPrefs().confirmed_tutorial_todo_comp().get()) {
            layout_background.setListener(() -> {
                if (mTodoAdapter.getTutorialVisibility()) {
                    PrefUtils.getPrefs().confirmed_tutorial_todo_comp().put(true);
                    mTodoAdapter.notifyDataSetChanged();
                    layout_background.setListener(null);
                }
            });
        }

        // mIsPriority is a field that is not reset here, so a rebuilt view keeps the last chosen
        // order.
        switch_disp.setRightChecked(mIsPriority);
        switch_disp.setOnSwitchCheckedChangeListener((group, checkedId) -> {
            // checkedId 1 selects priority order; any other id selects deadline order.
            mIsPriority = checkedId == 1;
            refresh(true);
            // The order has just changed, so the list jumps back to the first item.
            recycler_view_todo.scrollToPosition(0);
        });
        recycler_view_todo.setEmptyView(text_no_todo);
        recycler_view_todo.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recycler_view_todo.setHasFixedSize(true);
        mTodoAdapter = new TodoAdapter(getActivity()) {
            @Override
            protected void onTodoItemClick(int todoId, String creator) {
                EditTodoActivity_.intent(getActivity())
                        .mArgMode(1)
                        .mArgTodoId(todoId)
                        .mArgCreator(creator)
                        .start();
            }

            @Override
            protected void onTodoCheckedChanged(int todoId, String creator, boolean isComplete) {
                SQLHelper.getInstance().updateTodoCompleted(todoId, creator, isComplete);
                // A sticky post is kept by EventBus, so subscribers that register later still
                // receive it. The publisher is this fragment.
                EventBus.getDefault().postSticky(new MainActivity.TodoChangedEvent(TodoFragment.this));
                // Only a check state changed, so the reload skips the animation.
                refresh(false);
            }
        };
        recycler_view_todo.setAdapter(mTodoAdapter);
        recycler_view_todo.addItemDecoration(new DividerDecoration(getResources()));

        refresh(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only reloads when becoming visible, which picks up edits made while hidden.
        if (!hidden) {
            refresh(true);
        }
    }

    private void refresh(boolean animation) {
        // Both queries return a fresh list, and the same mIsPriority is passed on so the adapter
        // knows which order it got.
        final List<Todo> todoList = mIsPriority ? SQLHelper.getInstance().getTodoOrderByPriority() : SQLHelper.getInstance().getTodoOrderByDeadline();
        mTodoAdapter.setItems(todoList, mIsPriority, animation);
    }

    private static class DividerDecoration extends RecyclerView.ItemDecoration {

        private final int spaceHeight;

        public DividerDecoration(final Resources resources) {
            // Converts 5dp to pixels, truncating: density 2.0 gives 10 px, and density 1.5 gives 7
            // px (7.5 cut down).
            this.spaceHeight = (int) (5.0f * resources.getDisplayMetrics().density);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            final int position = parent.getChildAdapterPosition(view);
            // The first item and views without an adapter position get no gap.
            if (position != RecyclerView.NO_POSITION && position != 0) {
                final RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                if (holder == null) {
                    return;
                }

                // Only rows whose view type is not 0 get the top gap; type 0 rows stay flush with
                // the row above.
                if (holder.getItemViewType() != 0) {
                    outRect.top = spaceHeight;
                }
            }
        }
    }

}
