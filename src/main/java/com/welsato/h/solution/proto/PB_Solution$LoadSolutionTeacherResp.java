package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_solution.proto.Model_Solution$SolutionTeacher;

import java.io.Serializable;

/**
 * teacher is null until assigned, so check it before reading its fields.
 */
@RpcKeep
public final class PB_Solution$LoadSolutionTeacherResp implements Serializable {
  @e(
      id = 1
  )
  public Model_Solution$SolutionTeacher teacher;

  @e(
      id = 255
  )
  @c("BaseResp")
  public PB_Base$BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}
