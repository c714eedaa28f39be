/*
 * Base for fragments that load one URL into a WebView, keeping it hidden behind the progress bar
 * until a page finishes. For remote content without a network nothing is set up. Otherwise the
 * scale and viewport are set, and initWebView enables JavaScript, allows file-URL access only for
 * local content, disables caching and loads getUrl(). Subclasses supply isLocal, getInitialScale
 * and getUrl, can intercept navigation through checkCallbackUrl, and can hook page completion via
 * calledAfterOnPageFinished.
 */
package evrivia.kango_roo.app.fragments;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;

import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.utils.NetworkUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;

public abstract class WebViewFragmentAbstract extends BaseFragmentAbstract {
    @ViewById
    WebView web_view;

    @ViewById
    ProgressBar progress_bar;

    @Override
    void setToolBar() {
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    @Override
    @AfterViews
    void calledAfterViews() {
        // The view is left exactly as inflated and nothing is loaded.
        if (!isLocal() && !NetworkUtil.isConnected()) {
            onError();
            return;
        }
        //ページがロードされるまで非表示
        web_view.setVisibility(View.GONE);
        //初期表示
        web_view.setInitialScale(getInitialScale());
        //表示サイズを調整
        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.getSettings().setUseWideViewPort(true);
        initWebView();
    }

    /**
     * WebViewの初期化
     */
    private void initWebView() {
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setAllowUniversalAccessFromFileURLs(isLocal());
        web_view.getSettings().setAllowFileAccessFromFileURLs(isLocal());
        //コンテンツキャッシュ
        web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                // The callback can arrive after disposeWebView has nulled the field, in which case
                // nothing is touched.
                if (web_view == null) {
                    return;
                }
                // The subclass hook runs before the page is revealed.
                calledAfterOnPageFinished();
                progress_bar.setVisibility(View.GONE);
                //ページロード完了後に表示
                web_view.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // The default returns false, which lets the WebView load the URL itself.
                return checkCallbackUrl(url);
            }
        });
        web_view.loadUrl(getUrl());
    }

    private void onError() {
    }

    /**
     * WebViewを破棄する
     */
    private void disposeWebView() {
        if (web_view != null) {
            // Clients are detached before destroy. Nulling the field afterwards is what the
            // onPageFinished check relies on.
            web_view.stopLoading();
            web_view.setWebChromeClient(null);
            web_view.setWebViewClient(null);
            web_view.destroy();
            web_view = null;
        }
    }

    @CallSuper
    void calledAfterOnPageFinished() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeWebView();
    }

    boolean checkCallbackUrl(final String url) {
        return false;
    }

    abstract boolean isLocal();

    abstract int getInitialScale();

    abstract String getUrl();
}
