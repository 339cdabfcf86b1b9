package com.welsato.h.item.proto;

import a.o.b.c0.c;

import com.bytedance.rpc.annotation.RpcKeep;

@RpcKeep
public enum PB_Item$ItemSearchScene {

  @c("0")
  Normal(0),

  @c("1")
  PageItemSearch(1),

  UNRECOGNIZED(-1);

  public static final int Normal_VALUE = 0;
  public static final int PageItemSearch_VALUE = 1;
  public final int value;

  PB_Item$ItemSearchScene(int value) {
    this.value = value;
  }

  /**
   * Throws for UNRECOGNIZED, so check for that constant before asking for its number.
   */
  public final int getValue() {
    if (this != UNRECOGNIZED) return value;
    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
  }

  /**
   * Unknown numbers give null, never UNRECOGNIZED: findByValue(1) is PageItemSearch,
   * findByValue(-1) is null.
   */
  public static PB_Item$ItemSearchScene findByValue(int value) {
    switch (value) {
      case 0:
        return Normal;
      case 1:
        return PageItemSearch;
      default:
        return null;
    }
  }
}
