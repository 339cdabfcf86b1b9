package com.welsato.h.activity_in.proto;

import a.c.u.p.e;
import com.google.gson.annotations.SerializedName;
import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base;
import com.welsato.h.model_activity_in.proto.Model_Activity_In;
import java.io.Serializable;

public final class PB_Activity_In {
// 获取活动截止时间

/**
 * 
 * <pre>
 * 获取活动截止时间
 * </pre>
 */
@RpcKeep
public static final class ActivityDeadlineReq implements Serializable {

	/**
	 * Kept at 0 across these messages; changing it makes Java serialization reject instances
	 * written with the old value.
	 */
	public static final long serialVersionUID = 0L;

	// 活动Code
	/**
	 * 
	 * <pre>
	 * 活动Code
	 * </pre>
	 */

	@e(
			id = 1
	)
	public int activityCode = 0;

	// base req

	/**
	 * 
	 * <pre>
	 * base req
	 * </pre>
	 */

	@e(
			id = 255
	)
	@SerializedName("BaseReq")
	public PB_Base.BaseReq baseReq = null;

}

/**
 * Reply to ActivityDeadlineReq; activityId starts at 0 and both flags start false until the fields
 * are set.
 */
@RpcKeep
public static final class ActivityDeadlineResp implements Serializable {

	/**
	 * Changing this breaks reading previously serialized instances.
	 */
	public static final long serialVersionUID = 0L;

	// 活动Id
	/**
	 * 
	 * <pre>
	 * 活动Id
	 * </pre>
	 */

	@e(
			id = 1
	)
	public long activityId = 0L;

	// 是否活动结束
	/**
	 * 
	 * <pre>
	 * 是否活动结束
	 * </pre>
	 */

	@e(
			id = 2
	)
	public boolean isActivityEnd = false;

	// 奖励是否过期
	/**
	 * 
	 * <pre>
	 * 奖励是否过期
	 * </pre>
	 */

	@e(
			id = 3
	)
	public boolean isRewardDrawExpired = false;

	// base resp

	/**
	 * 
	 * <pre>
	 * base resp
	 * </pre>
	 */

	@e(
			id = 255
	)
	@SerializedName("BaseResp")
	public PB_Base.BaseResp baseResp = null;

}

// 检查是否新用户

/**
 * 
 * <pre>
 * 检查是否新用户
 * </pre>
 */
@RpcKeep
public static final class CheckNewUserReq implements Serializable {

	/**
	 * The request carries only baseReq, numbered 255; serialVersionUID must stay 0 to read already
	 * serialized instances.
	 */
	public static final long serialVersionUID = 0L;

	// base请求

	/**
	 * 
	 * <pre>
	 * base请求
	 * </pre>
	 */

	@e(
			id = 255
	)
	@SerializedName("BaseReq")
	public PB_Base.BaseReq baseReq = null;

}

/**
 * isNew starts false, so a reply that never sets it reads as not new.
 */
@RpcKeep
public static final class CheckNewUserResp implements Serializable {

	/**
	 * Must match for previously serialized instances to load.
	 */
	public static final long serialVersionUID = 0L;

	// 是否新用户

	/**
	 * 
	 * <pre>
	 * 是否新用户
	 * </pre>
	 */

	@e(
			id = 1
	)
	public boolean isNew = false;

	// base resp

	/**
	 * 
	 * <pre>
	 * base resp
	 * </pre>
	 */

	@e(
			id = 255
	)
	@SerializedName("BaseResp")
	public PB_Base.BaseResp baseResp = null;

}

// 复制邀请码

/**
 * 
 * <pre>
 * 复制邀请码
 * </pre>
 */
@RpcKeep
public static final class CopyInvitationCodeReq implements Serializable {

	/**
	 * invitationCode has no initializer, so it is null until set, unlike the number fields, which
	 * start at 0.
	 */
	public static final long serialVersionUID = 0L;

	// 被复制的邀请码

	/**
	 * 
	 * <pre>
	 * 被复制的邀请码
	 * </pre>
	 */

