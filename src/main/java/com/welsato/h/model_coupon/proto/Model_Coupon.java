package com.welsato.h.model_coupon.proto;

import a.c.u.p.e;
import com.bytedance.rpc.annotation.RpcKeep;
import java.io.Serializable;

/**
 * A coupon the user holds: its id, how much it takes off (in cents), its name and until when it
 * can be used.
 */
public final class Model_Coupon {
    @RpcKeep
    public static final class Coupon implements Serializable {
        @e(id = 1)
        public long couponId;
        @e(id = 2)
        public long amount;
        @e(id = 3)
        public String name;
        @e(id = 4)
        public long expireTime;
        public static final long serialVersionUID = 0L;
    }
}
