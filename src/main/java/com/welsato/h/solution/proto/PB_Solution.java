/*
 * Declares the request and response message classes of the solution service as plain data holders,
 * mostly one Req and Resp pair per call, plus the value types RewardInfo, ShareContent and
 * CheckInConfig that sit inside responses. Every request class carries a baseReq and every
 * response a baseResp at id 255, with the capitalized Gson keys "BaseReq" and "BaseResp"; the
 * three value types carry neither. Apart from the Tab enum inside ListOrdersReq, no class has
 * methods or logic, so behaviour comes only from field types and annotations. Fields without
 * @SerializedName get a Gson key derived from the Java name, so renaming one changes its JSON key.
 */
package com.welsato.h.solution.proto;

import a.c.u.p.e;
import com.google.gson.annotations.SerializedName;
import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base;
import com.welsato.h.model_coupon.proto.Model_Coupon;
import com.welsato.h.model_solution.proto.Model_Solution;
import java.io.Serializable;
import java.util.List;

/**
 * Holds only static nested classes and no members of its own, so it only groups the types under
 * one name.
 */
public final class PB_Solution {
/**
 * Every field is public and has no initializer, so shareCode and baseReq start null, and the ints
 * channel, version and relation start 0; a 0 sent on purpose cannot be told apart from one never
 * set.
 */
@RpcKeep
public static final class GetShareLandingContentReq implements Serializable {
  @e(
      id = 4
  )
  public int channel;

  @e(
      id = 255
  )
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  @e(
      id = 1
  )
  public String shareCode;

  @e(
      id = 2
  )
  public int version;

  @e(
      id = 3
  )
  public int relation;

  /**
   * Pinned to 0, so Java serialization keeps reading older streams of this class after fields are
   * added or removed, while changing a field's type still breaks them; Gson skips static fields,
   * so it never appears in JSON.
   */
  public static final long serialVersionUID = 0L;
}

/**
 * content has no initializer and stays null until set.
 */
@RpcKeep
public static final class GetShareLandingContentResp implements Serializable {
  @e(
      id = 1
  )
  public Model_Solution.ShareLandingContent content;

  @e(
      id = 255
  )
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

/**
 * Pages by offset and count, unlike the cursor-and-limit requests ListInviteRecordReq,
 * ListOrdersReq, ListPopularQuestionsReq and ListQuestionsReq and the pageNumber-and-pageSize
 * request ListUserCouponsReq below.
 */
@RpcKeep
public static final class ListAccountRecordsReq implements Serializable {
  @e(
      id = 1
  )
  public int offset;

  @e(
      id = 2
  )
  public int count;

  /**
   * startTime and endTime are plain longs whose type gives no unit, and both read 0 when unset.
   */
  @e(
      id = 5
  )
  public long endTime;

  @e(
      id = 255
  )
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  @e(
      id = 3
  )
  public long teacherId;

  @e(
      id = 4
  )
  public long startTime;

  public static final long serialVersionUID = 0L;
}

/**
 * accountRecords is null, not an empty list, when it was never set, and total is a separate int
 * that reads 0 in that case.
 */
@RpcKeep
public static final class ListAccountRecordsResp implements Serializable {
  @e(
      id = 1,
      tag = e.a_2.REPEATED
  )
  public List<Model_Solution.AccountRecord> accountRecords;

  @e(
      id = 2
  )
  public int total;

  @e(
      id = 255
  )
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class ListAvailableCouponsReq implements Serializable {
  @e(
      id = 255
  )
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  @e(
      id = 1
  )
  public int grade;

  @e(
      id = 2
  )
  public int subject;

  @e(
      id = 3
  )
  public int answerType;

  @e(
      id = 4
  )
  public int questionType;

  public static final long serialVersionUID = 0L;
}

/**
 * Lists the same Model_Coupon.Coupon type that ListUserCouponsResp returns, and coupons starts
 * null.
 */
@RpcKeep
public static final class ListAvailableCouponsResp implements Serializable {
  @e(
      id = 1,
      tag = e.a_2.REPEATED
  )
  public List<Model_Coupon.Coupon> coupons;