	@e(
			id = 1
	)
	public String invitationCode;

	// base req

	/**
	 * 
	 * <pre>
	 * base req
	 * </pre>
	 */

	@e(
			id = 255
	)
	@SerializedName("BaseReq")
	public PB_Base.BaseReq baseReq = null;

}

/**
 * Carries only baseResp, so any outcome of the copy is read from it.
 */
@RpcKeep
public static final class CopyInvitationCodeResp implements Serializable {

	/**
	 * Keep unchanged so serialized instances still load.
	 */
	public static final long serialVersionUID = 0L;

	// base resp

	/**
	 * 
	 * <pre>
	 * base resp
	 * </pre>
	 */

	@e(
			id = 255
	)
	@SerializedName("BaseResp")
	public PB_Base.BaseResp baseResp = null;

}

// 活动基础信息与用户参与信息

/**
 * 
 * <pre>
 * 活动基础信息与用户参与信息
 * </pre>
 */
@RpcKeep
public static final class GetActivityAndUserJoinInfoReq implements Serializable {

	/**
	 * activityCode starts at 0; baseReq is numbered 255, as in every request here. Keep
	 * serialVersionUID at 0.
	 */
	public static final long serialVersionUID = 0L;

	// 活动code

	/**
	 * 
	 * <pre>
	 * 活动code
	 * </pre>
	 */

	@e(
			id = 1
	)
	public int activityCode = 0;

	// base req

	/**
	 * 
	 * <pre>
	 * base req
	 * </pre>
	 */

	@e(
			id = 255
	)
	@SerializedName("BaseReq")
	public PB_Base.BaseReq baseReq = null;

}

/**
 * Same field layout as UserSigninResp: activityInfo 1, joinInfo 2, baseResp 255. Both infos stay
 * null when unset, so check before use.
 */
@RpcKeep
public static final class GetActivityAndUserJoinInfoResp implements Serializable {

	/**
	 * Keep at 0 for serialized instances.
	 */
	public static final long serialVersionUID = 0L;

	// 活动基础信息

	/**
	 * 
	 * <pre>
	 * 活动基础信息
	 * </pre>
	 */

	@e(
			id = 1
	)
	public Model_Activity_In.ActivityInfo activityInfo = null;

	// 用户参与活动信息

	/**
	 * 
	 * <pre>
	 * 用户参与活动信息
	 * </pre>
	 */

	@e(
			id = 2
	)
	public Model_Activity_In.UserJoinActivityInfo joinInfo = null;

	// base resp

	/**
	 * 
	 * <pre>
	 * base resp
	 * </pre>
	 */

	@e(
			id = 255
	)
	@SerializedName("BaseResp")
	public PB_Base.BaseResp baseResp = null;

}

// 活动基础信息

/**
 * 
 * <pre>
 * 活动基础信息
 * </pre>
 */
@RpcKeep
public static final class GetActivityInfoReq implements Serializable {

	/**
	 * Same layout as GetActivityAndUserJoinInfoReq: activityCode 1 starting at 0, baseReq 255.
	 * Keep this value at 0.
	 */
	public static final long serialVersionUID = 0L;

	// 活动Code

	/**
	 * 
	 * <pre>
	 * 活动Code
	 * </pre>
	 */

	@e(
			id = 1
	)
	public int activityCode = 0;

	// base req

	/**
	 * 
	 * <pre>
	 * base req
	 * </pre>
	 */

	@e(
			id = 255
	)
	@SerializedName("BaseReq")
	public PB_Base.BaseReq baseReq = null;

}

/**
 * activityInfo starts null and stays null unless filled, so callers check it before reading.
 */
@RpcKeep
public static final class GetActivityInfoResp implements Serializable {

	/**
	 * Keep at 0 for serialized instances.
	 */
	public static final long serialVersionUID = 0L;

	// 活动基本信息

	/**
	 * 
	 * <pre>
	 * 活动基本信息
	 * </pre>
	 */

	@e(
			id = 1
	)
	public Model_Activity_In.ActivityInfo activityInfo = null;

