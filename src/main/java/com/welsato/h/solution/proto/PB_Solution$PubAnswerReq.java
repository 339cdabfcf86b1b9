package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;
import java.util.List;

/**
 * videos and pics are separate String lists, each null until assigned. info is a single String,
 * also null by default.
 */
@RpcKeep
public final class PB_Solution$PubAnswerReq implements Serializable {
  @e(
      id = 3
  )
  public String info;

  @e(
      id = 255
  )
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(
      id = 1
  )
  public long orderId;

  @e(
      id = 2,
      tag = e.a_2.REPEATED
  )
  public List<String> videos;

  @e(
      id = 4,
      tag = e.a_2.REPEATED
  )
  public List<String> pics;

  public static final long serialVersionUID = 0L;
}
