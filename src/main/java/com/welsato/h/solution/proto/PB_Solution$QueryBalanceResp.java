package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;

/**
 * All four amounts are plain longs. Nothing here relates frozenAmount to currencyAmount or keeps
 * todayWithdrawalsSum at or below todayWithdrawalsMax.
 */
@RpcKeep
public final class PB_Solution$QueryBalanceResp implements Serializable {
  @e(
      id = 4
  )
  public long frozenAmount;

  @e(
      id = 1
  )
  public long currencyAmount;

  @e(
      id = 255
  )
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  @e(
      id = 2
  )
  public long todayWithdrawalsSum;

  @e(
      id = 3
  )
  public long todayWithdrawalsMax;

  public static final long serialVersionUID = 0L;
}
