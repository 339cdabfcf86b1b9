package com.welsato.h.model_feed.proto;

import a.c.u.p.e;
import com.bytedance.rpc.annotation.RpcKeep;
import java.io.Serializable;

/** Proto messages of Model_Feed that other messages carry; fields are the ones the app reads. */
public final class Model_Feed {
    @RpcKeep
    public static final class ImageUrl implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(id = 1)
        public String url;
    }
}
