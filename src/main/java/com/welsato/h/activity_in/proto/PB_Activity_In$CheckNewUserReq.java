package com.welsato.h.activity_in.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

// 检查是否新用户

/**
 * 
 * <pre>
 * 检查是否新用户
 * </pre>
 */
@RpcKeep
public final class PB_Activity_In$CheckNewUserReq implements Serializable {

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
	@c("BaseReq")
	public PB_Base$BaseReq baseReq = null;

}
