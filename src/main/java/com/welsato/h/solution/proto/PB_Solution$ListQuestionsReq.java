package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

/**
 * status is a raw int. Left unset it reads 0, which cannot be told apart here from an explicit 0.
 */
@RpcKeep
public final class PB_Solution$ListQuestionsReq implements Serializable {
  @e(
      id = 1
  )
  public long cursor;

  @e(
      id = 2
  )
  public int limit;

  @e(
      id = 3
  )
  public int status;

  @e(
      id = 255
  )
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}
