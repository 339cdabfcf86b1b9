package app.common.util

import app.cache.solution.AiSolutionEntity
import app.common.util.homesubmit.toAiSolutionEntity as formulaToEntity
import com.welsato.h.model_formula.proto.Model_Formula

/** A solved formula as the local AI solution entry (the search result screens store it so). */
fun Model_Formula.FormulaData.toAiSolutionEntity(): AiSolutionEntity = CommonUtils.formulaToEntity(this)
