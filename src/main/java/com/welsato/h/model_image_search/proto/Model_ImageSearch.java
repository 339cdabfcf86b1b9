package com.welsato.h.model_image_search.proto;

import com.bytedance.rpc.annotation.RpcKeep;
import java.io.Serializable;

/** Proto messages of Model_ImageSearch that other messages carry; fields are the ones the app reads. */
public final class Model_ImageSearch {
    @RpcKeep
    public static final class ImageSearchResult implements Serializable {
        public static final long serialVersionUID = 0L;
    }
}
