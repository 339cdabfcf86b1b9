package com.welsato.h.item.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;
import com.welsato.h.model_homework.proto.Model_Homework$Point;

import java.io.Serializable;
import java.util.List;

/**
 * from and subjectId are plain ints with no range check here; width and height are doubles, and
 * points starts null.
 */
@RpcKeep
public final class PB_Item$SubmitWrongItemReq
  implements Serializable
{

  @e(id=255)
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  @e(id=4)
  public double height;

  @e(id=1)
  public long matrixItemId;

  @e(id=5, tag=e.a_2.REPEATED)
  public List<Model_Homework$Point> points;

  @e(id=7)
  public long sourceId;

  @e(id=2)
  public int subjectId;

  @e(id=8)
  public int from;

  @e(id=3)
  public double width;

  public static final long serialVersionUID = 0L;
}
