package com.welsato.h.solution.proto;

import a.c.u.p.e;
import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base$BaseReq;

import java.io.Serializable;

@RpcKeep
public final class PB_Solution$ListOrdersReq implements Serializable {
  /**
   * Each number must match its *_VALUE constant and its findByValue case, so adding a tab means
   * editing all three.
   */
  @RpcKeep
  public static enum Tab {
    @c("0")
    Unspecified(0),
    @c("1")
    Processing(1),
    @c("2")
    Answering(2),
    @c("3")
    Answered(3),
    @c("4")
    Available(4),
    @c("5")
    All(5),
    UNRECOGNIZED(-1);

    public final int value;

    private Tab(int value) {
      this.value = value;
    }

    public final int getValue() {
      // UNRECOGNIZED has no number, so asking for one throws instead of returning -1.
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * Finds the constant with the given integer value.
     *
     * @return null if the value is not found.
     */
    public static Tab findByValue(int value) {
      switch (value) {
        case 0:
          return Unspecified;
        case 1:
          return Processing;
        case 2:
          return Answering;
        case 3:
          return Answered;
        case 4:
          return Available;
        case 5:
          return All;
        default:
          // Any other number, including -1, gives null rather than UNRECOGNIZED. Callers must
          // null-check the result.
          return null;
      }
    }

    public static final int Unspecified_VALUE = 0;

    public static final int Processing_VALUE = 1;

    public static final int Answering_VALUE = 2;

    public static final int Answered_VALUE = 3;

    public static final int Available_VALUE = 4;

    public static final int All_VALUE = 5;
  }

  @e(
      id = 1
  )
  public long cursor;

  @e(
      id = 255
  )
  @c("BaseReq")
  public PB_Base$BaseReq baseReq;

  /**
   * This is a raw int, not a Tab, so out-of-range numbers pass through. Convert it with
   * Tab.findByValue.
   */
  @e(
      id = 3
  )
  public int tab;

  @e(
      id = 2
  )
  public int limit;

  public static final long serialVersionUID = 0L;
}