  @e(
      id = 255
  )
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

/** Asks what a question with these choices costs, before and after the chosen coupon. */
@RpcKeep
public static final class GetQuestionPriceReq implements Serializable {
    /**
     * couponId is a primitive long, so nothing in the type tells 0 apart from an id that was never
     * set.
     */
    @e(id = 1)
    public long couponId;
    @e(id = 2)
    public int grade;
    @e(id = 3)
    public int subject;
    @e(id = 4)
    public int answerType;
    @e(id = 5)
    public int questionType;
    @e(id = 255)
    @SerializedName("BaseReq")
    public PB_Base.BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}

/** The question's price and what is left to pay after the coupon, in cents. */
@RpcKeep
public static final class GetQuestionPriceResp implements Serializable {
    @e(id = 1)
    public long price;
    @e(id = 2)
    public long discountPrice;
    @e(id = 255)
    @SerializedName("BaseResp")
    public PB_Base.BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}

/** Asks for a teacher's reward account. */
@RpcKeep
public static final class GetRewardInfoReq implements Serializable {
    /**
     * rewardType is the same int field that WithdrawRewardReq carries, and userId reads 0 when
     * unset.
     */
    @e(id = 1)
    public int rewardType;
    @e(id = 2)
    public long userId;
    @e(id = 255)
    @SerializedName("BaseReq")
    public PB_Base.BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}

/** A teacher's reward account: what is left to withdraw, in cents. */
@RpcKeep
public static final class RewardInfo implements Serializable {
    /**
     * A value type with no baseReq or baseResp; in this class it appears only inside
     * GetRewardInfoResp.
     */
    @e(id = 1)
    public long remain;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class GetRewardInfoResp implements Serializable {
    @e(id = 1)
    public RewardInfo rewardInfo;
    @e(id = 255)
    @SerializedName("BaseResp")
    public PB_Base.BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}

/**
 * Carries nothing but baseReq, so the request has no filter of its own.
 */
@RpcKeep
public static final class ListCommentLabelsReq implements Serializable {
  @e(
      id = 255
  )
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}

/**
 * Both lists hold the same CommentLabel type, and each starts null on its own, so either may be
 * null while the other is filled.
 */
@RpcKeep
public static final class ListCommentLabelsResp implements Serializable {
  @e(
      id = 1,
      tag = e.a_2.REPEATED
  )
  public List<Model_Solution.CommentLabel> satisfiedLabels;

  @e(
      id = 2,
      tag = e.a_2.REPEATED
  )
  public List<Model_Solution.CommentLabel> unsatisfiedLabels;

  @e(
      id = 255
  )
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

/**
 * relation is a plain int here, as in GetShareLandingContentReq, GetShareContentReq and
 * MakeRelationReq; cursor is a long and limit an int, both 0 when unset.
 */
@RpcKeep
public static final class ListInviteRecordReq implements Serializable {
  @e(
      id = 3
  )
  public int relation;

  @e(
      id = 1
  )
  public long cursor;

  @e(
      id = 255
  )
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  @e(
      id = 2
  )
  public int limit;

  public static final long serialVersionUID = 0L;
}

/**
 * hasMore is a primitive boolean, so a flag missing from the reply reads false, the same as an
 * explicit end of the list.
 */
@RpcKeep
public static final class ListInviteRecordResp implements Serializable {
  @e(
      id = 2
  )
  public long newCursor;

  @e(
      id = 3,
      tag = e.a_2.REPEATED
  )
  public List<Model_Solution.InviteProgress> inviteProgresses;

  @e(
      id = 1
  )
  public boolean hasMore;

