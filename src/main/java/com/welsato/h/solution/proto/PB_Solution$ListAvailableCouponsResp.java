package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_coupon.proto.Model_Coupon$Coupon;

import java.io.Serializable;
import java.util.List;

/**
 * coupons is null rather than empty on a new instance, so null-check it before iterating.
 */
@RpcKeep
public final class PB_Solution$ListAvailableCouponsResp implements Serializable {
  @e(
      id = 1,
      tag = e.a_2.REPEATED
  )
  public List<Model_Coupon$Coupon> coupons;

  @e(
      id = 255
  )
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}
