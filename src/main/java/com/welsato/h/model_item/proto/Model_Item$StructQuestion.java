package com.welsato.h.model_item.proto;

import a.c.u.p.e;

import com.bytedance.rpc.annotation.RpcKeep;

import java.io.Serializable;
import java.util.List;

/**
 * This type is recursive, since questions holds further StructQuestion values and nothing limits
 * the depth. A walker must handle nesting and null lists at every level.
 */
@RpcKeep
public final class Model_Item$StructQuestion implements Serializable {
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
    public List<Model_Item$StructQuestion> questions;

    public Model_Item$StructQuestion() {
    }

    /**
     * Groups its OptionValue key and value pairs under optionId. The values list is null until
     * set.
     */
    @RpcKeep
    public static final class Option implements Serializable {
        public static final long serialVersionUID = 0L;
        @e(
                id = 1
        )
        public int optionId;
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

    /**
     * optionId is a plain int with no reference to an Option. Matching it against Option.optionId
     * is up to the caller.
     */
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
