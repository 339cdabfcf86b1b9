package com.welsato.h.comm_base.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;
import java.util.Map;

/**
 * error starts null, so a reply without one has no error to read.
 */
@RpcKeep
public final class PB_Base$BaseResp implements Serializable {

	public static final long serialVersionUID = 0L;

	// 业务错误描述

	/**
	 * 
	 * <pre>
	 * 业务错误描述
	 * </pre>
	 */

	@e(
			id = 1
	)
	public PB_Base$BaseError error = null;

	/**
	 * 
	 * <pre>
	 * 请求的日志id
	 * </pre>
	 */

	@e(
			id = 2
	)
	public String logId;

	/**
	 * statusMessage and statusCode sit apart from error; statusCode starts at 0.
	 */
	@e(
			id = 11
	)
	@c("StatusMessage")
	public String statusMessage;

	/**
	 * 
	 * <pre>
	 * 状态码
	 * </pre>
	 */

	@e(
			id = 12
	)
	@c("StatusCode")
	public int statusCode = 0;

	/**
	 * extra starts null, not an empty map.
	 */
	@e(
			id = 13
	)
	@c("Extra")
	public Map<String, String> extra;

}
