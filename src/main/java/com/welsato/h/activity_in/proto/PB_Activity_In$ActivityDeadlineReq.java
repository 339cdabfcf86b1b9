package com.welsato.h.activity_in.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

// 获取活动截止时间

/**
 * 
 * <pre>
 * 获取活动截止时间
 * </pre>
 */
@RpcKeep
public final class PB_Activity_In$ActivityDeadlineReq implements Serializable {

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
	@c("BaseReq")
	public PB_Base$BaseReq baseReq = null;

}
