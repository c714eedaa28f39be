/*
 * Shows a web page: once views are ready, calledAfterViews puts in a WebViewFragment built from
 * mArgUrl and mArgTitle, tagged WebViewFragment.TAG, using a REPLACE transaction.
 */
package evrivia.kango_roo.app.activities;

import evrivia.kango_roo.app.events.ShowScreenEvent;
import evrivia.kango_roo.app.fragments.WebViewFragment;
import evrivia.kango_roo.app.fragments.WebViewFragment_;

public class WebViewActivity extends BaseActivity {

    String mArgUrl;
    String mArgTitle;

    // ライフサイクル系メソッド

    @Override
    protected void calledAfterViews() {
        showScreen(
                WebViewFragment_.builder().mArgUrl(mArgUrl).mArgTitle(mArgTitle).build(),
                WebViewFragment.TAG, false,
                ShowScreenEvent.TypeTransaction.REPLACE);
    }
}
