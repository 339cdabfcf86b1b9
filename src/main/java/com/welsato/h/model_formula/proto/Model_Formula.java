/*
 * Holds a recognised formula (id, text, answer text, image) and its solution as an ordered list of
 * titled steps.
 */
package com.welsato.h.model_formula.proto;

import java.io.Serializable;
import java.util.List;

/**
 * A recognised formula and its solution steps.
 */
public final class Model_Formula {
    public static final class FormulaStep implements Serializable {
        public String title;
        public String content;
        public static final long serialVersionUID = 0L;
    }

    public static final class FormulaData implements Serializable {
        public long formulaID;
        public String formulaText;
        public String answerText;
        public String image;
        /**
         * Null until assigned, and each FormulaStep holds only a title and a content string.
         */
        public List<FormulaStep> solutions;
        public static final long serialVersionUID = 0L;
    }
}