	// base resp

	/**
	 * 
	 * <pre>
	 * base resp
	 * </pre>
	 */

	@e(
			id = 255
	)
	@SerializedName("BaseResp")
	public PB_Base.BaseResp baseResp = null;

}

// 阶段奖励领取

/**
 * 
 * <pre>
 * 阶段奖励领取
 * </pre>
 */
@RpcKeep
public static final class RewardDrawReq implements Serializable {

	/**
	 * stage starts at 0, as does activityCode; both are plain ints, numbered 1 and 2. Keep
	 * serialVersionUID at 0.
	 */
	public static final long serialVersionUID = 0L;

	// 活动Code

	/**
	 * 
	 * <pre>
	 * 活动Code
	 * </pre>
	 */

	@e(
			id = 1
	)
	public int activityCode = 0;

	// 领取的阶段

	/**
	 * 
	 * <pre>
	 * 领取的阶段
	 * </pre>
	 */

	@e(
			id = 2
	)
	public int stage = 0;

	// base req

	/**
	 * 
	 * <pre>
	 * base req
	 * </pre>
	 */

	@e(
			id = 255
	)
	@SerializedName("BaseReq")
	public PB_Base.BaseReq baseReq = null;

}

/**
 * rewardBox is numbered 2 and no field here uses 1; rewardBox starts null until set.
 */
@RpcKeep
public static final class RewardDrawResp implements Serializable {

	/**
	 * Keep at 0 for serialized instances.
	 */
	public static final long serialVersionUID = 0L;

	// 领取的奖励箱

	/**
	 * 
	 * <pre>
	 * 领取的奖励箱
	 * </pre>
	 */

	@e(
			id = 2
	)
	public Model_Activity_In.RewardBox rewardBox = null;

	// base resp

	/**
	 * 
	 * <pre>
	 * base resp
	 * </pre>
	 */

	@e(
			id = 255
	)
	@SerializedName("BaseResp")
	public PB_Base.BaseResp baseResp = null;

}

// 用户签到

/**
 * 
 * <pre>
 * 用户签到
 * </pre>
 */
@RpcKeep
public static final class UserSigninReq implements Serializable {

	/**
	 * date is a String that starts null; its format is not fixed by this class. Keep
	 * serialVersionUID at 0.
	 */
	public static final long serialVersionUID = 0L;

	// 活动Code

	/**
	 * 
	 * <pre>
	 * 活动Code
	 * </pre>
	 */

	@e(
			id = 1
	)
	public int activityCode = 0;

	// 签到日期

	/**
	 * 
	 * <pre>
	 * 签到日期
	 * </pre>
	 */

	@e(
			id = 2
	)
	public String date;

	// base req

	/**
	 * 
	 * <pre>
	 * base req
	 * </pre>
	 */

	@e(
			id = 255
	)
	@SerializedName("BaseReq")
	public PB_Base.BaseReq baseReq = null;

}

/**
 * Same layout as GetActivityAndUserJoinInfoResp: activityInfo 1, joinInfo 2, baseResp 255. Both
 * infos start null, so check before use.
 */
@RpcKeep
public static final class UserSigninResp implements Serializable {

	/**
	 * Keep at 0 for serialized instances.
	 */
	public static final long serialVersionUID = 0L;

	// 活动基础信息

	/**
	 * 
	 * <pre>
	 * 活动基础信息
	 * </pre>
	 */

	@e(
			id = 1
	)
	public Model_Activity_In.ActivityInfo activityInfo = null;

	// 用户参与活动信息

	/**
	 * 
	 * <pre>
	 * 用户参与活动信息
	 * </pre>
	 */

	@e(
			id = 2
	)
	public Model_Activity_In.UserJoinActivityInfo joinInfo = null;

	// base resp

	/**
	 * 
	 * <pre>
	 * base resp
	 * </pre>
	 */

	@e(
			id = 255
	)
	@SerializedName("BaseResp")
	public PB_Base.BaseResp baseResp = null;

}
}
