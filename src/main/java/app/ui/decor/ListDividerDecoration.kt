/*
 * Draws colored gaps between the items of a linear list. getItemOffsets reserves a gap before each
 * item along the orientation, sized by whether the item is first, last or in between, and adds an
 * extra gap after the last item. onDraw then paints rectangles of the same sizes in color over
 * those gaps. Offsets are passed through dp2px, and extraOffset insets the painted bar across the
 * list. Both methods sort items into the same cases, so changing one branch without the other
 * leaves space unpainted or overpainted.
 */
package app.ui.decor

import app.common.utils.density.dp2px
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * ListDividerDecoration 用户自定义的装饰器
 * 封装了控制itemView的四周  上，下，左，右的绘制与填充，可实现分割线，防篮框
 *
 * @param context 上下文用于像素转换
 * @param orientation 线性布局的方向
 *
 * 装饰器参数（由firstOffset， lastOffset， middleOffset， endOffset 组成）
 * @param firstOffset 第一个item的左边间距
 * @param lastOffset 最后一个item的左边间距
 * @param middleOffset 中间的item的左边间距
 * @param endOffset 最后一个item的右边间距, 这个外围带的padding, 只有在最后一个的时候才起作用
 *
 * 装饰器数据参数集合
 * @param color 分割区域的填充颜色
 * @param extraOffset 横向的设置上下padding值， 竖向设置两边的padding值, null 表示不设置
 * */
