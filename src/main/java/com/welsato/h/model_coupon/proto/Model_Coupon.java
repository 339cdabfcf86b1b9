package com.welsato.h.model_coupon.proto;

import a.c.u.p.e;
import com.bytedance.rpc.annotation.RpcKeep;
import java.io.Serializable;

/**
 * The coupon model of the solution service, written from the fields its callers read.
 */
public final class Model_Coupon {

/** A coupon the student can apply to a paid question; amount is in cents. */
@RpcKeep
public static final class Coupon implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(id = 1)
   public long couponId;
   @e(id = 2)
   public String name;
   @e(id = 3)
   public long amount;
   @e(id = 4)
   public long expireTimeMsec;
}
}
