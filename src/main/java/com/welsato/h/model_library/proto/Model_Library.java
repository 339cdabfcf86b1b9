/*
 * Declares plain data holders for a content library as sent over RPC: catalogs, textbooks, a
 * subject, grade and board tree, and a user's saved grade-and-board choices. Each field's @e
 * annotation gives its wire id, and the REPEATED tag marks list fields. No class here has logic
 * beyond a no-arg constructor. The three tree classes refer to each other in a cycle: subject
 * holds grades, grade holds boards, and board holds subjects. How deep that tree goes therefore
 * depends only on the data, and every field starts at Java's default of 0 or null.
 */
package com.welsato.h.model_library.proto;

import a.c.u.p.e;
import com.bytedance.rpc.annotation.RpcKeep;
import com.welsato.h.model_item.proto.Model_Item;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public final class Model_Library {
/**
 * Self-nesting, since exercises holds Catalog values and item embeds a whole Model_Item.Item. One
 * catalog can therefore carry a deep tree, and every reference starts null.
 */
@RpcKeep
public static final class Catalog implements Serializable {
    /**
     * A fixed serialVersionUID of 0L stops Java serialization from deriving one from the class
     * shape, so adding a field does not by itself make older serialized objects unreadable.
     */
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public long catalogId;
    @e(id = 2)
    public String name;
    @e(id = 3)
    public int videoCount;
    /**
     * The list starts null, so code walking the tree must check for null before iterating, not
     * only for an empty list.
     */
    @e(id = 4, tag = e.a_2.REPEATED)
    public List<Model_Library.Catalog> exercises;
    @e(id = 5)
    public String cover;
    @e(id = 6)
    public Model_Item.Item item;
    @e(id = 7)
    public int itemCount;
    @e(id = 8)
    public int approximateHistoryCount;

    public Catalog() {
    }
}

@RpcKeep
public static final class GradeAndBoard implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public int grade;
    @e(id = 2)
    public int board;

    public GradeAndBoard() {
    }
}

@RpcKeep
public static final class LibraryBoardTree implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public int board;
    @e(id = 2)
    public String boardName;
    /**
     * This list closes the tree cycle: a board lists subject trees, and each of those again lists
     * grades and then boards.
     */
    @e(id = 3, tag = e.a_2.REPEATED)
    public List<Model_Library.LibrarySubjectTree> subjects;

    public LibraryBoardTree() {
    }
}

@RpcKeep
public static final class LibraryGradeTree implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public int grade;
    @e(id = 2)
    public String gradeName;
    @e(id = 3, tag = e.a_2.REPEATED)
    public List<Model_Library.LibraryBoardTree> boards;

    public LibraryGradeTree() {
    }
}

@RpcKeep
public static final class LibrarySubjectTree implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public int subject;
    @e(id = 2)
    public String subjectName;
    @e(id = 3,tag = e.a_2.REPEATED)
    public List<Model_Library.LibraryGradeTree> grades;

    public LibrarySubjectTree() {
    }
}

/**
 * Chapters reuse Model_Library.Catalog, so each chapter may nest exercises and an item. The counts
 * are plain ints, 0 when unset, and nothing ties them to the chapters' own counts.
 */
@RpcKeep
public static final class Textbook implements Serializable {
    public static final long serialVersionUID = 0L;
    @e(id = 1)
    public long bookId;
    @e(id = 2)
    public int subject;
    @e(id = 3)
    public String cover;
    @e(id = 4, tag = e.a_2.REPEATED)
    public List<Model_Library.Catalog> chapters;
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

    public Textbook() {
    }
}

@RpcKeep
public static final class UserIndexSelect implements Serializable {
    public static final long serialVersionUID = 0L;
    /**
     * The map is keyed by a boxed Integer and starts null, so check the map itself before calling
     * get; a key with no entry returns null.
     */
    @e(id = 1)
    public Map<Integer, Model_Library.GradeAndBoard> userSelect;

    public UserIndexSelect() {
    }
}
}
