/*
 * Volley request that posts form parameters and turns the reply body into a model object with
 * Gson. The constructor wraps the caller's OnResponse in two listeners: the error listener given
 * to Request logs and forwards failures, and the success listener logs the URL, status and message
 * before forwarding. parseNetworkResponse builds the object, and deliverResponse hands it to the
 * success listener.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.MyResponse;
import evrivia.kango_roo.app.utils.LogUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Gsonを使用したrequest
 */
public class GsonRequest<T extends MyResponse> extends Request<T> {
    /**
     * 60000 milliseconds (one minute), used when no timeout is passed.
     */
    private final static int TIMEOUT = 1000 * 60;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    /**
     * Both wrapping listeners check for null, so passing no OnResponse still runs the request and
     * only logs the outcome.
     */
    protected interface OnResponse<T> {
        void onResponse(T response);
        void onErrorResponse(VolleyError error);
    }


    public GsonRequest(int method, final String url, Class<T> clazz,
                       Map<String, String> headers, Map<String, String> params,
                       final OnResponse<T> _listener, int timeout) {
        super(method, url, error -> {
            // Appending "" turns a null message into the text "null", while a null error is logged
            // as null.
            LogUtil.w(error != null ? error.getMessage() + "" : null);
            if (_listener != null)
                _listener.onErrorResponse(error);
        });
        this.clazz     = clazz;
        this.headers   = headers;
        this.params    = params;
        this.listener  = response -> {
            LogUtil.d(String.format("API: %s\n--- status: %s\n--- message: %s",
                    url,
                    response != null ? response.status : null,
                    response != null ? response.message : null));
            if (_listener != null) {
                _listener.onResponse(response);
            }
        };

        // タイムアウト時間の指定を行う(リトライなし)
        setRetryPolicy(new DefaultRetryPolicy(timeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public GsonRequest(int method, final String url, Class<T> clazz,
                       Map<String, String> headers, Map<String, String> params,
                       final OnResponse<T> _listener) {
        this(method, url, clazz, headers, params, _listener, TIMEOUT);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null headers map falls back to Request's default headers instead of sending none.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams()
            throws AuthFailureError {
        // For POST requests Volley encodes this map as the form body; null means no body
        // parameters.
        return params;
    }


    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json;
        try {
            // An empty or missing body is reported as a TimeoutError, not a parse error, so
            // callers see it the same way as a request that never answered.
            if(ArrayUtils.isNotEmpty(response.data)) {
                // The charset comes from the response headers, with HttpHeaderParser's default
                // used when none is given.
                json = new String(
                        response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                LogUtil.d("JSON: " + json);
                T object = gson.fromJson(json, clazz);
                // Gson returns null for a body such as the literal null, which is reported as an
                // error rather than delivered.
                if(object == null) {
                    return Response.error(new VolleyError("response不正"));
                } else {
                    return Response.success(object, HttpHeaderParser.parseCacheHeaders(response));
                }
            }else{
                return Response.error(new TimeoutError());
            }
        } catch (UnsupportedEncodingException | JsonSyntaxException ex) {
            LogUtil.e(ex);
            return Response.error(new ParseError(ex));
        }
    }
}
