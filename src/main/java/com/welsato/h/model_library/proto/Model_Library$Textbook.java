package com.welsato.h.model_library.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;
import java.util.List;

/**
 * Chapters reuse Model_Library$Catalog, so each chapter may nest exercises and an item. The counts
 * are plain ints, 0 when unset, and nothing ties them to the chapters' own counts.
 */
@RpcKeep
public final class Model_Library$Textbook implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public long bookId;
    @e(id = 2)
    public int subject;
    @e(id = 3)
    public String cover;
    @e(id = 4, tag = e.a_2.REPEATED)
    public List<Model_Library$Catalog> chapters;
    @e(id = 5)
    public int board;
    @e(id = 6)
    public int grade;
    @e(id = 7)
    public String name;
    @e(id = 8)
    public int videoCount;
    @e(id = 9)
    public int type;
    @e(id = 10)
    public int itemCount;
    @e(id = 11)
    public int approximateHistoryCount;
    @e(
            id = 12
    )
    public String chaptersBottomText;

    public Model_Library$Textbook() {
    }
}
