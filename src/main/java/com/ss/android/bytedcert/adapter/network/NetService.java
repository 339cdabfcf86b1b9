/*
 * Declares four request shapes through the annotations of the app.net.client HTTP client: a GET
 * with a query map, a form-encoded POST, a POST with a raw string body, and a multipart POST. Each
 * method returns an ApiCall whose response body is a String. Each takes the target URL per call
 * and a flag asking for common parameters. NetWorkAdapter builds these calls through
 * CommonUtils.getNetService.
 */
package com.ss.android.bytedcert.adapter.network;

import app.net.client.ApiCall;
import app.net.client.http.Body;
import app.net.client.http.Extra;
import app.net.client.http.FieldMap;
import app.net.client.http.FormUrlEncoded;
import app.net.client.http.GET;
import app.net.client.http.Headers;
import app.net.client.http.IntParam;
import app.net.client.http.Multipart;
import app.net.client.http.NeedCommonParams;
import app.net.client.http.POST;
import app.net.client.http.PartMap;
import app.net.client.http.QueryMap;
import app.net.client.http.Url;
import app.net.client.mime.RequestPart;
import app.net.client.mime.StringRequestBody;
import app.net.client.model.HttpHeader;

import java.util.List;
import java.util.Map;

public interface NetService {

  @GET
  ApiCall<String> doGet(@NeedCommonParams boolean commParam, @Url String urlExt,
      @QueryMap Map<String, String> query, @Headers List<HttpHeader> headers, @Extra Object config);

  @FormUrlEncoded
  @POST
  ApiCall<String> doPost(@NeedCommonParams boolean commParam, @Url String urlExt, @Headers List<HttpHeader> headers,
      @FieldMap Map<String, String> data, @Extra Object config);

  @POST
  ApiCall<String> postBody(@NeedCommonParams boolean commParam, @Url String urlExt, @Headers List<HttpHeader> headers,
      @Body StringRequestBody body, @Extra Object config);

  /**
   * Unlike the other three methods, this one takes a retry count instead of an extra config
   * object. NetWorkAdapter passes -1 here, with null query and null headers.
   */
  @Multipart
  @POST
  ApiCall<String> postMultiPart(@NeedCommonParams boolean commParam, @IntParam int retryCount, @Url String urlExt,
      @QueryMap Map<String, String> query, @PartMap Map<String, RequestPart> data, @Headers List<HttpHeader> headers);
}
