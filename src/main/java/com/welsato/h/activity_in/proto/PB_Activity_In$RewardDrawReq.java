package com.welsato.h.activity_in.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

// 阶段奖励领取

/**
 * 
 * <pre>
 * 阶段奖励领取
 * </pre>
 */
@RpcKeep
public final class PB_Activity_In$RewardDrawReq implements Serializable {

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
	@c("BaseReq")
	public PB_Base$BaseReq baseReq = null;

}
