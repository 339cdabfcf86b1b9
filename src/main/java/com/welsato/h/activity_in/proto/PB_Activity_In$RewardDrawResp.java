package com.welsato.h.activity_in.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_activity_in.proto.Model_Activity_In$RewardBox;

import java.io.Serializable;

/**
 * rewardBox is numbered 2 and no field here uses 1; rewardBox starts null until set.
 */
@RpcKeep
public final class PB_Activity_In$RewardDrawResp implements Serializable {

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
	public Model_Activity_In$RewardBox rewardBox = null;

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
