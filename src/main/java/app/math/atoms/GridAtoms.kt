package app.math.atoms

import app.graphics.Graphics

/**
 * Cells of an environment laid out in columns: [align] gives each column's alignment ('l', 'c',
 * 'r') and [gapAfter] the space after it, in em. The grid is centred on the math axis.
 */
open class GridAtom(val grid: CellGrid?, val small: Boolean) : Atom() {
    open fun align(column: Int): Char = 'c'

    open fun gapAfter(column: Int): Double = if (small) 0.3 else 0.6

    open val rowGap: Double get() = if (small) 0.1 else 0.2

    override fun layout(env: RenderEnv): Box {
        val cellEnv = if (small) env.script() else if (env.size == StyleConstants.DISPLAY) env.withSize(StyleConstants.DEFAULT_STYLE) else env
        val rows = grid?.rows ?: emptyList<List<RowAtom>>()
        val boxes = rows.map { row -> row.map { it.layout(cellEnv) } }
        val columns = boxes.maxOfOrNull { it.size } ?: 0
        val widths = DoubleArray(columns)
        boxes.forEach { row -> row.forEachIndexed { i, b -> widths[i] = maxOf(widths[i], b.width) } }
        return GridBox(boxes, widths, DoubleArray(columns) { if (it < columns - 1) gapAfter(it) * env.scale else 0.0 },
            CharArray(columns) { align(it) }, rowGap * env.scale, SymbolAtom.AXIS * env.scale)
    }
}

/** Draws the cells of a [GridAtom]. */
class GridBox(
    val cells: List<List<Box>>, val widths: DoubleArray, val gaps: DoubleArray, val aligns: CharArray,
    rowGap: Double, axis: Double
) : Box() {
    private val rowHeights = cells.map { row -> maxOf(row.maxOfOrNull { it.height } ?: 0.0, 0.7) }
    private val rowDepths = cells.map { row -> maxOf(row.maxOfOrNull { it.depth } ?: 0.0, 0.25) }
    private val gap = rowGap

    init {
        width = widths.sum() + gaps.sum()
        val total = rowHeights.sum() + rowDepths.sum() + gap * maxOf(cells.size - 1, 0)
        height = total / 2 + axis
        depth = total / 2 - axis
    }

    override fun draw(g2: Graphics, x: Double, y: Double) {
        startDraw(g2, x, y)
        var top = y - height
        for ((r, row) in cells.withIndex()) {
            val baseline = top + rowHeights[r]
            var left = x
            for ((c, cell) in row.withIndex()) {
                val dx = when (aligns[c]) {
                    'l' -> 0.0
                    'r' -> widths[c] - cell.width
                    else -> (widths[c] - cell.width) / 2
                }
                cell.draw(g2, left + dx, baseline)
                left += widths[c] + gaps[c]
            }
            top = baseline + rowDepths[r] + gap
        }
        endDraw(g2)
    }
}

/** aligned / align: pairs of columns, right then left aligned, pairs apart. */
open class AlignedAtom(grid: CellGrid, val inner: Boolean) : GridAtom(grid, false) {
    override fun align(column: Int): Char = if (column % 2 == 0) 'r' else 'l'

    override fun gapAfter(column: Int): Double = if (column % 2 == 0) 0.0 else 1.0
}

/** alignat / alignedat: like aligned, pairs without extra room. */
class AlignAtom(grid: CellGrid, inner: Boolean) : AlignedAtom(grid, inner) {
    override fun gapAfter(column: Int): Double = if (column % 2 == 0) 0.0 else 0.3
}

/** flalign: like align, pairs further apart. */
class FlalignAtom(grid: CellGrid) : AlignedAtom(grid, false) {
    override fun gapAfter(column: Int): Double = if (column % 2 == 0) 0.0 else 2.0
}

/** matrix (and the delimited pmatrix, bmatrix...), or smallmatrix in script size. */
class SmallMatrixAtom(grid: CellGrid?, small: Boolean) : GridAtom(grid, small)

/** gather, gathered and multline: one centred column. */
class GatherAtom(grid: CellGrid, val gatherKind: Int) : GridAtom(grid, false) {
    override fun align(column: Int): Char = 'c'

    companion object {
        fun gatherType() = 0
        fun gatheredType() = 1
        fun multilineType() = 2
    }
}

/** array (and cases): column alignments from a spec such as "lcr"; other spec characters are ignored. */
open class ArrayBuilder(grid: CellGrid?, rowSpec: String?, val padded: Boolean) : GridAtom(grid, false) {
    private val spec = rowSpec?.filter { it == 'l' || it == 'c' || it == 'r' } ?: ""

    override fun align(column: Int): Char = spec.getOrElse(column) { spec.lastOrNull() ?: 'c' }

    override fun gapAfter(column: Int): Double = if (padded) 0.8 else 0.4
}

/** subarray: an array in script size, as under a \sum. */
class SubarrayAtom(grid: CellGrid, rowSpec: String) : ArrayBuilder(grid, rowSpec, false) {
    override fun layout(env: RenderEnv): Box = super.layout(env.script())

    override val rowGap: Double get() = 0.05
}
