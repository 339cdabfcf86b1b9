package com.welsato.h.model_feedback.proto;

import com.bytedance.rpc.annotation.RpcKeep;
import java.io.Serializable;

/** Proto messages of Model_Feedback that other messages carry; fields are the ones the app reads. */
public final class Model_Feedback {
    @RpcKeep
    public static final class ItemSubActionContent implements Serializable {
        public static final long serialVersionUID = 0L;
    }
}
