package com.welsato.h.activity_in.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

// 活动基础信息与用户参与信息

/**
 * 
 * <pre>
 * 活动基础信息与用户参与信息
 * </pre>
 */
@RpcKeep
public final class PB_Activity_In$GetActivityAndUserJoinInfoReq implements Serializable {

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
	@c("BaseReq")
	public PB_Base$BaseReq baseReq = null;

}
