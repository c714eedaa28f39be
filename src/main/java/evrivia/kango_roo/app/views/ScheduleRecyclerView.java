/*
 * A list view that shows a TutorialDialogFragment pointing at an edit anchor and a menu view of
 * on-screen items, for as long as Utils reports that the schedule-list tutorial is still due. The
 * constructor adds a scroll listener that retries showTutorial each time scrolling stops and
 * removes itself once the tutorial is no longer due; ScheduleListView also calls showTutorial
 * directly. When the list has no usable layout yet, showTutorial waits for a global layout pass
 * and calls itself again. Each tutorial part's preference flag is saved just before the dialog
 * opens, once that part's anchor has been found.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.adapters.RecyclerViewAdapterBase;
import evrivia.kango_roo.app.views.base.EmptyRecyclerView;
import evrivia.kango_roo.app.views.dialogs.TutorialDialogFragment;
import evrivia.kango_roo.app.views.dialogs.TutorialDialogFragment_;

public class ScheduleRecyclerView extends EmptyRecyclerView {
    /**
     * Tag for the dialog; a fragment found under it means a tutorial is already showing, so no
     * second one opens.
     */
    private static final String FRAGMENT_TAG_DIALOG = "ScheduleRecyclerView_dialog";

    public ScheduleRecyclerView(Context context) {
        this(context, null);
    }

    public ScheduleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Utils.shouldShowScheduleListTutorial()) {
            addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Only the idle state triggers a retry, so the tutorial looks at the settled
                    // set of visible items rather than at items mid-scroll.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        showTutorial();
                        if (!Utils.shouldShowScheduleListTutorial())
                            removeOnScrollListener(this);
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the adapter when the view leaves the window, before the superclass handles the
        // detach.
        setAdapter(null);
        super.onDetachedFromWindow();
    }

    public void showTutorial() {
        if (!Utils.shouldShowScheduleListTutorial()) return;
        // A set adapter must be a RecyclerViewAdapterBase; while it is disabled, no tutorial
        // appears. With no adapter this check is skipped.
        if (getAdapter() != null && !((RecyclerViewAdapterBase)getAdapter()).isEnabled()) return;
        GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
        Rect recyclerRect = new Rect();
        getGlobalVisibleRect(recyclerRect);
        Rect displayRect = new Rect();
        getWindowVisibleDisplayFrame(displayRect);
        // An adapter with no items leaves nothing to point at.
        if (layoutManager != null && layoutManager.getItemCount() == 0) return;
        // Defers while the layout is unusable: there is no layout manager, the height is zero, or
        // the visible rect reaches past the window's left or right edge.
        if (layoutManager == null || getHeight() == 0 || recyclerRect.left < displayRect.left || recyclerRect.right > displayRect.right) {
            // ビューの描画を待ってからチュートリアルを呼び出す
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Layout passes at height 0 keep the listener registered; the first pass with
                    // a height removes it and reruns every check.
                    if (getHeight() > 0) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        showTutorial();
                    }
                }
            });
            return;
        }
        // Only completely visible rows are candidates, so the dialog does not point at a clipped
        // anchor.
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        // 予定の編集のチュートリアル
        View editAnchor = null;
        if (!PrefUtils.getPrefs().confirmed_tutorial_schedule_edit().get()) {
            // Scans top to bottom and takes the first row that implements TutorialInterface and
            // has a non-null anchor.
            for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
                View view = layoutManager.findViewByPosition(position);
                if (view instanceof TutorialInterface) {
                    editAnchor = ((TutorialInterface)view).getAnchor();
                    if (editAnchor != null) break;
                }
            }
        }
        // 予定のメニューのチュートリアル
        View menuView = null;
        if (!PrefUtils.getPrefs().confirmed_tutorial_schedule_menu().get()) {
            // Scans bottom to top, so the menu hint uses the lowest fully visible ScheduleItemView
            // that has a menu view.
            for (int position = lastVisibleItemPosition; position >= firstVisibleItemPosition; position--) {
                View view = layoutManager.findViewByPosition(position);
                if (view instanceof ScheduleItemView) {
                    menuView = ((ScheduleItemView)view).getMenuView();
                    if (menuView != null) break;
                }
            }
        }
        if (editAnchor == null && menuView == null) return;
        // getContext must be an AppCompatActivity; any other context fails with ClassCastException
        // here.
        FragmentManager fm = ((AppCompatActivity)getContext()).getSupportFragmentManager();
        if (fm.findFragmentByTag(FRAGMENT_TAG_DIALOG) != null) return;
        // Flags are saved before showing, and only for the parts whose anchor was found, so a part
        // not found now can still be shown later.
        if (editAnchor != null) PrefUtils.getPrefs().confirmed_tutorial_schedule_edit().put(true);
        if (menuView != null) PrefUtils.getPrefs().confirmed_tutorial_schedule_menu().put(true);
        // Both entries are always passed, even when one of the anchors is null.
        TutorialDialogFragment fragment = TutorialDialogFragment_.builder()
                .mArgTutorials(new TutorialDialogFragment.TutorialInfo[] {
                        new TutorialDialogFragment.TutorialInfo(R.string.tutorial_schedule_edit, editAnchor, TutorialDialogFragment.TypePosition.LEFT_UPPER),
                        new TutorialDialogFragment.TutorialInfo(R.string.tutorial_schedule_menu, menuView, TutorialDialogFragment.TypePosition.RIGHT_LOWER)
                })
                .build();
        fragment.show(fm, FRAGMENT_TAG_DIALOG);
        try {
            // Runs the show transaction at once, so a call arriving right after finds the dialog
            // by its tag; any exception from this step is ignored.
            fm.executePendingTransactions();
        } catch (Exception ignored) {

        }
    }
}
