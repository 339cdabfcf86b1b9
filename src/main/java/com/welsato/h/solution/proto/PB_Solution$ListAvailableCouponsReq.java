package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * grade, subject, answerType and questionType are raw ints with no enum check. Each reads 0 until
 * set.
 */
@RpcKeep
public final class PB_Solution$ListAvailableCouponsReq implements Serializable {
  @e(
      id = 255
  )
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(
      id = 1
  )
  public int grade;

  @e(
      id = 2
  )
  public int subject;

  @e(
      id = 3
  )
  public int answerType;

  @e(
      id = 4
  )
  public int questionType;

  public static final long serialVersionUID = 0L;
}
