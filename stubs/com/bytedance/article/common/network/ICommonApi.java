package com.bytedance.article.common.network;

import com.sdk.net.body.TypedBody;

import java.util.List;
import java.util.Map;

import app.lib.network.ApiCall;
import app.lib.network.header.HttpHeader;

/**
 * Stand-in for the network SDK's common API: GET a path, POST a body, POST a form (relative to the
 * host the API was made for). maxLength -1 reads the whole answer.
 */
public interface ICommonApi {
    ApiCall<String> get(int maxLength, String path, List<HttpHeader> headers, boolean addCommonParams);

    ApiCall<String> postData(int maxLength, String path, TypedBody body, List<HttpHeader> headers, boolean addCommonParams);

    ApiCall<String> postForm(int maxLength, String path, Map<String, String> form, List<HttpHeader> headers, boolean addCommonParams);
}
