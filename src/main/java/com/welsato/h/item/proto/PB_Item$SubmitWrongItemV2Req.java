package com.welsato.h.item.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;
import com.welsato.h.model_homework.proto.Model_Homework$Point;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike SubmitWrongItemReq, the item is identified by searchId, searchItemId and searchCorrectId;
 * subject and itemType are unchecked ints.
 */
@RpcKeep
public final class PB_Item$SubmitWrongItemV2Req
  implements Serializable
{

  @e(id=255)
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(id=6)
  public double height;

  @e(id=8)
  public int itemType;

  @e(id=4, tag=e.a_2.REPEATED)
  public List<Model_Homework$Point> points;

  @e(id=3)
  public long searchCorrectId;

  @e(id=1)
  public long searchId;

  @e(id=2)
  public long searchItemId;

  @e(id=7)
  public int subject;

  @e(id=5)
  public double width;

  public static final long serialVersionUID = 0L;
}
