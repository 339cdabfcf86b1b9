package com.welsato.h.model_homework.proto;

import com.bytedance.rpc.annotation.RpcKeep;
import java.io.Serializable;

/** Proto messages of Model_Homework that other messages carry; fields are the ones the app reads. */
public final class Model_Homework {
    @RpcKeep
    public static final class Point implements Serializable {
        public static final long serialVersionUID = 0L;
    }
}
