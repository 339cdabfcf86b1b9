package com.welsato.h.model_comm.proto;

import com.bytedance.rpc.annotation.RpcKeep;
import java.io.Serializable;

/** Proto messages of Model_Common that other messages carry; fields are the ones the app reads. */
public final class Model_Common {
    @RpcKeep
    public static final class Audio implements Serializable {
        public static final long serialVersionUID = 0L;
    }

    @RpcKeep
    public static final class CoordinatePoint implements Serializable {
        public static final long serialVersionUID = 0L;
    }
}
