package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;

/**
 * The status fields are raw ints with no enum check, so unset reads 0. The three String fields
 * start null and isAudit defaults to false.
 */
@RpcKeep
public final class PB_Solution$QueryUserAuthStatusResp implements Serializable {
  @e(
      id = 3
  )
  @c("FaceCompare")
  public int faceCompare;

  @e(
      id = 2
  )
  @c("ThreeElementMobile")
  public int threeElementMobile;

  @e(
      id = 1
  )
  @c("TwoElement")
  public int twoElement;

  @e(
      id = 255
  )
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  @e(
      id = 5
  )
  @c("ManualCheckRejectReason")
  public String manualCheckRejectReason;

  @e(
      id = 4
  )
  @c("ManualCheck")
  public int manualCheck;

  @e(
      id = 7
  )
  @c("IdentityNameMask")
  public String identityNameMask;

  /**
   * A boolean cannot tell "unset" apart from false, unlike the nullable String fields beside it.
   */
  @e(
      id = 8
  )
  @c("IsAudit")
  public boolean isAudit;

  @e(
      id = 6
  )
  @c("IdentityCodeMask")
  public String identityCodeMask;

  @e(
      id = 9
  )
  @c("IdentityType")
  public int identityType;

  public static final long serialVersionUID = 0L;
}
