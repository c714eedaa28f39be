/*
 * Shows the list of RSS entries, or opens one entry directly when an id was handed in. Each resume
 * starts RssService reading, and the list is built only when an UpdateRssBadgeEvent reaches the
 * main thread, using entries read fresh from SQLHelper. Choosing an entry marks it read in the
 * database and then opens RssItemFragment for its id. When the database has no entries, a dialog
 * is shown whose button posts NoInfoErrorEvent.
 */
package evrivia.kango_roo.app.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.RssItem;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.events.UpdateRssBadgeEvent;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.services.RssService_;
import evrivia.kango_roo.app.views.adapters.RssAdapter;

import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RssFragment extends BaseFragmentAbstract {
    public static final String TAG = RssFragment.class.getSimpleName();
    RecyclerView recycler_view;
    ProgressBar progress_bar;
    /**
     * Id taken from the fragment arguments; it is null when none was given.
     */
    Integer mArgRssId;
    /**
     * Working copy of the argument that the first event consumes, so the automatic jump to one
     * entry happens once; it is kept in saved state so re-creation neither repeats nor loses a
     * pending jump.
     */
    Integer mRssId;

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.rss_title);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    void calledAfterInject() {
        mRssId = mArgRssId;
    }

    @Override
    void calledAfterViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);
        // The list stays hidden, with the progress bar showing, until an event supplies data.
        recycler_view.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        RssService_.intent(NsCalendarApplication.getInstance()).read().start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRssBadgeEvent(UpdateRssBadgeEvent event) {
        final List<RssItem> rssItems = SQLHelper.getInstance().getRssTitles();

        // A null result and an empty result both count as no information.
        if (rssItems == null || rssItems.size() == 0) {
            onNoInfoError();
        } else {
            if (mRssId != null) {
                // 表示対象の情報が指定されている場合は自動的にその情報を表示する
                showRssItem(mRssId);

                // 指定された情報の詳細画面への遷移は1度だけにする
                mRssId = null;
            } else {
                progress_bar.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                RssAdapter adapter = new RssAdapter(getActivity(), rssItems) {
                    @Override
                    protected void onItemClicked(int position) {
                        // The id goes through text so it becomes an int whatever its type; text
                        // that is not a number turns into 0 under NumberUtils.toInt.
                        int id = NumberUtils.toInt(String.valueOf(rssItems.get(position).getId_()));
                        showRssItem(id);
                    }
                };
                recycler_view.setAdapter(adapter);
            }
        }
    }

    private void showRssItem(int id) {
        // The read flag is written before the detail screen is shown, for a tap and for the
        // automatic jump alike.
        SQLHelper.getInstance().updateRssReadFlag(id);
        RssItemFragment fragment = RssItemFragment_.builder().mArgRssId(id).build();
        showScreen(fragment, RssItemFragment.TAG);
    }

    private void onNoInfoError() {
        showMessageDialog(
                getString(R.string.rss_title),
                getString(R.string.rss_msg_no_info),
                (dialogInterface, i) -> EventBus.getDefault().post(new NoInfoErrorEvent()));
    }

    public class NoInfoErrorEvent {
    }
}
