/*
 * Declares five request calls on the imported a.c.s library: form post, get, multipart post,
 * raw-body post and file download. Each call takes a url, a header map and a list, and its
 * parameters carry annotations from a.c.s.d0. The four text calls return b<String>, while
 * downloadFile returns b of a.c.s.f0.g.
 */
package com.android.ttcjpaysdk.network;

import a.c.s.b;
import a.c.s.d0.a_2;
import a.c.s.d0.c0;
import a.c.s.d0.d0;
import a.c.s.d0.f;
import a.c.s.d0.g;
import a.c.s.d0.h;
import a.c.s.d0.l;
import a.c.s.d0.n;
import a.c.s.d0.p;
import a.c.s.d0.s;
import a.c.s.d0.v;
import a.c.s.d0.z;
import a.c.s.f0.i;

import java.util.List;
import java.util.Map;

public interface TTCJPayTTNetApi {

    @g
    @s
    b<String> doPost(@n int timeout, @d0 String url, @z Map<String, String> headers, @f Map<String, String> map, @l List<a.c.s.c0.b> list);

    @h
    b<String> doGet(@n int timeout, @a_2 boolean encoded, @d0 String url, @z Map<String, String> headers, @l List<a.c.s.c0.b> list);

    @p
    @s
    b<String> postMultiPart(@n int timeout, @d0 String url, @z Map<String, String> headers, @l List<a.c.s.c0.b> list, @v Map<String, a.c.s.f0.h> map);

    @s
    b<String> postBody(@n int timeout, @d0 String url, @z Map<String, String> map, @a.c.s.d0.b i requestBody, @l List<a.c.s.c0.b> list);

    @c0
    @h
    b<a.c.s.f0.g> downloadFile(@d0 String url, @z Map<String, String> map, @l List<a.c.s.c0.b> list);
}