  @e(
      id = 255
  )
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

/**
 * The nested Tab enum names the numbers for tab, but tab itself is a plain int, so the Java type
 * does not restrict it to those numbers.
 */
@RpcKeep
public static final class ListOrdersReq implements Serializable {
  @RpcKeep
  public static enum Tab {
    @SerializedName("0")
    Unspecified(0),
    @SerializedName("1")
    Processing(1),
    @SerializedName("2")
    Answering(2),
    @SerializedName("3")
    Answered(3),
    @SerializedName("4")
    Available(4),
    @SerializedName("5")
    All(5),
    /**
     * findByValue never returns this constant, and getValue throws for it, so it can only come
     * from code that names it directly.
     */
    UNRECOGNIZED(-1);

    /**
     * Reading value directly skips the check in getValue, so UNRECOGNIZED.value yields -1 without
     * an exception.
     */
    public final int value;

    private Tab(int value) {
      this.value = value;
    }

    /**
     * Answered.getValue() returns 3, while UNRECOGNIZED.getValue() throws IllegalArgumentException
     * instead of returning -1.
     */
    public final int getValue() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * Finds the constant with the given integer value.
     *
     * @return null if the value is not found.
     */
    public static Tab findByValue(int value) {
      // Maps 0 to 5 onto the six named constants; findByValue(4) returns Available, while
      // findByValue(-1) or findByValue(6) returns null rather than UNRECOGNIZED, so callers must
      // check for null.
      switch (value) {
        case 0:
          return Unspecified;
        case 1:
          return Processing;
        case 2:
          return Answering;
        case 3:
          return Answered;
        case 4:
          return Available;
        case 5:
          return All;
        default:
          return null;
      }
    }

    /**
     * These compile-time constants repeat the numbers passed to the constructors and, unlike
     * getValue(), can serve as case labels in a switch on the int tab field; a number changed in
     * one place must be changed in the other.
     */
    public static final int Unspecified_VALUE = 0;

    public static final int Processing_VALUE = 1;

    public static final int Answering_VALUE = 2;

    public static final int Answered_VALUE = 3;

    public static final int Available_VALUE = 4;

    public static final int All_VALUE = 5;
  }

  @e(
      id = 1
  )
  public long cursor;

  @e(
      id = 255
  )
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  /**
   * A plain int rather than a Tab; findByValue turns it back into a constant and gives null for
   * any number outside 0 to 5.
   */
  @e(
      id = 3
  )
  public int tab;

  @e(
      id = 2
  )
  public int limit;

  public static final long serialVersionUID = 0L;
}

/**
 * Shares the hasMore, newCursor and list layout, with ids 1, 2 and 3, with ListInviteRecordResp,
 * ListPopularQuestionsResp and ListQuestionsResp.
 */
@RpcKeep
public static final class ListOrdersResp implements Serializable {
  @e(
      id = 1
  )
  public boolean hasMore;

  @e(
      id = 2
  )
  public long newCursor;

  @e(
      id = 3,
      tag = e.a_2.REPEATED
  )
  public List<Model_Solution.QuizOrder> orders;

