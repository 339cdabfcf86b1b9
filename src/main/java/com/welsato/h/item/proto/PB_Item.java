/*
 * Request and response holders, each a Serializable class with public fields and no logic, plus
 * two enums that turn wire ints into constants. Every request class puts a PB_Base.BaseReq in slot
 * 255 and every response class puts a PB_Base.BaseResp there, so status and error details travel
 * the same way in each pair. Several messages share a long searchId. The scan pair pages with a
 * PB_CommReq.ScanReq going out and hasMore plus newCursor coming back. The submit V2 response
 * changes result to Model_ImageSearch.ImageSearchResult, adds bannerAd and has no formulas list.
 */
package com.welsato.h.item.proto;

import a.c.u.p.e;
import com.google.gson.annotations.SerializedName;
import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.comm_base.proto.PB_Base;
import com.welsato.h.comm_req.proto.PB_CommReq;
import com.welsato.h.model_comm.proto.Model_Common;
import com.welsato.h.model_formula.proto.Model_Formula;
import com.welsato.h.model_homework.proto.Model_Homework;
import com.welsato.h.model_image_search.proto.Model_ImageSearch;
import com.welsato.h.model_item.proto.Model_Item;
import com.welsato.h.model_item_search.proto.Model_ItemSearch;
import com.welsato.h.model_ops.proto.Model_Ops;
import java.io.Serializable;
import java.util.List;

