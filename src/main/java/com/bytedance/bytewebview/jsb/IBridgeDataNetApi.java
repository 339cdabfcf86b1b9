/*
 * Declares two annotated HTTP calls that each return the response as a String. The annotations map
 * each argument onto the request: @Url gives the address, @Header the header list, @Query the GET
 * query map, and @Field the form-encoded POST fields.
 */
package com.bytedance.bytewebview.jsb;

import lib.core.net.ApiCall;
import lib.core.net.annotation.Body;
import lib.core.net.annotation.Encoded;
import lib.core.net.annotation.Field;
import lib.core.net.annotation.FormUrlEncoded;
import lib.core.net.annotation.GET;
import lib.core.net.annotation.Header;
import lib.core.net.annotation.POST;
import lib.core.net.annotation.Query;
import lib.core.net.annotation.Url;
import lib.core.net.model.HttpHeader;

import java.util.List;
import java.util.Map;

public interface IBridgeDataNetApi {

    @GET
    ApiCall<String> fetchGet(
        @Url String url,
        @Encoded boolean forEncoded,
        @Header List<HttpHeader> headers,
        @Query Map<String, String> queries,
        @Body Object body
    );

    @POST
    @FormUrlEncoded
    ApiCall<String> fetchPost(
        @Url String url,
        @Encoded boolean forEncoded,
        @Header List<HttpHeader> headers,
        @Field Map<String, String> fields,
        @Body Object body
    );
}
