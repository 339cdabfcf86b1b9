package com.welsato.h.item.proto;

import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

@RpcKeep
public enum PB_Item$WrongItemFrom {

  @c("0")
  NOT_USED(0),

  @c("1")
  HOMEWORK(1),

  @c("2")
  PRACTICE(2),

  @c("3")
  HOMEWORK_SIMILAR(3),

  @c("4")
  SELF(4),

  @c("5")
  ORAL_CALCULATE(5),

  @c("6")
  ITEM_SEARCH_SIMILAR(6),

  UNRECOGNIZED(-1);

  /**
   * Each _VALUE constant must equal its constant's constructor argument and its findByValue case;
   * change all three together.
   */
  public static final int HOMEWORK_SIMILAR_VALUE = 3;
  public static final int HOMEWORK_VALUE = 1;
  public static final int ITEM_SEARCH_SIMILAR_VALUE = 6;
  public static final int NOT_USED_VALUE = 0;
  public static final int ORAL_CALCULATE_VALUE = 5;
  public static final int PRACTICE_VALUE = 2;
  public static final int SELF_VALUE = 4;
  public final int value;

  PB_Item$WrongItemFrom(int value) {
    this.value = value;
  }

  /**
   * Throws for UNRECOGNIZED, whose -1 is never a real wire value.
   */
  public final int getValue() {
    if (this != UNRECOGNIZED) return value;
    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
  }

  /**
   * Only 0 to 6 map to constants; 7 or -1 give null, not UNRECOGNIZED.
   */
  public static PB_Item$WrongItemFrom findByValue(int value) {
    switch (value) {
      case 0:
        return NOT_USED;
      case 1:
        return HOMEWORK;
      case 2:
        return PRACTICE;
      case 3:
        return HOMEWORK_SIMILAR;
      case 4:
        return SELF;
      case 5:
        return ORAL_CALCULATE;
      case 6:
        return ITEM_SEARCH_SIMILAR;
      default:
        return null;
    }
  }
}
