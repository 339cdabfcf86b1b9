package com.welsato.h.model_solution.proto;

import a.c.u.p.e;
import com.bytedance.rpc.annotation.RpcKeep;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The solution service's data model (tutoring questions, orders, answers, comments, teachers), written
 * from the fields its callers read and write. Numbers default to 0 and objects to null, as on the wire.
 */
public final class Model_Solution {

/** A picture: its URLs, largest first. */
@RpcKeep
public static final class Image implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(id = 1, tag = e.a_2.REPEATED)
   public List<String> urlList;
   @e(id = 2)
   public int width;
   @e(id = 3)
   public int height;
}

/** An answer video: its id and the video model JSON the player reads. */
@RpcKeep
public static final class Video implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(id = 1)
   public String vid;
   @e(id = 2)
   public String videoModel;
   @e(id = 3)
   public long duration;
}

/** A teacher's answer: text, videos and pictures. */
@RpcKeep
public static final class Answer implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(id = 1)
   public String info;
   @e(id = 2, tag = e.a_2.REPEATED)
   public List<Video> videos;
   @e(id = 3, tag = e.a_2.REPEATED)
   public List<Image> pics;
}

/** Why an answer was sent back (reason 0: it was not). */
@RpcKeep
public static final class Audit implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(id = 1)
   public int reason;
   @e(id = 2)
   public String reasonDesc;
}

@RpcKeep
public static final class UserInfo implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(id = 1)
   public long userId;
   @e(id = 2)
   public String nickName;
   @e(id = 3)
   public String icon;
   @e(id = 4)
   public int gender;
   @e(id = 5)
   public String mobile;
   @e(id = 6)
   public int userRole;
   @e(id = 7)
   public String introduction;
   @e(id = 8)
   public int stuGrade;
}

/** A subject a teacher answers, in one school stage (department). */
@RpcKeep
public static final class PreferSubject implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(id = 1)
   public int department;
   @e(id = 2)
   public int subject;
   /** 2: the teacher passed this subject's check. */
   @e(id = 3)
   public int status;
}

@RpcKeep
public static final class SolutionTeacher implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(id = 1)
   public UserInfo userInfo;
   @e(id = 2, tag = e.a_2.REPEATED)
   public List<PreferSubject> preferSubjects;
   @e(id = 3)
   public int orderSwitch;
   @e(id = 4)
   public String organization;
}

/** A student's question. Amounts are in cents; times are epoch milliseconds. */
@RpcKeep
public static final class SlnQuestion implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(id = 1)
   public long qid;
   @e(id = 2)
   public int status;
   @e(id = 3)
   public int payStatus;
   @e(id = 4)
   public int qualityType;
   @e(id = 5)
   public int answerType;
   @e(id = 6)
   public int questionType;
   @e(id = 7)
   public int grade;
   @e(id = 8)
   public int subject;
   @e(id = 9)
   public String info;
   @e(id = 10, tag = e.a_2.REPEATED)
   public List<Image> pics;
   @e(id = 11)
   public QuizOrder attachedOrder;
   @e(id = 12)
   public long questionPrice;
   @e(id = 13)
   public long reduceAmount;
   @e(id = 14)
   public long payAmount;
   @e(id = 15)
   public long payValidTimeMsec;
   @e(id = 16)
   public long quizorId;
   @e(id = 17)
   public UserInfo quizor;
   @e(id = 18)
   public long createTimeMsec;
}

/** The order a teacher picks up to answer a question (ordcat 1: open order, 2: exclusive). */
@RpcKeep
public static final class QuizOrder implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(id = 1)
   public long ordid;
   @e(id = 2)
   public SlnQuestion quiz;
   @e(id = 3)
   public int status;
   @e(id = 4)
   public int rewardAmount;
   @e(id = 5)
   public int ordcat;
   @e(id = 6)
   public Answer answer;
   @e(id = 7)
   public Audit audit;
   @e(id = 8)
   public SolutionTeacher responder;
   @e(id = 9)
   public long createTimeMsec;
   @e(id = 10)
   public long auditTimeMsec;
   @e(id = 11)
   public long pickupTimeMsec;
   @e(id = 12)
   public long predFinTimeMsec;
   @e(id = 13)
   public long expireTimeMsec;
   @e(id = 14)
   public long expireTimeCountdownMsec;
}

@RpcKeep
public static final class CommentLabel implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(id = 1)
   public long labelId;
   @e(id = 2)
   public String labelName;
}

/** A student's rating of an answer (opt 1: satisfied, 2: not satisfied). */
@RpcKeep
public static final class OrderComment implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(id = 1)
   public int opt;
   @e(id = 2)
   public String description;
   @e(id = 3, tag = e.a_2.REPEATED)
   public List<CommentLabel> labels;
   @e(id = 4)
   public int commentType;
   @e(id = 5)
   public long commentId;
   /** 1: the comment may be shown to the teacher. */
   @e(id = 6)
   public int status;
}

/** Pushed through the inbox when an order's status changes. */
@RpcKeep
public static final class OrderStatusChangeEvent implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(id = 1)
   public long questionId;
   @e(id = 2)
   public long orderId;
   @e(id = 3)
   public int srcStatus;
   @e(id = 4)
   public int destStatus;
}

@RpcKeep
public static final class PayTradeInfo implements Serializable {
   public static final long serialVersionUID = 0L;
   @e(id = 1)
   public String signatureInfo;
   @e(id = 2)
   public String tradeNo;
}

@RpcKeep
public static final class AccountRecord implements Serializable {
   public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class InviteProgress implements Serializable {
   public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class Renewal implements Serializable {
   public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class ShareLandingContent implements Serializable {
   public static final long serialVersionUID = 0L;
}

@RpcKeep
public enum QuestionStatus {
   @SerializedName("0")
   QuestionStatus_All(0),
   @SerializedName("1")
   QuestionStatus_Answering(1),
   @SerializedName("2")
   QuestionStatus_Answered(2),
   UNRECOGNIZED(-1);

   public final int value;

   QuestionStatus(int value) {
      this.value = value;
   }
}
}
