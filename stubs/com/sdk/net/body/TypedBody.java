package com.sdk.net.body;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the network SDK: a request body that writes itself.
 */
public interface TypedBody {
    long length();

    String md5();

    void writeTo(OutputStream stream) throws IOException;

    String mimeType();

    String fileName();
}
