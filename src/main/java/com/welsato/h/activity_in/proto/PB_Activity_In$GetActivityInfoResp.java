package com.welsato.h.activity_in.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseResp;
import com.welsato.h.model_activity_in.proto.Model_Activity_In$ActivityInfo;

import java.io.Serializable;

/**
 * activityInfo starts null and stays null unless filled, so callers check it before reading.
 */
@RpcKeep
public final class PB_Activity_In$GetActivityInfoResp implements Serializable {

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
	public Model_Activity_In$ActivityInfo activityInfo = null;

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
