package com.welsato.h.model_activity_in.proto;

import com.bytedance.rpc.annotation.RpcKeep;
import java.io.Serializable;

/** Proto messages of Model_Activity_In that other messages carry; fields are the ones the app reads. */
public final class Model_Activity_In {
    @RpcKeep
    public static final class ActivityInfo implements Serializable {
        public static final long serialVersionUID = 0L;
    }

    @RpcKeep
    public static final class UserJoinActivityInfo implements Serializable {
        public static final long serialVersionUID = 0L;
    }

    @RpcKeep
    public static final class RewardBox implements Serializable {
        public static final long serialVersionUID = 0L;
    }
}
