/*
 * Draws a divider only between two neighboring items whose view types both pass containsItem
 * against specViewTypes. getItemOffsets reserves dividerSize before such an item, to the left when
 * horizontal and on top otherwise, and onDraw fills that same gap with color. Both methods apply
 * the identical test, so they must change together. Example: specViewTypes [1, 2] with view types
 * 1, 1, 3, 2, 2 by position gives dividers before positions 1 and 4 only.
 */
package app.ui.decor

import app.core.data.collection.ext.containsItem
import app.common.utils.density.dp2px
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 用户自定义的ViewType分割线装饰器
 * 用于在特定的ViewType之间画线
 * */
class ViewTypeDividerDecoration(
    private val context: Context,
    private val specViewTypes: Array<Int>,
    private val orientation: Int,
    private val dividerSize: Float,
    private val color: Int,
    private val extraOffset: Float? = null
) : RecyclerView.ItemDecoration() {

    /**
     * Runs before the item views are drawn; a new Paint is made on each call, and only attached
     * children are visited.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        //初始化画笔
        val paint = Paint()
        //设置画笔颜色
        paint.color = color
        //设置画笔抗锯齿
        paint.isAntiAlias = true

        if (parent.childCount > 0) {
            val childCount = parent.childCount
            // 每个itemView里面的左右两边的距离
            val internalPadding = extraOffset ?: 0f
            for (i in 0 until childCount) {
                val childView = parent.getChildAt(i)
                if (childView != null) {
                    // Position 0 has no item before it and is skipped, and so is a view with no
                    // adapter position (-1).
                    val adapterPosition = parent.getChildAdapterPosition(childView)
                    // 第一个没有前一项，直接跳过
                    if (adapterPosition > 0) {
                        // With no adapter the type is null, and it is handed to containsItem as it
                        // is.
                        val current = parent.adapter?.getItemViewType(adapterPosition)
                        if (specViewTypes.containsItem(current)) {
                            // The type of the previous item comes from the adapter, so it is
                            // checked even when that item is off screen.
                            val previous = parent.adapter?.getItemViewType(adapterPosition - 1)
                            if (specViewTypes.containsItem(previous)) {
                                if (orientation == LinearLayoutManager.HORIZONTAL) {
                                    // The bar spans dividerSize back from the left edge of the
                                    // child; across the list it uses the parent height and
                                    // paddings, inset by extraOffset.
                                    canvas.drawRect(
                                        // 这里的第一个间距
                                        childView.left - context.dp2px(dividerSize),
                                        parent.height.toFloat() - parent.paddingTop - context.dp2px(internalPadding),
                                        childView.left.toFloat(),
                                        parent.paddingBottom + context.dp2px(internalPadding),
                                        paint
                                    )
                                }
                                // VERTICAL
                                else {
                                    // The bar spans the parent width minus its side paddings and
                                    // extraOffset, in the dividerSize band just above the top of
                                    // the child.
                                    canvas.drawRect(
                                        parent.paddingLeft + context.dp2px(internalPadding),
                                        childView.top - context.dp2px(dividerSize),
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
    }

    /**
     * @param outRect 实行getItemOffsets()填充
     * @param view 给予RecycleView的itemView
     * @param parent 该decoration的父RecycleView
     * @param state RecycleView的状态
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // This is the same test as in onDraw; items that fail it get no offset from this
        // decoration.
        val adapterPosition = parent.getChildAdapterPosition(view)
        // 第一个没有前一项，直接跳过
        if (adapterPosition > 0) {
            val current = parent.adapter?.getItemViewType(adapterPosition)
            if (specViewTypes.containsItem(current)) {
                val previous = parent.adapter?.getItemViewType(adapterPosition - 1)
                if (specViewTypes.containsItem(previous)) {
                    if (orientation == LinearLayoutManager.HORIZONTAL) {
                        // dividerSize goes through dp2px and is then truncated to whole pixels.
                        outRect.left = context.dp2px(dividerSize).toInt()
                    }
                    // VERTICAL
                    else {
                        outRect.top = context.dp2px(dividerSize).toInt()
                    }
                }
            }
        }
    }
}
