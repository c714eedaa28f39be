/*
 * Sends subclass calls to the community server's /api/ns_cal/ path instead of URL_BASE.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.MyResponse;

public abstract class ApiCommunityBase<T extends MyResponse> extends ApiBase {
  public ApiCommunityBase(String api, OnFinished listener) {
    super(api, listener, false);
  }
}
