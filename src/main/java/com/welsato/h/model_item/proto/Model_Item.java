/*
 * Nested data holders for one item and its parts, with no logic in any class. Item holds an
 * ItemBundler of text fields, a list of plain video strings and a list of ItemVideo objects,
 * single ItemVideo slots for pointVideo and similarItemVideo, an ItemAISolve and a
 * Model_Feedback.ItemSubActionContent. StructQuestion forms a tree in which each node holds
 * answers, options and child StructQuestion nodes. Each no-arg constructor leaves strings, lists
 * and nested objects null, and numbers at zero or false.
 */
package com.welsato.h.model_item.proto;

import a.c.u.p.e;
import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.model_feedback.proto.Model_Feedback;
import java.io.Serializable;
import java.util.List;

public final class Model_Item {
@RpcKeep
public static final class Item implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public long itemId;
    @e(id = 2)
    public int version;
    @e(id = 3)
    public Model_Item.ItemBundler bundler;
    /**
     * videoInfos holds plain strings, while itemVideos (id 20) holds ItemVideo objects; both lists
     * start out null.
     */
    @e(id = 4, tag = e.a_2.REPEATED)
    public List<String> videoInfos;
    @e(id = 5)
    public boolean collected;
    @e(id = 6)
    public String subject;
    @e(id = 7)
    public int lastWatchAt;
    @e(id = 8)
    public String structQuestionModel;
    @e(id = 9)
    public long exerciseCatalogId;
    @e(id = 10)
    public String exerciseName;
    @e(id = 11)
    public long chapterCatalogId;
    @e(id = 12)
    public String chapterName;
    @e(id = 13)
    public long bookId;
    @e(id = 14)
    public String bookName;
    @e(id = 15)
    public int no;
    @e(id = 16)
    public int itemType;
    @e(id = 17)
    public int subjectId;
    @e(id = 18)
    public int grade;
    @e(id = 19)
    public Model_Feedback.ItemSubActionContent itemActionContent;
    @e(id = 20, tag = e.a_2.REPEATED)
    public List<Model_Item.ItemVideo> itemVideos;
    @e(id = 21)
    public long wrongItemId;
    @e(id = 22)
    public Model_Item.ItemAISolve aiSolve;
    /**
     * pointVideo is numbered 24 but declared before errorCorrection, which is numbered 23, so the
     * numbers, not the order, identify each field.
     */
    @e(id = 24)
    public Model_Item.ItemVideo pointVideo;
    @e(id = 23)
    public boolean errorCorrection;
    @e(id = 25)
    public boolean enableAISolve;
    @e(id = 26)
    public Model_Item.ItemVideo similarItemVideo;
    /**
     * The ids jump from 26 to 100 and 101, then to 201 through 204; no two fields here share a
     * number, so a new field must take an unused one.
     */
    @e(
            id = 100
    )
    public int videoPreloadSize;
    @e(id = 101)
    public String videoWaterMark;
    @e(
            id = 201
    )
    public String keyToken;
    @e(
            id = 202
    )
    public String playAuthToken;
    @e(
            id = 203
    )
    public String itemTitle;
    @e(id = 204)
    public String itemDescription;

    /**
     * Leaves every field at its Java default: itemId is 0, collected is false, and bundler and all
     * lists are null.
     */
    public Item() {
    }
}

@RpcKeep
public static final class ItemAISolve implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public String fullUrl;
    @e(id = 2)
    public String payload;
    @e(id = 3)
    public String content;
    /**
     * aiSolveType is a raw int, and no enum in this code maps it.
     */
    @e(id = 4)
    public int aiSolveType;

    public ItemAISolve() {
    }
}

@RpcKeep
public static final class ItemBundler implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public String content;
    @e(id = 2)
    public String answer;
    @e(id = 3)
    public String hint;
    @e(id = 4)
    public String remark;

    public ItemBundler() {
    }
}

@RpcKeep
public static final class ItemVideo implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public String vid;
    @e(id = 2)
    public String coverImage;
    @e(id = 3)
    public String videoModel;
    @e(id = 4)
    public boolean canPlay;
    @e(
            id = 5
    )
    public String coverCutImage;
    @e(
            id = 6
    )
    public boolean isSimilarVideo;
    @e(
            id = 7
    )
    public int similarRate;
    @e(
            id = 8
    )
    public int lastWatchAt;
    @e(
            id = 9
    )
    public String vTitle;

    public ItemVideo() {
    }
}

/**
 * The structure is recursive because questions holds further StructQuestion nodes, so walking a
 * question means descending until a node's questions list is null or empty.
 */
@RpcKeep
public static final class StructQuestion implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(
            id = 1
    )
    public String content;
    @e(
            id = 2,
            tag = e.a_2.REPEATED
    )
    public List<Answer> answers;
    @e(
            id = 3
    )
    public String hint;
    @e(
            id = 4
    )
    public String remark;
    @e(
            id = 5,
            tag = e.a_2.REPEATED
    )
    public List<Option> options;
    @e(
            id = 6,
            tag = e.a_2.REPEATED
    )
    public List<Model_Item.StructQuestion> questions;

    public StructQuestion() {
    }

    @RpcKeep
    public static final class Option implements Serializable {
        public static final long serialVersionUID = 0L;
        /**
         * Option and Answer both hold an int optionId but no object reference to each other, so
         * any pairing between them goes by equal numbers.
         */
        @e(
                id = 1
        )
        public int optionId;
        /**
         * values is a list of key/value pairs rather than a map, so duplicate keys and their order
         * are both kept.
         */
        @e(
                id = 2,
                tag = e.a_2.REPEATED
        )
        public List<OptionValue> values;

        public Option() {
        }
    }

    @RpcKeep
    public static final class OptionValue implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(
                id = 1
        )
        public String key;
        @e(
                id = 2
        )
        public String value;

        public OptionValue() {
        }
    }

    @RpcKeep
    public static final class Answer implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(
                id = 1
        )
        public int answerId;
        @e(
                id = 2
        )
        public int answerType;
        @e(
                id = 3,
                tag = e.a_2.REPEATED
        )
        public List<String> answerRes;
        @e(
                id = 4
        )
        public int optionId;
        @e(
                id = 5
        )
        public long uid;
        @e(
                id = 6
        )
        public String hint;
        @e(
                id = 7
        )
        public String remark;

        public Answer() {
        }
    }
}
}
