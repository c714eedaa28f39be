/*
 * Shows a remote page from mArgUrl at scale 100 with mArgTitle in the toolbar, and hands every
 * link the page follows to startActionView.
 */
package evrivia.kango_roo.app.fragments;

import evrivia.kango_roo.app.R;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_webview)
public class WebViewFragment extends WebViewFragmentAbstract {
    public static final String TAG = WebViewFragment.class.getSimpleName();

    @FragmentArg
    String mArgTitle;
    @FragmentArg
    String mArgUrl;

    @Override
    void setToolBar() {
        super.setToolBar();
        setToolBarTitle(mArgTitle);
    }

    @Override
    boolean checkCallbackUrl(final String url) {
        // Returning true stops the WebView from loading the link itself.
        startActionView(url);
        return true;
    }

    @Override
    int getInitialScale() {
        return 100;
    }

    @Override
    boolean isLocal() {
        return false;
    }

    @Override
    String getUrl() {
        return mArgUrl;
    }
}
