package com.welsato.h.comm_base.proto;

import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

/**
 * 
 * <pre>
 * 错误码
 * </pre>
 */
@RpcKeep
public enum PB_Base$BaseErrorCode {
	/**
	 * 
	 * <pre>
	 * 成功
	 * </pre>
	 */
	@c("0")
	ErrOK(0),

	/**
	 * 
	 * <pre>
	 * 参数错误
	 * </pre>
	 */
	@c("1")
	ErrParamWrong(1),

	/**
	 * 
	 * <pre>
	 * session失效
	 * </pre>
	 */
	@c("2")
	ErrSessionExpired(2),

	/**
	 * 
	 * <pre>
	 * 无权限
	 * </pre>
	 */
	@c("3")
	ErrNoPermission(3),

	/**
	 * 
	 * <pre>
	 * 重复操作
	 * </pre>
	 */
	@c("4")
	ErrDupOper(4),

	/**
	 * 
	 * <pre>
	 * 客户端需要强更
	 * </pre>
	 */
	@c("5")
	ErrForceUpdate(5),

	/**
	 * 
	 * <pre>
	 * 未绑定ggk
	 * </pre>
	 */
	@c("2000")
	ErrNeedBindGGK(2000),
	UNRECOGNIZED(-1),
	;

	/**
	 * 
	 * <pre>
	 * 成功
	 * </pre>
	 */
	public static final int ErrOK_VALUE = 0;

	/**
	 * 
	 * <pre>
	 * 参数错误
	 * </pre>
	 */
	public static final int ErrParamWrong_VALUE = 1;

	/**
	 * 
	 * <pre>
	 * session失效
	 * </pre>
	 */
	public static final int ErrSessionExpired_VALUE = 2;

	/**
	 * 
	 * <pre>
	 * 无权限
	 * </pre>
	 */
	public static final int ErrNoPermission_VALUE = 3;

	/**
	 * 
	 * <pre>
	 * 重复操作
	 * </pre>
	 */
	public static final int ErrDupOper_VALUE = 4;

	/**
	 * 
	 * <pre>
	 * 客户端需要强更
	 * </pre>
	 */
	public static final int ErrForceUpdate_VALUE = 5;

	/**
	 * 
	 * <pre>
	 * 未绑定ggk
	 * </pre>
	 */
	public static final int ErrNeedBindGGK_VALUE = 2000;

	/**
	 * Throws IllegalArgumentException for UNRECOGNIZED rather than returning -1.
	 */
	public final int getValue() {
		if (this == UNRECOGNIZED) {
			throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
		}
		return value;
	}

	/**
	 * Returns null, not UNRECOGNIZED, for any unlisted code, e.g. 6 or -1; callers must check for
	 * null.
	 */
	public static PB_Base$BaseErrorCode findByValue(int value) {
		switch(value) {
			case 0: {
				return ErrOK;
			}

			case 1: {
				return ErrParamWrong;
			}

			case 2: {
				return ErrSessionExpired;
			}

			case 3: {
				return ErrNoPermission;
			}

			case 4: {
				return ErrDupOper;
			}

			case 5: {
				return ErrForceUpdate;
			}

			case 2000: {
				return ErrNeedBindGGK;
			}
		}
		return null;
	}

	/**
	 * Public, so it reads -1 on UNRECOGNIZED, where getValue would throw.
	 */
	public final int value;

	private PB_Base$BaseErrorCode(int value) {
		this.value = value;
	}
}
