/*
 * Combines one item search state and one formula result into a Pair, in that order, for the zip in
 * ImageSearchAction.
 */
package app.itemsearch.request

import io.reactivex.functions.BiFunction

/**
 * 将item和公式解析合并起来
 */
object ResultPairZipper :
    BiFunction<ItemSearchState, FormulaResult, Pair<ItemSearchState, FormulaResult>> {
    override fun apply(
        item: ItemSearchState,
        formula: FormulaResult
    ): Pair<ItemSearchState, FormulaResult> {
        return Pair(item, formula)
    }
}
