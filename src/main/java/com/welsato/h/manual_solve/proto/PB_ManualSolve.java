/*
 * Messages of three calls: fetching the guide text shown before a question is submitted,
 * submitting a question by its searchId and image, and checking whether a submitted question was
 * answered and got feedback. Every request carries a PB_Base.BaseReq and every response a
 * PB_Base.BaseResp, each at id 255 with the Gson name "BaseReq" or "BaseResp", while the content
 * fields are numbered from 1.
 */
package com.welsato.h.manual_solve.proto;

import a.c.u.p.e;
import com.google.gson.annotations.SerializedName;
import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base;
import java.io.Serializable;
import java.util.List;

/**
 * Messages of the online-answer (manual solve) service: the explanation shown before a question is
 * submitted, the submit itself, and whether a submitted question got answered.
 */
public final class PB_ManualSolve {

@RpcKeep
public static final class GetManualSolveExplanationReq implements Serializable {
  @e(id = 255)
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class GetManualSolveExplanationResp implements Serializable {
  /** Title of the submit guide. */
  @e(id = 1)
  public String title;

  /** Description of the submit guide. */
  @e(id = 2)
  public String detail;

  @e(id = 3)
  public String noticeTitle;

  /**
   * Null until assigned, so an absent notice list has to be told apart from an empty one.
   */
  @e(id = 4, tag = e.a_2.REPEATED)
  public List<String> noticeList;

  @e(id = 255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SubmitManualSolveReq implements Serializable {
  @e(id = 1)
  public long searchId;

  /** Storage key of the question image. */
  @e(id = 2)
  public String image;

  @e(id = 255)
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SubmitManualSolveResp implements Serializable {
  /**
   * The same long id appears again as CheckFeedbackStatusResp.questionId.
   */
  @e(id = 1)
  public long questionId;

  @e(id = 255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class CheckFeedbackStatusReq implements Serializable {
  @e(id = 255)
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class CheckFeedbackStatusResp implements Serializable {
  /**
   * Both flags read false until set, so an unset response looks like an unanswered question
   * without feedback.
   */
  @e(id = 1)
  public boolean getAnswered;

  @e(id = 2)
  public boolean getFeedback;

  @e(id = 3)
  public long questionId;

  @e(id = 255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}
}
