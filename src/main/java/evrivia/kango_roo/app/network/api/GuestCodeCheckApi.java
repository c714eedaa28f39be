/*
 * Base for guest code check requests that adds a third outcome to the usual success and error. In
 * the callbacks built by createResponse, status "200" goes to onSuccess and status "400" goes to
 * onAuthenticationError with a locked flag and the error message. Any other status, or a transport
 * failure, goes to onError.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.MyResponseError;

import com.android.volley.VolleyError;

import org.apache.commons.lang3.StringUtils;

public abstract class GuestCodeCheckApi<T extends MyResponseError> extends ApiBase<T> {

    public interface OnFinishedCodeCheck<T> extends OnFinished<T> {
        void onAuthenticationError(boolean locked, String errorMsg);
    }

    protected void onAuthenticationError(boolean locked, String errorMsg) {
        // The listener must implement OnFinishedCodeCheck, because it is cast here when a "400"
        // arrives.
        if (mListener != null) ((OnFinishedCodeCheck<T>)mListener).onAuthenticationError(locked, errorMsg);
    }

    public GuestCodeCheckApi(String filePath, OnFinished<T> listener) {
        super(filePath, listener);
    }

    GsonRequest.OnResponse<T> createResponse() {
        GsonRequest.OnResponse<T> response = new GsonRequest.OnResponse<T>() {
            @Override
            public void onResponse(T resultData) {
                if(resultData.status.equals("200")) {               // 正常
                    onSuccess(resultData);
                } else if(resultData.status.equals("400")) {        // エラー
                    // locked is true only when result is exactly "1"; a null result gives false.
                    onAuthenticationError(StringUtils.equals(resultData.result, "1"), resultData.getErrorMessage());
                } else {                                            // エラー
                    onError(resultData);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) { onError(error); }
        };
        return response;
    }
}