public final class PB_Item {
@RpcKeep
public static final class GetItemDetailReq
  implements Serializable
{

  /**
   * Gson's SerializedName gives this field the JSON key BaseReq, capitalised, while unannotated
   * fields such as itemId keep their Java names.
   */
  @e(id=255)
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  @e(id=1)
  public long itemId;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class GetItemDetailResp
  implements Serializable
{

  @e(id=255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  /**
   * item has no initializer, so it stays null until a value is assigned.
   */
  @e(id=1)
  public Model_Item.Item item;

  public static final long serialVersionUID = 0L;
}

/**
 * Maps the ints 0 and 1 to constants; UNRECOGNIZED stands for any other number and has no usable
 * number of its own.
 */
@RpcKeep
public enum ItemSearchScene {

  @SerializedName("0")
  Normal(0),

  @SerializedName("1")
  PageItemSearch(1),

  /**
   * The -1 here is only a placeholder, because getValue throws for UNRECOGNIZED rather than return
   * it.
   */
  UNRECOGNIZED(-1);

  public static final int Normal_VALUE = 0;
  public static final int PageItemSearch_VALUE = 1;
  public final int value;

  ItemSearchScene(int value) {
    this.value = value;
  }

  /**
   * Returns value for every constant except UNRECOGNIZED, which throws IllegalArgumentException,
   * so a caller holding a constant that may be unknown must check for it first.
   */
  public final int getValue() {
    if (this != UNRECOGNIZED) return value;
    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
  }

  /**
   * This reverses getValue: findByValue(1) gives PageItemSearch, while 2 or -1 give null and never
   * UNRECOGNIZED, so callers need a null check.
   */
  public static PB_Item.ItemSearchScene findByValue(int value) {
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

@RpcKeep
public static final class LoadItemSearchReq
  implements Serializable
{

  @e(id=255)
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  @e(id=1)
  public long searchId;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class LoadItemSearchResp
  implements Serializable
{

  /**
   * bannerAd is declared first but numbered 2, and result is numbered 1, so declaration order does
   * not follow the id numbers.
   */
  @e(id=2)
  public Model_Ops.BannerAd bannerAd;

  @e(id=255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  @e(id=1)
  public Model_ItemSearch.ItemSearch result;

  public static final long serialVersionUID = 0L;
}

/**
 * Same fields as LoadItemSearchResp, except result has type Model_ImageSearch.ImageSearchResult
 * instead of Model_ItemSearch.ItemSearch.
 */
@RpcKeep
public static final class LoadItemSearchV2Resp
  implements Serializable
{

  @e(id=2)
  public Model_Ops.BannerAd bannerAd;

  @e(id=255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  @e(id=1)
  public Model_ImageSearch.ImageSearchResult result;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class ReportItemSearchClickReq
  implements Serializable
{

  @e(id=255)
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  /**
   * itemId is id 2 and searchId is id 1, the reverse of their declaration order; when editing,
   * keep each field's number and not its position.
   */
  @e(id=2)
  public long itemId;

  @e(id=1)
  public long searchId;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class ReportItemSearchClickResp
  implements Serializable
{

  @e(id=255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class ScanItemSearchHistoryReq
  implements Serializable
{

  @e(id=255)
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  /**
   * scanReq stays null unless it is set, and its cursor is a long, the same type as newCursor in
   * the response.
   */
  @e(id=1)
  public PB_CommReq.ScanReq scanReq;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class ScanItemSearchHistoryResp
  implements Serializable
{

  @e(id=255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  @e(id=1)
  public boolean hasMore;

  /**
   * itemSearches has no initializer, so code reading a response must not assume an empty list in
   * place of null.
   */
  @e(id=3, tag=e.a_2.REPEATED)
  public List<Model_ItemSearch.ItemSearch> itemSearches;

  @e(id=2)
  public long newCursor;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SubmitItemSearchReq
  implements Serializable
{

  @e(id=255)
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  @e(id=2)
  public String image;

  @e(id=1)
  public int imageType;

  /**
   * Points uses a capitalised JSON key from SerializedName, unlike the fields around it.
   */
  @e(id=3, tag=e.a_2.REPEATED)
  @SerializedName("Points")
  public List<Model_Common.CoordinatePoint> points;

  @e(id=4)
  public int rotateType;

  /**
   * scene holds a raw int rather than an ItemSearchScene, so a value such as 2 passes through
   * unchanged here, while ItemSearchScene.findByValue(2) would return null.
   */
  @e(id=5)
  public int scene;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SubmitItemSearchResp
  implements Serializable
{

  @e(id=1)
  public boolean asyncResult;

  @e(id=255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  /**
   * formulas appears only in this version 1 response; SubmitItemSearchV2Resp has a bannerAd
   * instead.
   */
  @e(id=4, tag=e.a_2.REPEATED)
  public List<Model_Formula.FormulaData> formulas;

  @e(id=2)
  public Model_ItemSearch.ItemSearch result;

  @e(id=3)
  public long searchId;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SubmitItemSearchV2Resp
  implements Serializable
{

  @e(id=1)
  public boolean asyncResult;

  @e(id=4)
  public Model_Ops.BannerAd bannerAd;

  @e(id=255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  @e(id=2)
  public Model_ImageSearch.ImageSearchResult result;

  @e(id=3)
  public long searchId;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SubmitWrongItemReq
  implements Serializable
{

  @e(id=255)
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  /**
   * width (id 3) and height (id 4) are doubles, points holds Model_Homework.Point entries, and
   * nothing in this class ties the points to those bounds.
   */
  @e(id=4)
  public double height;

  @e(id=1)
  public long matrixItemId;

  @e(id=5, tag=e.a_2.REPEATED)
  public List<Model_Homework.Point> points;

  @e(id=7)
  public long sourceId;

  @e(id=2)
  public int subjectId;

  /**
   * from holds a raw int; WrongItemFrom.findByValue maps 0 to 6 and returns null for anything
   * else.
   */
  @e(id=8)
  public int from;

  @e(id=3)
  public double width;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SubmitWrongItemResp
  implements Serializable
{

  @e(id=255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  @e(id=1)
  public boolean result;

  @e(id=2)
  public long wrongItemId;

  public static final long serialVersionUID = 0L;
}

/**
 * Unlike SubmitWrongItemReq, this request names its items by searchId, searchItemId and
 * searchCorrectId, uses an int subject where the first version has subjectId, and carries itemType
 * where the first version carries from and sourceId.
 */
@RpcKeep
public static final class SubmitWrongItemV2Req
  implements Serializable
{

  @e(id=255)
  @SerializedName("BaseReq")
  public PB_Base.BaseReq baseReq;

  @e(id=6)
  public double height;

  @e(id=8)
  public int itemType;

  @e(id=4, tag=e.a_2.REPEATED)
  public List<Model_Homework.Point> points;

  @e(id=3)
  public long searchCorrectId;

  @e(id=1)
  public long searchId;

  @e(id=2)
  public long searchItemId;

  @e(id=7)
  public int subject;

  @e(id=5)
  public double width;

  public static final long serialVersionUID = 0L;
}

@RpcKeep
public static final class SubmitWrongItemV2Resp
  implements Serializable
{

  @e(id=255)
  @SerializedName("BaseResp")
  public PB_Base.BaseResp baseResp;

  @e(id=1)
  public boolean result;

  @e(id=2)
  public long wrongItemId;

  public static final long serialVersionUID = 0L;
}

/**
 * Maps the ints 0 to 6 to constants; NOT_USED takes 0, so 0 is a recognised constant rather than a
 * missing value.
 */
@RpcKeep
public enum WrongItemFrom {

  @SerializedName("0")
  NOT_USED(0),

  @SerializedName("1")
  HOMEWORK(1),

  @SerializedName("2")
  PRACTICE(2),

  @SerializedName("3")
  HOMEWORK_SIMILAR(3),

  @SerializedName("4")
  SELF(4),

  @SerializedName("5")
  ORAL_CALCULATE(5),

  @SerializedName("6")
  ITEM_SEARCH_SIMILAR(6),

  UNRECOGNIZED(-1);

  /**
   * The VALUE constants are listed alphabetically, not by number; each must equal its constant's
   * argument, so SELF(4) pairs with SELF_VALUE = 4.
   */
  public static final int HOMEWORK_SIMILAR_VALUE = 3;
  public static final int HOMEWORK_VALUE = 1;
  public static final int ITEM_SEARCH_SIMILAR_VALUE = 6;
  public static final int NOT_USED_VALUE = 0;
  public static final int ORAL_CALCULATE_VALUE = 5;
  public static final int PRACTICE_VALUE = 2;
  public static final int SELF_VALUE = 4;
  public final int value;

  WrongItemFrom(int value) {
    this.value = value;
  }

  public final int getValue() {
    if (this != UNRECOGNIZED) return value;
    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
  }

  /**
   * findByValue(5) returns ORAL_CALCULATE, while 7 or -1 return null.
   */
  public static PB_Item.WrongItemFrom findByValue(int value) {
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
}
