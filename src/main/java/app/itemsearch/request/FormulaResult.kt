/*
 * Holds the formulas kept by FormulaSolveMapper, at most three, or null when the response had
 * none.
 */
package app.itemsearch.request

import com.welsato.h.model_formula.proto.Model_Formula

class FormulaResult(val formulas: List<Model_Formula.FormulaData>?)
