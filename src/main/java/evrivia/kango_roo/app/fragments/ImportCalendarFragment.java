/*
 * Lists the user's Google calendars so the user can choose which ones to sync into the app.
 * Tapping a row opens EditCalendarActivity_ for a result, and the row list is refreshed when it
 * returns. Save stores the adapter's selected sync ids in preferences, posts a sticky change event
 * and navigates back. After the first layout of the loaded list, a one-time tutorial dialog is
 * anchored on the first row if it supports one.
 */
package evrivia.kango_roo.app.fragments;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.EditCalendarActivity_;
import evrivia.kango_roo.app.events.ExCalendarEvent;
import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendar;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.views.TutorialInterface;
import evrivia.kango_roo.app.views.adapters.ImportCalendarAdapter;
import evrivia.kango_roo.app.views.dialogs.TutorialDialogFragment;
import evrivia.kango_roo.app.views.dialogs.TutorialDialogFragment_;

import java.util.ArrayList;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;

public class ImportCalendarFragment extends BaseFragmentAbstract {

    public static final String TAG = ImportCalendarFragment.class.getSimpleName();
    /**
     * Used both to show the tutorial dialog and to detect one already showing, which prevents a
     * second copy.
     */
    private static final String FRAGMENT_TAG_DIALOG = TAG + "_dialog";

    RecyclerView recycler_view;

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.import_calendar_title);
        // Save is handled by action_save; the cancel button's handling lives in the base class.
        setToolBarButton(new BaseActivity.TypeMenu[]{
                BaseActivity.TypeMenu.CANCEL,
                BaseActivity.TypeMenu.SAVE
        });
    }

    @Override
    void calledAfterViews() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);

        recycler_view.setVisibility(View.GONE);
        recycler_view.setVisibility(View.VISIBLE);

        // The callback may get a null list; defaultIfNull swaps in an empty one so the adapter
        // always receives a list.
        ExCalendarHelper.getGoogleCalendars(calendars -> {
            final ImportCalendarAdapter adapter =
                    new ImportCalendarAdapter(getActivity(), ObjectUtils.defaultIfNull(calendars, new ArrayList<>())) {
                        @Override
                        protected void onItemClicked(ExCalendar calendar) {
                            // Request code 0 matches the case in
                            // ImportCalendarFragment_.onActivityResult, which calls onResult.
                            EditCalendarActivity_.intent(ImportCalendarFragment.this).mArgCalendar(calendar).startForResult(0);
                        }
                    };
            recycler_view.setAdapter(adapter);
            // The listener removes itself on the first layout change, so showTutorial runs once
            // per load and only after rows exist for findViewByPosition.
            recycler_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    recycler_view.removeOnLayoutChangeListener(this);
                    showTutorial();
                }
            });
        });
    }

    void onResult() {
        // The cast assumes the adapter set in calledAfterViews; a null adapter means calendars
        // have not loaded yet.
        ImportCalendarAdapter adapter = (ImportCalendarAdapter) recycler_view.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    void action_save() {
        // If calendars have not loaded, nothing is saved but the screen still closes.
        RecyclerView.Adapter adapter = recycler_view.getAdapter();
        if (adapter != null) {
            PrefUtils.putSyncCalendar(((ImportCalendarAdapter) adapter).getSyncIds());
            // Posted sticky so subscribers that register later still receive the change.
            EventBus.getDefault().postSticky(new ExCalendarEvent.SyncCalendarChangedStickyEvent());
        }
        back();
    }

    private void showTutorial() {
        // 次回以降表示しない
        if (PrefUtils.getPrefs().confirmed_tutorial_sync_calendar().get()) return;

        // Viewチェック
        final RecyclerView.LayoutManager layoutManager = recycler_view.getLayoutManager();
        if (layoutManager == null) return;
        // An empty calendar list gets no tutorial, and the preference stays unset so it can appear
        // on a later visit.
        if (recycler_view.getLayoutManager().getItemCount() == 0) return;

        // TutorialInterface を継承したViewか
        final View view = layoutManager.findViewByPosition(0);
        if (!(view instanceof TutorialInterface)) return;

        final View anchor = ((TutorialInterface) view).getAnchor();
        if (anchor == null) return;

        // FragmentManager取得
        final FragmentManager fm = ((AppCompatActivity) getContext()).getSupportFragmentManager();
        if (fm.findFragmentByTag(FRAGMENT_TAG_DIALOG) != null) return;

        // Fragment表示
        TutorialDialogFragment_.builder()
                .mArgTutorials(new TutorialDialogFragment.TutorialInfo[]{
                        new TutorialDialogFragment.TutorialInfo(
                                R.string.tutorial_import_calendar,
                                anchor,
                                TutorialDialogFragment.TypePosition.LEFT_LOWER,
                                view
                        )
                }).build().show(fm, FRAGMENT_TAG_DIALOG);
        // executePendingTransactions commits the show immediately so a later findFragmentByTag
        // sees the dialog; any exception is swallowed and the tutorial is still marked as seen.
        try {
            fm.executePendingTransactions();
        } catch (Exception e) {}

        // チュートリアル消化状態に変更
        PrefUtils.getPrefs().confirmed_tutorial_sync_calendar().put(true);

    }
}
