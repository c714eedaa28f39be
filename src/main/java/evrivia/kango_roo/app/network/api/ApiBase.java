/*
 * Base class for the app's server calls. A subclass calls super.exec, which throws
 * NetworkConnectException when NetworkUtil reports no connection, then builds its form parameters
 * and passes them to one of the post overloads. Each overload wraps the parameters in a
 * GsonRequest or MultipartRequest for the endpoint URL fixed at construction and adds it to the
 * application's Volley queue. The response handlers send results to onSuccess or to the onError
 * chain, which reduces a Volley error or a non-OK response to a message string for the OnFinished
 * listener. With a null listener, every callback is dropped.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.network.model.MyResponse;
import evrivia.kango_roo.app.network.model.MyResponseError;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.NetworkUtil;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.Map;

public abstract class ApiBase<T extends MyResponse> {

  /** レスポンスステータス定数 */
  static final String RES_STATUS_OK = "200";
  static final String RES_STATUS_BAD_REQUEST = "400";
  static final String RES_STATUS_FORBIDDEN = "403";
  static final String RES_STATUS_NOT_FOUND = "404";
  static final String RES_STATUS_METHOD_NOT_ALLOWED = "405";
  static final String RES_STATUS_INTERNAL_SERVER_ERROR = "500";
  static final String RES_STATUS_SERVICE_UNAVAILABLE = "503";

  /** トークン生成用のsalt */
  static final String FIRST_SALT = "<FIRST_SALT>";
  static final String NORMAL_SALT = "<NORMAL_SALT>";

  /**
   * Full endpoint URL: the chosen server base followed by the file name the subclass passes in.
   */
  private final String API;
  protected final OnFinished<T> mListener;

  public ApiBase(String api, OnFinished<T> listener) {
    API = Constants.URL_BASE + api;
    mListener = listener;
  }

  /**
   * When isBase is false, the call goes to the community server's /api/ns_cal/ path instead of
   * URL_BASE. ApiCommunityBase always passes false.
   */
  protected ApiBase(String api, OnFinished<T> listener, boolean isBase) {
    API = isBase ? Constants.URL_BASE + api : Constants.COMMUNITY_SERVER_URL + "/api/ns_cal/" + api;
    mListener = listener;
  }

  /**
   * APIを実行するメソッド<br/>
   * これ自体をコールすると通信が開始されます。エラー・成功に応じて、listenerがコールされます。<br/>
   * APIごとに個別の引数が必要な場合は、コンストラクタから引数を変更してください。
   */
  public void exec() throws NetworkConnectException {

    LogUtil.d("NetworkUtil.isConnected() " + NetworkUtil.isConnected());
    if (!NetworkUtil.isConnected()) {
      // Thrown before any request is built, so the listener is not called when the device is
      // offline and callers must handle the exception themselves.
      throw new NetworkConnectException("");
    }
  }

  /**
   * POSTリクエストを送るメソッド<br/>
   * Gsonによるデシリアライズ先を指定してリクエストをキューに追加する。
   *
   * <p>
   * 共通の引数とタイムアウト無しでリクエスト
   *
   * @param params 引数のMap
   * @param clazz Gsonによるデシリアライズ先TOのClass
   * @param listener レスポンスコールバック
   */
  protected void post(final Map<String, String> params, Class<T> clazz, GsonRequest.OnResponse<T> listener) {

    // The request only joins the shared Volley queue here, so exec returns before the response
    // arrives and the result comes back later through listener.
    GsonRequest<T> request = new GsonRequest<>(
        Request.Method.POST, API, clazz, null, params, listener);
    NsCalendarApplication.addVolleyRequest(request);
  }

  /**
   * POSTリクエストを送るメソッド<br/>
   * Gsonによるデシリアライズ先を指定してリクエストをキューに追加する。
   *
   * <p>
   * 共通の引数とタイムアウト指定でリクエスト
   *
   * @param params 引数のMap
   * @param clazz Gsonによるデシリアライズ先TOのClass
   * @param listener レスポンスコールバック
   * @param timeout タイムアウト時間
   */
  protected void post(final Map<String, String> params, Class<T> clazz,
                      GsonRequest.OnResponse<T> listener, int timeout) {

    GsonRequest<T> request = new GsonRequest<>(Request.Method.POST, API, clazz, null, params,
        listener, timeout);
    NsCalendarApplication.addVolleyRequest(request);
  }

  /**
   * POSTリクエストを送るメソッド<br/>
   * Gsonによるデシリアライズ先を指定してリクエストをキューに追加する。
   *
   * <p>
   * 共通の引数とファイルを添付してマルチパートでリクエスト
   *
   * @param params 引数のMap
   * @param fileParams 添付ファイルのMap
   * @param clazz Gsonによるデシリアライズ先TOのClass
   * @param listener レスポンスコールバック
   */
  protected void post(final Map<String, String> params, final Map<String, File> fileParams,
                      Class<T> clazz, GsonRequest.OnResponse<T> listener) {

    // This overload sends the files as well. Each fileParams entry is sent under its map key,
    // together with the string params.
    MultipartRequest<T> request = new MultipartRequest<T>(API,clazz, null,
        params, fileParams, listener);
    NsCalendarApplication.addVolleyRequest(request);
  }

  /**
   * 通信成功時に呼び出し
   *
   * @param response レスポンスTO
   */
  protected void onSuccess(T response) {
    if (mListener != null) {
      mListener.onSuccess(response);
    }
  }

  /**
   * VolleyErrorから取得されるエラーメッセージを通知
   *
   * @param error エラー
   */
  protected void onError(VolleyError error) {

    // Timeout and no-connection errors become a fixed busy-server message, and a JSON syntax
    // failure in the cause becomes the string "jsonError". Any other error passes on Volley's own
    // message, which Throwable allows to be null.
    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
      onError("ただいまアクセスが集中し、つながりにくい状態です。しばらく時間をおいてから再度お試しください。");
    } else if (error.getCause() instanceof JsonSyntaxException) {
      onError("jsonError");
    } else {
      onError(error.getMessage());
    }
  }

  /**
   * エラーレスポンスを通知
   *
   * @param response レスポンスTO
   */
  protected void onError(T response) {
    // Only status "503" forwards the server's own message. Every other non-OK status, such as
    // "400" or "500", gives one fixed generic message.
    if (response.status.equals(RES_STATUS_SERVICE_UNAVAILABLE)) {
      onError(response.message);
    } else {
      onError("予期しないエラーが発生しました。開発者にお問い合わせください。");
    }
  }

  /**
   * 通信・レスポンス処理エラー時に呼び出し
   *
   * @param message エラーメッセージ
   */
  protected void onError(String message) {
    if (mListener != null) {
      mListener.onError(message);
    }
  }

  /**
   * バリデーションエラー時に呼び出し
   *
   * @param error エラーレスポンス
   */
  protected void onValidationError(MyResponseError.Error error) {
    // Only listeners that also implement OnFinishedValidation receive validation errors; a plain
    // OnFinished listener is not told about them.
    if (mListener != null && mListener instanceof OnFinishedValidation) {
      ((OnFinishedValidation) mListener).onValidationError(error);
    }
  }

  /**
   * Receives the parsed response object on success or a message string on a failure.
   */
  public interface OnFinished<T> {

    void onSuccess(T response);

    void onError(String message);
  }

  public interface OnFinishedValidation<T extends MyResponseError> extends OnFinished<T> {

    void onValidationError(MyResponseError.Error error);
  }
}
