package app.text.spans.decoration

import android.graphics.Canvas
import android.graphics.Paint
import app.share.support.ShareUtils
import app.latex.android.render.core.setup.AppHolder

/**
 * 表示对某一段文本进行修饰。
 *
 * @param start 修饰开始的索引。
 * @param end 修饰结束的索引（包含）。
 */
abstract class LineDecoration(val start:Int, val end:Int){

    /**
     * 绘制一段文本。
     *
     * @param canvas 要被绘制到的画布。
     * @param x 起始 X。
     * @param y 基线加上字体 descent 的 Y。
     * @param length 要绘制的文本宽度。
     * @param text 要绘制的文本。
     * @param paint 画笔。
     */
    abstract fun draw(canvas: Canvas, x:Float, y:Int, length:Float, text:String, paint:Paint)

    /**
     * 修饰相对 y 的纵向偏移。单位：像素。
     */
    var indent:Float = ShareUtils.dpToPx(AppHolder.hook.context, 1).toFloat()
}
