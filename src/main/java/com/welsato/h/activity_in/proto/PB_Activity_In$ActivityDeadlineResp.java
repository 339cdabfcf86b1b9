package com.welsato.h.activity_in.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;

import java.io.Serializable;

/**
 * Reply to ActivityDeadlineReq; activityId starts at 0 and both flags start false until the fields
 * are set.
 */
@RpcKeep
public final class PB_Activity_In$ActivityDeadlineResp implements Serializable {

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
	@c("BaseResp")
	public PB_Base$BaseResp baseResp = null;

}