  @e(
      id = 255
  )
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class ListPopularQuestionsReq implements Serializable {
  @e(
      id = 255
  )
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  @e(
      id = 1
  )
  public long cursor;

  @e(
      id = 2
  )
  public int limit;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class ListPopularQuestionsResp implements Serializable {
  @e(
      id = 1
  )
  public boolean hasMore;

  @e(
      id = 2
  )
  public long newCursor;

  @e(
      id = 3,
      tag = e.a_2.REPEATED
  )
  public List<Model_Solution.SlnQuestion> quizs;

  @e(
      id = 255
  )
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

/**
 * Has the same cursor and limit as ListPopularQuestionsReq plus an int status that reads 0 when
 * unset.
 */
@RpcKeep
public static final class ListQuestionsReq implements Serializable {
  @e(
      id = 1
  )
  public long cursor;

  @e(
      id = 2
  )
  public int limit;

  @e(
      id = 3
  )
  public int status;

  @e(
      id = 255
  )
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class ListQuestionsResp implements Serializable {
  @e(
      id = 1
  )
  public boolean hasMore;

  @e(
      id = 2
  )
  public long newCursor;

  @e(
      id = 3,
      tag = e.a_2.REPEATED
  )
  public List<Model_Solution.SlnQuestion> quizs;

  @e(
      id = 255
  )
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

/**
 * Pages by pageNumber and pageSize; status, pageSize and pageNumber all read 0 when unset.
 */
@RpcKeep
public static final class ListUserCouponsReq implements Serializable {
  @e(
      id = 1
  )
  public int status;

  @e(
      id = 2
  )
  public int pageSize;

  @e(
      id = 255
  )
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  @e(
      id = 3
  )
  public int pageNumber;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class ListUserCouponsResp implements Serializable {
  @e(
      id = 1,
      tag = e.a_2.REPEATED
  )
  public List<Model_Coupon.Coupon> coupons;

  @e(
      id = 2
  )
  public int total;

  @e(
      id = 255
  )
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

/**
 * Asks by userId alone; the reply holds one Model_Solution.SolutionTeacher, the same type
 * GetBindTeacherResp returns in a list.
 */
@RpcKeep
public static final class LoadSolutionTeacherReq implements Serializable {
  @e(
      id = 1
  )
  public long userId;

  @e(
      id = 255
  )
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class LoadSolutionTeacherResp implements Serializable {
  @e(
      id = 1
  )
  public Model_Solution.SolutionTeacher teacher;

  @e(
      id = 255
  )
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

/** Request for the teacher the student is bound to. */
@RpcKeep
public static final class GetBindTeacherReq implements Serializable {
  @e(id = 255)
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}

/** The bound teachers, first one shown; an empty list means no teacher is bound. */
@RpcKeep
public static final class GetBindTeacherResp implements Serializable {
  /**
   * The list has no initializer, so it is null rather than empty when never set, and callers have
   * to handle null as well as an empty list.
   */
  @e(id = 1, tag = e.a_2.REPEATED)
  @SerializedName("teacher")
  public List<Model_Solution.SolutionTeacher> teacher;

  @e(id = 255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

/** Request for the user's share code; relation says who the share is meant for. */
@RpcKeep
public static final class GetShareContentReq implements Serializable {
  /**
   * Annotated with its own name, this key stays "relation" even under a Gson naming policy that
   * would change it, while the same field in MakeRelationReq has no annotation.
   */
  @e(id = 1)
  @SerializedName("relation")
  public int relation;

  @e(id = 255)
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}

/** The content shared along with a share code. */
@RpcKeep
public static final class ShareContent implements Serializable {
  @e(id = 1)
  @SerializedName("version")
  public int version;

  @e(id = 2)
  @SerializedName("title")
  public String title;

  @e(id = 3)
  @SerializedName("url")
  public String url;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class GetShareContentResp implements Serializable {
  /**
   * Mapped to the snake-case key "share_code", whereas GetShareLandingContentReq.shareCode has no
   * annotation and, under Gson's default naming, uses the key "shareCode".
   */
  @e(id = 1)
  @SerializedName("share_code")
  public String shareCode;

  @e(id = 2)
  @SerializedName("content")
  public ShareContent content;

  @e(id = 255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class GetRegisterRewardTimesReq implements Serializable {
  @e(id = 255)
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}

/** How many free questions a new user gets for registering. */
@RpcKeep
public static final class GetRegisterRewardTimesResp implements Serializable {
  /**
   * A primitive int, so a count missing from the reply reads 0.
   */
  @e(id = 1)
  @SerializedName("times")
  public int times;

  @e(id = 255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

/** Request for the running operation (check-in) activity shown on the home page. */
@RpcKeep
public static final class GetActivityConfigReq implements Serializable {
  @e(id = 255)
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}

/** Whether the check-in activity is open and whether this user may take part. */
@RpcKeep
public static final class CheckInConfig implements Serializable {
  /**
   * Both flags are boxed Boolean, so they are null when unset and unboxing them in a condition
   * then throws NullPointerException; Boolean.TRUE.equals treats null as false.
   */
  @e(id = 1)
  @SerializedName("is_activity_open")
  public Boolean isActivityOpen;

  @e(id = 2)
  @SerializedName("is_available_user")
  public Boolean isAvailableUser;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class GetActivityConfigResp implements Serializable {
  /**
   * Uses the snake-case key "check_in_config", like the two flags inside CheckInConfig.
   */
  @e(id = 1)
  @SerializedName("check_in_config")
  public CheckInConfig checkInConfig;

  @e(id = 255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

/**
 * srcUserId and teacherId are both longs that read 0 when unset, and channel, relation and version
 * are ints.
 */
@RpcKeep
public static final class MakeRelationReq implements Serializable {
  @e(
      id = 4
  )
  public int channel;

  @e(
      id = 5
  )
  public int relation;

  @e(
      id = 1
  )
  public long srcUserId;

  @e(
      id = 255
  )
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  @e(
      id = 2
  )
  public long teacherId;

  @e(
      id = 3
  )
  public int version;

  public static final long serialVersionUID = 0L;
}

/**
 * Carries nothing but baseResp, as do PickUpOrderResp, PubAnswerResp, RevokeQuestionResp,
 * SaveOrderSwitchResp, SaveOrganizationResp, SavePreferSubjectResp and WithdrawRewardResp, so the
 * outcome of these calls arrives only through it.
 */
@RpcKeep
public static final class MakeRelationResp implements Serializable {
  @e(
      id = 255
  )
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class PickUpOrderReq implements Serializable {
  @e(
      id = 1
  )
  public long orderId;

  @e(
      id = 255
  )
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class PickUpOrderResp implements Serializable {
  @e(
      id = 255
  )
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

/**
 * videos and pics are separate lists of String that each start null, and info is a String that
 * also starts null.
 */
@RpcKeep
public static final class PubAnswerReq implements Serializable {
  @e(
      id = 3
  )
  public String info;

  @e(
      id = 255
  )
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  @e(
      id = 1
  )
  public long orderId;

  @e(
      id = 2,
      tag = e.a_2.REPEATED
  )
  public List<String> videos;

  @e(
      id = 4,
      tag = e.a_2.REPEATED
  )
  public List<String> pics;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class PubAnswerResp implements Serializable {
  @e(
      id = 255
  )
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class QueryBalanceReq implements Serializable {
  @e(
      id = 255
  )
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  @e(
      id = 1
  )
  public long teacherId;

  public static final long serialVersionUID = 0L;
}

/**
 * All four amounts are primitive longs, so an amount missing from the reply reads 0, not null.
 */
@RpcKeep
public static final class QueryBalanceResp implements Serializable {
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
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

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

@RpcKeep
public static final class QueryUserAuthStatusReq implements Serializable {
  @e(
      id = 255
  )
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  public static final long serialVersionUID = 0L;
}

/**
 * Uses PascalCase JSON keys such as "FaceCompare", so renaming these Java fields leaves the JSON
 * unchanged, but editing an annotation string changes the key.
 */
@RpcKeep
public static final class QueryUserAuthStatusResp implements Serializable {
  @e(
      id = 3
  )
  @SerializedName("FaceCompare")
  public int faceCompare;

  @e(
      id = 2
  )
  @SerializedName("ThreeElementMobile")
  public int threeElementMobile;

  @e(
      id = 1
  )
  @SerializedName("TwoElement")
  public int twoElement;

  @e(
      id = 255
  )
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  @e(
      id = 5
  )
  @SerializedName("ManualCheckRejectReason")
  public String manualCheckRejectReason;

  @e(
      id = 4
  )
  @SerializedName("ManualCheck")
  public int manualCheck;

  @e(
      id = 7
  )
  @SerializedName("IdentityNameMask")
  public String identityNameMask;

  /**
   * A primitive boolean, so it reads false when absent, unlike the boxed Boolean flags in
   * CheckInConfig.
   */
  @e(
      id = 8
  )
  @SerializedName("IsAudit")
  public boolean isAudit;

  @e(
      id = 6
  )
  @SerializedName("IdentityCodeMask")
  public String identityCodeMask;

  @e(
      id = 9
  )
  @SerializedName("IdentityType")
  public int identityType;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class RevokeQuestionReq implements Serializable {

    @e(id = 1)
    public long quizId;
    @e(id = 255)
    @SerializedName("BaseReq")
    public PB_Base.BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class RevokeQuestionResp implements Serializable {

    @e(id = 255)
    @SerializedName("BaseResp")
    public PB_Base.BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SaveOrderSwitchReq implements Serializable {

    @e(id = 1)
    @SerializedName("switch")
    public int switch_;
    @e(id = 255)
    @SerializedName("BaseReq")
    public PB_Base.BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SaveOrderSwitchResp implements Serializable {

    @e(id = 255)
    @SerializedName("BaseResp")
    public PB_Base.BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SaveOrganizationReq implements Serializable {

    @e(id = 1)
    public String organization;
    @e(id = 255)
    @SerializedName("BaseReq")
    public PB_Base.BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SaveOrganizationResp implements Serializable {

    @e(id = 255)
    @SerializedName("BaseResp")
    public PB_Base.BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SavePreferSubjectReq implements Serializable {

    /**
     * preferSubjects is null, not empty, when never set.
     */
    @e(id = 1, tag = e.a_2.REPEATED)
    public List<Model_Solution.PreferSubject> preferSubjects;
    @e(id = 255)
    @SerializedName("BaseReq")
    public PB_Base.BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SavePreferSubjectResp implements Serializable {

    @e(id = 255)
    @SerializedName("BaseResp")
    public PB_Base.BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SubmitOrderCommentReq implements Serializable {

    /**
     * The order id field is ordId here and in GetBindNumberReq but orderId in PickUpOrderReq,
     * GetOrderDetailReq and PubAnswerReq; none is annotated, so the JSON keys differ and merging
     * the names would change them.
     */
    @e(id = 1)
    public Model_Solution.OrderComment comment;
    @e(id = 2)
    public long ordId;
    @e(id = 255)
    @SerializedName("BaseReq")
    public PB_Base.BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SubmitOrderCommentResp implements Serializable {

    @e(id = 1)
    public long commentId;
    @e(id = 255)
    @SerializedName("BaseResp")
    public PB_Base.BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SubmitProductOrderReq implements Serializable {

    @e(id = 1)
    public long productId;
    @e(id = 255)
    @SerializedName("BaseReq")
    public PB_Base.BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SubmitProductOrderResp implements Serializable {

    /**
     * Returns a Model_Solution.PayTradeInfo as tradeInfo, the same type SubmitQuestionResp
     * returns.
     */
    @e(id = 1)
    public long productOrderId;
    @e(id = 2)
    public Model_Solution.PayTradeInfo tradeInfo;
    @e(id = 255)
    @SerializedName("BaseResp")
    public PB_Base.BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SubmitQuestionReq implements Serializable {

    /**
     * Besides the four question fields shared with GetQuestionPriceReq, it carries quizId,
     * couponId, the info text and a pics list that starts null.
     */
    @e(id = 5)
    public int answerType;
    @e(id = 1, tag = e.a_2.REPEATED)
    public List<String> pics;
    @e(id = 2)
    public String info;
    @e(id = 3)
    public int grade;
    @e(id = 4)
    public int subject;
    @e(id = 6)
    public long quizId;
    @e(id = 7)
    public long couponId;
    @e(id = 8)
    public int questionType;
    @e(id = 255)
    @SerializedName("BaseReq")
    public PB_Base.BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SubmitQuestionResp implements Serializable {

    @e(id = 1)
    public long quizId;
    @e(id = 2)
    public Model_Solution.PayTradeInfo tradeInfo;
    @e(id = 255)
    @SerializedName("BaseResp")
    public PB_Base.BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class UpdateRenewalSwitchReq implements Serializable {

    /**
     * renewalId is a long and renewalSwitch an int; UpdateRenewalSwitchResp returns a
     * Model_Solution.Renewal object.
     */
    @e(id = 1)
    public long renewalId;
    @e(id = 255)
    @SerializedName("BaseReq")
    public PB_Base.BaseReq baseReq;
    @e(id = 2)
    public int renewalSwitch;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class UpdateRenewalSwitchResp implements Serializable {

    @e(id = 255)
    @SerializedName("BaseResp")
    public PB_Base.BaseResp baseResp;
    @e(id = 1)
    public Model_Solution.Renewal renewal;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class WithdrawRewardReq implements Serializable {

    /**
     * amount is a primitive long and reads 0 when unset; note and sn are Strings that start null.
     */
    @e(id = 1)
    public long amount;
    @e(id = 2)
    public int rewardType;
    @e(id = 3)
    public String note;
    @e(id = 4)
    public String sn;
    @e(id = 255)
    @SerializedName("BaseReq")
    public PB_Base.BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class WithdrawRewardResp implements Serializable {

    @e(id = 255)
    @SerializedName("BaseResp")
    public PB_Base.BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}

/** Asks for one question (with its order and answer) by id. */
@RpcKeep
public static final class GetQuestionDetailReq implements Serializable {
    @e(id = 1)
    public long quizId;
    @e(id = 255)
    @SerializedName("BaseReq")
    public PB_Base.BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}

/** The question, and the student's comment on its answer when there is one. */
@RpcKeep
public static final class GetQuestionDetailResp implements Serializable {
    /**
     * Both quiz and comment start null, so a reply without a comment leaves comment null.
     */
    @e(id = 1)
    public Model_Solution.SlnQuestion quiz;
    @e(id = 2)
    public Model_Solution.OrderComment comment;
    @e(id = 255)
    @SerializedName("BaseResp")
    public PB_Base.BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}

/** Asks for one order (the teacher's side of a question) by id. */
@RpcKeep
public static final class GetOrderDetailReq implements Serializable {
    @e(id = 1)
    public long orderId;
    @e(id = 255)
    @SerializedName("BaseReq")
    public PB_Base.BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}

/** The order, and the student's comment on its answer when there is one. */
@RpcKeep
public static final class GetOrderDetailResp implements Serializable {
    @e(id = 1)
    public Model_Solution.QuizOrder order;
    @e(id = 2)
    public Model_Solution.OrderComment comment;
    @e(id = 255)
    @SerializedName("BaseResp")
    public PB_Base.BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}

/** Asks for a relay number that connects the teacher's phone to the student's for a phone answer. */
@RpcKeep
public static final class GetBindNumberReq implements Serializable {
    /**
     * fromNumber is a String and toUid a long, so the two ends are given in different forms.
     */
    @e(id = 1)
    public long ordId;
    @e(id = 2)
    public String fromNumber;
    @e(id = 3)
    public long toUid;
    @e(id = 255)
    @SerializedName("BaseReq")
    public PB_Base.BaseReq baseReq;
    public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class GetBindNumberResp implements Serializable {
    /**
     * bindNumber is a String with no initializer, so it is null when the reply leaves it out.
     */
    @e(id = 1)
    public String bindNumber;
    @e(id = 255)
    @SerializedName("BaseResp")
    public PB_Base.BaseResp baseResp;
    public static final long serialVersionUID = 0L;
}
}
