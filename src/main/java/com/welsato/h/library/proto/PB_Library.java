/*
 * Defines the plain, mutable messages of the library calls: scanning the watch history a page at a
 * time, reporting one watch, reporting a video's play position and fetching items related to an
 * item. Each request holds a PB_Base.BaseReq that Gson names "BaseReq", and each response holds a
 * PB_Base.BaseResp named "BaseResp". Fields read 0, false or null until assigned. The int type
 * fields are bare ints, and WatchHistoryListType.findByValue turns such a code into a constant.
 */
package com.welsato.h.library.proto;

import com.welsato.h.comm_base.proto.PB_Base;
import com.welsato.h.comm_req.proto.PB_CommReq;
import com.welsato.h.model_item.proto.Model_Item;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Library service messages: the watch history (scan and report), video progress and related items.
 */
public final class PB_Library {

    public enum WatchHistoryListType {
        WatchHistoryListType_ALL(0),
        WatchHistoryListType_ItemSearch(1),
        WatchHistoryListType_ExerciseSolution(2),
        WatchHistoryListType_FormulaSolution(3),
        WatchHistoryListType_BookExerciseSolution(4),
        WatchHistoryListType_CatalogExerciseSolution(5),
        UNRECOGNIZED(-1);

        public final int value;

        WatchHistoryListType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Walks values() in declaration order and returns the first constant whose value matches,
         * skipping UNRECOGNIZED. So findByValue(3) gives WatchHistoryListType_FormulaSolution,
         * while findByValue(-1) or an unknown code such as 9 gives null rather than UNRECOGNIZED,
         * so callers must check for null.
         */
        public static WatchHistoryListType findByValue(int value) {
            for (WatchHistoryListType type : values()) {
                if (type.value == value && type != UNRECOGNIZED) {
                    return type;
                }
            }
            return null;
        }
    }

    /** One entry of the watch history: what was watched (type 1 searched item, 2 item, 3 AI solution) and when. */
    public static final class WatchHistoryRecord implements Serializable {
        public int type;
        public long itemId;
        public long searchId;
        public String image;
        public long watchTime;
        /**
         * Null until assigned, so a reader of a record must check it before using the item.
         */
        public Model_Item.Item item;
        public static final long serialVersionUID = 0L;
    }

    public static final class ScanWatchHistoryReq implements Serializable {
        /**
         * Gson reads and writes this field under the JSON key "BaseReq" rather than "baseReq", and
         * every other BaseReq and BaseResp field here is renamed the same way.
         */
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
        /**
         * A plain int that reads 0 when unset, which findByValue(0) maps to
         * WatchHistoryListType_ALL.
         */
        public int type;
        public PB_CommReq.ScanReq scanReq;
        public long bookId;
        public long catalogId;
        public static final long serialVersionUID = 0L;
    }

    public static final class ScanWatchHistoryResp implements Serializable {
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
        /**
         * Null, not empty, when unset, and newCursor and hasMore come back beside the list.
         */
        public List<WatchHistoryRecord> records;
        public long newCursor;
        public boolean hasMore;
        public static final long serialVersionUID = 0L;
    }

    public static final class ReportWatchHistoryReq implements Serializable {
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
        public int type;
        public long itemId;
        public long searchId;
        public long catalogId;
        public static final long serialVersionUID = 0L;
    }

    public static final class ReportWatchHistoryResp implements Serializable {
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
        public long watchTime;
        public static final long serialVersionUID = 0L;
    }

    public static final class ReportVideoProgressReq implements Serializable {
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
        public long itemId;
        public String vid;
        public int lastWatchAt;
        public static final long serialVersionUID = 0L;
    }

    public static final class ReportVideoProgressResp implements Serializable {
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
        public static final long serialVersionUID = 0L;
    }

    public static final class GetRelatedItemsReq implements Serializable {
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
        public long itemId;
        public long catalogId;
        public long bookId;
        public int itemNo;
        public static final long serialVersionUID = 0L;
    }

    public static final class GetRelatedItemsResp implements Serializable {
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
        public List<Model_Item.Item> items;
        public String bookCover;
        public String bookName;
        public String catalogName;
        /** How many items the catalog (chapter or exercise) holds. */
        public long catalogItemCount;
        /**
         * Declared long, whereas Model_Library.Textbook.type is an int.
         */
        public long bookType;
        public static final long serialVersionUID = 0L;
    }
}
