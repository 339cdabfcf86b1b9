package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_solution.proto.Model_Solution$ShareLandingContent;

import java.io.Serializable;

/**
 * A new instance has null content and baseResp, so check content before reading from it.
 */
@RpcKeep
public final class PB_Solution$GetShareLandingContentResp implements Serializable {
  @e(
      id = 1
  )
  public Model_Solution$ShareLandingContent content;

  @e(
      id = 255
  )
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}
