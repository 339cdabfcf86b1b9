package com.welsato.h.model_item.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.model_feedback.proto.Model_Feedback$ItemSubActionContent;

import java.io.Serializable;
import java.util.List;

/**
 * Mutable holder whose constructor sets nothing, so nested objects and the videoInfos and
 * itemVideos lists stay null until assigned. Primitives read as 0 or false.
 */
@RpcKeep
public final class Model_Item$Item implements Serializable {
    /**
     * With an explicit UID, Java serialization does not derive one from the fields, so adding a
     * field alone keeps older streams readable.
     */
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public long itemId;
    @e(id = 2)
    public int version;
    @e(id = 3)
    public Model_Item$ItemBundler bundler;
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
    public Model_Feedback$ItemSubActionContent itemActionContent;
    @e(id = 20, tag = e.a_2.REPEATED)
    public List<Model_Item$ItemVideo> itemVideos;
    @e(id = 21)
    public long wrongItemId;
    @e(id = 22)
    public Model_Item$ItemAISolve aiSolve;
    /**
     * Declared before id 23. The annotation ids, not declaration order, tell fields apart, so keep
     * each id unique.
     */
    @e(id = 24)
    public Model_Item$ItemVideo pointVideo;
    @e(id = 23)
    public boolean errorCorrection;
    @e(id = 25)
    public boolean enableAISolve;
    @e(id = 26)
    public Model_Item$ItemVideo similarItemVideo;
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

    public Model_Item$Item() {
    }
}
