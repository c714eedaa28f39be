/*
 * Shows one RSS entry inside a local HTML page held in a WebView. On creation it loads the entry
 * by id from SQLHelper and rewrites its publish date into yyyy/MM/dd form. Once the page finishes
 * loading, the entry is handed to the page script as JSON, or a no-information dialog leads back.
 * Links tapped in the page are logged to analytics and opened by startActionView, going first
 * through a login-token request when the account qualifies.
 */
package evrivia.kango_roo.app.fragments;

import android.net.Uri;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.task.GetLoginTokenTask;
import evrivia.kango_roo.app.utils.AnalyticsUtil;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.Utils;

import com.google.gson.Gson;

import org.apache.commons.lang3.StringUtils;

public class RssItemFragment extends WebViewFragmentAbstract {
    public static final String TAG = RssItemFragment.class.getSimpleName();
    private static final String URL = "file:///android_asset/app_info/index.html";
    int mArgRssId;

    private RssItemBean mRssItem;

    void calledAfterInject() {
        // A null result is kept as is and handled after the page has loaded.
        mRssItem = SQLHelper.getInstance().getRssItem(mArgRssId);

        if (mRssItem != null) {
            // The stored date is parsed as a local date-time and reformatted; this form is what
            // the page shows and what the screen name is built from.
            mRssItem.pub_date = DateUtils.format(DateUtils.parseLocalDateTime(mRssItem.pub_date), "yyyy/MM/dd");
        }
    }

    @Override
    protected String getScreenName() {
        // Removing the slashes turns the yyyy/MM/dd date into the eight digits yyyyMMdd for the
        // screen name; with no entry the name is null.
        return mRssItem != null
                ? getScreenName(null, StringUtils.remove(mRssItem.pub_date, "/"))
                : null;
    }

    @Override
    String getUrl() {
        return URL;
    }

    @Override
    boolean checkCallbackUrl(String url) {
        AnalyticsUtil.sendClickLink(url, getScreenName());

        // 初回ログインが完了しているのであれば、ログイントークンを取得する
        if (Utils.isLoginFirst() && Utils.isRegularAccount()) {
            showLoadingDialog();
            // Success, error and network error all end the same way: the loading dialog is closed
            // and the Uri handed back by the task is opened.
            new GetLoginTokenTask(url, new GetLoginTokenTask.OnFinishedListener() {
                @Override
                public void onSuccess(Uri uri) {
                    dismissLoadingDialog();
                    startActionView(uri);
                }

                @Override
                public void onError(Uri uri) {
                    dismissLoadingDialog();
                    startActionView(uri);
                }

                @Override
                public void onNetworkError(Uri uri) {
                    dismissLoadingDialog();
                    startActionView(uri);
                }
            }).start();
            // Both branches return true after starting the action view themselves.
            return true;
        } else {
            startActionView(url);
            return true;
        }
    }

    @Override
    void calledAfterOnPageFinished() {
        // RSS情報が取得できなかった場合
        if (mRssItem == null) {
            showMessageDialog(
                    getString(R.string.rss_title),
                    getString(R.string.rss_msg_no_info),
                    (dialogInterface, i) -> back());
        } else {
            // Gson writes the public fields of RssItemBean, so the page receives an object keyed
            // title, pub_date and description.
            String data = new Gson().toJson(mRssItem);
            web_view.loadUrl("javascript:$.fn.setDetailData(" + data + ");");
        }
    }

    @Override
    int getInitialScale() {
        return 100;
    }

    @Override
    boolean isLocal() {
        return true;
    }

    /**
     * Field names are the JSON keys the page script reads, so renaming one changes the data the
     * page sees.
     */
    public static class RssItemBean {
        public String title;
        public String pub_date;
        public String description;

        public RssItemBean() {
        }

        public RssItemBean(String title, String pub_date, String description) {
            this.title = title;
            this.pub_date = pub_date;
            this.description = description;
        }
    }
}
