package com.welsato.h.item.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_item_search.proto.Model_ItemSearch$ItemSearch;

import java.io.Serializable;
import java.util.List;

/**
 * One page of history; newCursor and hasMore are primitives, so an unset reply reads as cursor 0
 * and no more.
 */
@RpcKeep
public final class PB_Item$ScanItemSearchHistoryResp
  implements Serializable
{

  @e(id=255)
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  @e(id=1)
  public boolean hasMore;

  @e(id=3, tag=e.a_2.REPEATED)
  public List<Model_ItemSearch$ItemSearch> itemSearches;

  @e(id=2)
  public long newCursor;

  public static final long serialVersionUID = 0L;
}
