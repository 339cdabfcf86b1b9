package com.welsato.h.comm_base.proto;

import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

/**
 * 
 * <pre>
 * 错误展示方式
 * </pre>
 */
@RpcKeep
public enum PB_Base$BaseErrorType {
	/**
	 * 
	 * <pre>
	 * 不展示
	 * </pre>
	 */
	@c("0")
	NONE(0),

	/**
	 * 
	 * <pre>
	 * 普通toast
	 * </pre>
	 */
	@c("1")
	TOAST(1),

	/**
	 * 
	 * <pre>
	 * 确认按钮弹窗，有「好」「取消」按钮
	 * </pre>
	 */
	@c("2")
	CONFIRM(2),

	/**
	 * 
	 * <pre>
	 * 确认按钮弹窗，有「好」无「取消」按钮
	 * </pre>
	 */
	@c("3")
	CONFIRM_WITHOUT_CANCEL(3),

	/**
	 * 
	 * <pre>
	 * 普通弹窗，只有确认按钮
	 * </pre>
	 */
	@c("4")
	COMMON(4),

	/**
	 * 
	 * <pre>
	 * 系统弹窗，可以放一行标题/两行正文，外加两个按钮
	 * </pre>
	 */
	@c("5")
	SYSTEM(5),
	UNRECOGNIZED(-1),
	;

	/**
	 * 
	 * <pre>
	 * 不展示
	 * </pre>
	 */
	public static final int NONE_VALUE = 0;

	/**
	 * 
	 * <pre>
	 * 普通toast
	 * </pre>
	 */
	public static final int TOAST_VALUE = 1;

	/**
	 * 
	 * <pre>
	 * 确认按钮弹窗，有「好」「取消」按钮
	 * </pre>
	 */
	public static final int CONFIRM_VALUE = 2;

	/**
	 * 
	 * <pre>
	 * 确认按钮弹窗，有「好」无「取消」按钮
	 * </pre>
	 */
	public static final int CONFIRM_WITHOUT_CANCEL_VALUE = 3;

	/**
	 * 
	 * <pre>
	 * 普通弹窗，只有确认按钮
	 * </pre>
	 */
	public static final int COMMON_VALUE = 4;

	/**
	 * 
	 * <pre>
	 * 系统弹窗，可以放一行标题/两行正文，外加两个按钮
	 * </pre>
	 */
	public static final int SYSTEM_VALUE = 5;

	/**
	 * UNRECOGNIZED throws IllegalArgumentException here instead of yielding -1.
	 */
	public final int getValue() {
		if (this == UNRECOGNIZED) {
			throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
		}
		return value;
	}

	/**
	 * Any value outside 0 to 5, e.g. 6, gives null rather than UNRECOGNIZED; check for null.
	 */
	public static PB_Base$BaseErrorType findByValue(int value) {
		switch(value) {
			case 0: {
				return NONE;
			}

			case 1: {
				return TOAST;
			}

			case 2: {
				return CONFIRM;
			}

			case 3: {
				return CONFIRM_WITHOUT_CANCEL;
			}

			case 4: {
				return COMMON;
			}

			case 5: {
				return SYSTEM;
			}
		}
		return null;
	}

	/**
	 * Read directly, UNRECOGNIZED gives -1 without throwing.
	 */
	public final int value;

	private PB_Base$BaseErrorType(int value) {
		this.value = value;
	}
}
