package com.welsato.h.item.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;
import com.welsato.h.comm_req.proto.PB_CommReq$ScanReq;

import java.io.Serializable;

/**
 * Pages through search history; the paging parameters live in scanReq, which starts null.
 */
@RpcKeep
public final class PB_Item$ScanItemSearchHistoryReq
  implements Serializable
{

  @e(id=255)
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(id=1)
  public PB_CommReq$ScanReq scanReq;

  public static final long serialVersionUID = 0L;
}
