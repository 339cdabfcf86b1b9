package com.welsato.h.activity_in.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

// 用户签到

/**
 * 
 * <pre>
 * 用户签到
 * </pre>
 */
@RpcKeep
public final class PB_Activity_In$UserSigninReq implements Serializable {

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
	@c("BaseReq")
	public PB_Base$BaseReq baseReq = null;

}
