package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_coupon.proto.Model_Coupon$Coupon;

import java.io.Serializable;
import java.util.List;

/**
 * total is a separate int and can differ from coupons.size(). coupons starts null.
 */
@RpcKeep
public final class PB_Solution$ListUserCouponsResp implements Serializable {
  @e(
      id = 1,
      tag = e.a_2.REPEATED
  )
  public List<Model_Coupon$Coupon> coupons;

  @e(
      id = 2
  )
  public int total;

  @e(
      id = 255
  )
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}
