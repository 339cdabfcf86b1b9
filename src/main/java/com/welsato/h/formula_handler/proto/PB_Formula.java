/*
 * Holds the request and response pair for one formula-solving call, using the PB_Base header types
 * shared by the other services.
 */
package com.welsato.h.formula_handler.proto;

import com.welsato.h.comm_base.proto.PB_Base;
import com.welsato.h.model_formula.proto.Model_Formula;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Formula solving: an uploaded image (paramType 2: its upload key) in, the recognised formulas
 * with their solutions out.
 */
public final class PB_Formula {
    /**
     * paramType is an unchecked int that tells how image is read, and image starts null until set.
     */
    public static final class FormulaSolveReq implements Serializable {
        @SerializedName("BaseReq")
        public PB_Base.BaseReq baseReq;
        public int paramType;
        public String image;
        public static final long serialVersionUID = 0L;
    }

    public static final class FormulaSolveResp implements Serializable {
        @SerializedName("BaseResp")
        public PB_Base.BaseResp baseResp;
        /**
         * formulas starts null rather than empty, so a reply without it needs a null check before
         * iterating.
         */
        public List<Model_Formula.FormulaData> formulas;
        public static final long serialVersionUID = 0L;
    }
}