class ListDividerDecoration(
    private val context: Context,
    private val orientation: Int,
    private val firstOffset: Float,
    private val lastOffset: Float,
    private val middleOffset: Float,
    private val endOffset: Float,
    private val color: Int,
    private val extraOffset: Float? = null
) : RecyclerView.ItemDecoration() {

    /**
     * Item decorations draw here before the item views, so the bars sit underneath them; a new
     * Paint is built on every call.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        //初始化画笔
        val paint = Paint()
        //设置画笔颜色
        paint.color = color
        //设置画笔抗锯齿
        paint.isAntiAlias = true

        // Only attached children are visited, so the gaps of items scrolled off screen are not
        // painted.
        if (parent.childCount > 0) {
            val childCount = parent.childCount
            // 每个itemView里面的左右两边的距离
            val internalPadding = extraOffset ?: 0f
            for (i in 0 until childCount) {
                val childView = parent.getChildAt(i)
                if (childView != null) {
                    // The when checks 0 before itemCount - 1, so with a single item the first-item
                    // branch is taken. A view with no adapter position (-1) falls to the middle
                    // branch, or to the last-item branch when there is no adapter, because
                    // itemCount then counts as 0.
                    val adapterPosition = parent.getChildAdapterPosition(childView)
                    when (adapterPosition) {
                        0 -> {
                            if (orientation == LinearLayoutManager.HORIZONTAL){
                                // The bar runs from firstOffset before child.left up to
                                // child.left, which covers the left offset reserved in
                                // getItemOffsets; across the list it uses the parent height and
                                // paddings, each inset by extraOffset.
                                canvas.drawRect(
                                    // 这里的第一个间距
                                    childView.left - context.dp2px(firstOffset),
                                    parent.height.toFloat() - parent.paddingTop - context.dp2px(internalPadding),
                                    childView.left.toFloat(),
                                    parent.paddingBottom + context.dp2px(internalPadding),
                                    paint
                                )
                            }
                            // VERTICAL
                            else {
                                // The vertical bar spans the parent width minus its side paddings
                                // and extraOffset, from firstOffset above the top of the child
                                // down to that top.
                                canvas.drawRect(
                                    parent.paddingLeft + context.dp2px(internalPadding),
                                    childView.top - context.dp2px(firstOffset),
                                    parent.width.toFloat() - parent.paddingRight - context.dp2px(internalPadding),
                                    childView.top.toFloat(),
                                    paint
                                )
                            }
                        }
                        (parent.adapter?.itemCount ?: 0) - 1 -> {
                            // For the last item there is a bar of lastOffset before it, then a
                            // second bar of endOffset after its right edge.
                            if (orientation == LinearLayoutManager.HORIZONTAL){
                                canvas.drawRect(
                                    childView.left - context.dp2px(lastOffset),
                                    parent.height.toFloat() - parent.paddingTop - context.dp2px(internalPadding),
                                    childView.left.toFloat(),
                                    parent.paddingBottom +  context.dp2px(internalPadding),
                                    paint
                                )

                                canvas.drawRect(
                                    childView.right.toFloat(),
                                    parent.height.toFloat() - parent.paddingTop - context.dp2px(internalPadding),
                                    childView.right.toFloat() + context.dp2px(endOffset),
                                    parent.paddingBottom + context.dp2px(internalPadding),
                                    paint
                                )
                            }
                            // VERTICAL
                            else {
                                // For the vertical last item, the bar above uses lastOffset and
                                // the bar below its bottom uses endOffset, matching the top and
                                // bottom offsets set for it.
                                canvas.drawRect(
                                    parent.paddingLeft + context.dp2px(internalPadding),
                                    childView.top - context.dp2px(lastOffset),
                                    parent.width.toFloat() - parent.paddingRight - context.dp2px(internalPadding),
                                    childView.top.toFloat(),
                                    paint
                                )

                                canvas.drawRect(
                                    parent.paddingLeft + context.dp2px(internalPadding),
                                    childView.bottom.toFloat(),
                                    parent.width.toFloat() - parent.paddingRight - context.dp2px(internalPadding),
                                    childView.bottom.toFloat() + context.dp2px(endOffset),
                                    paint
                                )
                            }
                        }
                        else -> {
                            // Every other item gets a bar of middleOffset before its leading edge.
                            if (orientation == LinearLayoutManager.HORIZONTAL){
                                canvas.drawRect(
                                    // 这里的第一个间距
                                    childView.left - context.dp2px(middleOffset),
                                    parent.height.toFloat() - parent.paddingTop - context.dp2px(internalPadding),
                                    childView.left.toFloat(),
                                    parent.paddingBottom + context.dp2px(internalPadding),
                                    paint
                                )
                            }
                            // VERTICAL
                            else {
                                canvas.drawRect(
                                    parent.paddingLeft + context.dp2px(internalPadding),
                                    childView.top - context.dp2px(middleOffset),
                                    parent.width.toFloat() - parent.paddingRight - context.dp2px(internalPadding),
                                    childView.top.toFloat(),
                                    paint
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @param outRect 实行getItemOffsets()填充
     * @param view 给予RecycleView的itemView
     * @param parent 该decoration的父RecycleView
     * @param state RecycleView的状态
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Offsets are reserved here in pixels, truncated toward zero by toInt, and onDraw paints
        // into the same gaps.
        val adapterPosition = parent.getChildAdapterPosition(view)

        // Example with 4 items: position 0 gets left = firstOffset, positions 1 and 2 get
        // middleOffset, and position 3 gets lastOffset on the left and endOffset on the right.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // 设置offset的控制方式去裁剪左边，然后onDraw()中绘制出缺口的矩形
            when(adapterPosition) {
                0 -> outRect.left = context.dp2px(firstOffset).toInt()
                (parent.adapter?.itemCount ?: 0) - 1 -> {
                    outRect.left = context.dp2px(lastOffset).toInt()
                    outRect.right = context.dp2px(endOffset).toInt()
                }
                else -> outRect.left = context.dp2px(middleOffset).toInt()
            }
        }
        // VERTICAL
        else {
            when(adapterPosition) {
                // Position 0 always takes firstOffset on top. It also takes endOffset at the
                // bottom when it is the only item, because the when never reaches the last-item
                // branch for it.
                0 -> {
                    // 只有一项时同时设置底部间距
                    if (adapterPosition != (parent.adapter?.itemCount ?: 0) - 1) {
                        outRect.top = context.dp2px(firstOffset).toInt()
                    } else {
                        outRect.top = context.dp2px(firstOffset).toInt()
                        outRect.bottom = context.dp2px(endOffset).toInt()
                    }
                }
                (parent.adapter?.itemCount ?: 0) - 1 -> {
                    // For the last of several items, lastOffset goes above and endOffset below.
                    // With 5 items this is position 4, while positions 1 to 3 get middleOffset.
                    outRect.top = context.dp2px(lastOffset).toInt()
                    outRect.bottom = context.dp2px(endOffset).toInt()
                }
                else -> outRect.top = context.dp2px(middleOffset).toInt()
            }
        }
    }
}
