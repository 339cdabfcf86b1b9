package com.welsato.h.comm_base.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;

/**
 * 
 * <pre>
 * 简单请求
 * </pre>
 */
@RpcKeep
public final class PB_Base$CommonReq implements Serializable {

	public static final long serialVersionUID = 0L;

	/**
	 * The only field; numbered 255, the same as in every request here.
	 */
	@e(
			id = 255
	)
	@c("BaseReq")
	public PB_Base$BaseReq baseReq = null;

}
