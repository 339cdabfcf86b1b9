package com.welsato.h.item.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_formula.proto.Model_Formula$FormulaData;
import com.welsato.h.model_item_search.proto.Model_ItemSearch$ItemSearch;

import java.io.Serializable;
import java.util.List;

/**
 * No field constrains another: result and formulas may be null whatever asyncResult says, and
 * searchId reads 0 when unset.
 */
@RpcKeep
public final class PB_Item$SubmitItemSearchResp
  implements Serializable
{

  @e(id=1)
  public boolean asyncResult;

  @e(id=255)
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  @e(id=4, tag=e.a_2.REPEATED)
  public List<Model_Formula$FormulaData> formulas;

  @e(id=2)
  public Model_ItemSearch$ItemSearch result;

  @e(id=3)
  public long searchId;

  public static final long serialVersionUID = 0L;
}
