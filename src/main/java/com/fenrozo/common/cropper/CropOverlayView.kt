/*
 * Dims everything except a crop window and turns touch drags into moves or resizes of that window.
 * onTouchEvent asks moveTypeAt which part a touch grabs on ACTION_DOWN. It then passes each
 * ACTION_MOVE's finger delta to moveBy, which clamps the change, redraws and reports the window.
 * The owner sets cropWindowRect and bounds directly as live objects, and moveBy expects the window
 * to lie inside bounds already.
 */
package com.fenrozo.common.cropper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.base.widget.CropView.CropMoveType

/**
 * The crop window over the picture: dims what lies outside it, and lets a drag move it (from its
 * inside) or resize it (from an edge or corner), kept within the picture and above a minimum size.
 */
class CropOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface CropMoveGestureListener {
        fun onMove()
    }

    /** The crop window, in view pixels. */
    val cropWindowRect = RectF()
    /** The picture's bounds, which the window stays inside. */
    val bounds = RectF()
    var minWidth = 0f
    var minHeight = 0f
    var showOverlay = true
        set(value) {
            field = value
            invalidate()
        }
    /** The window is drawn as the oval inside it (an avatar) instead of a rectangle. */
    var oval = false
        set(value) {
            field = value
            invalidate()
        }
    var moveListener: CropMoveGestureListener? = null
    var windowChangedListener: ((RectF) -> Unit)? = null
    /**
     * The part moved by the latest drag that had a move step; it stays set after the finger lifts,
     * and a tap with no movement leaves it unchanged.
     */
    var lastMoveType: CropMoveType? = null
        private set

    /**
     * How far, in pixels, a touch may be from an edge and still grab it: 24 dp, so 48 px at
     * density 2.
     */
    private val touchSlop = 24f * resources.displayMetrics.density
    private var moveType: CropMoveType? = null
    private var lastX = 0f
    private var lastY = 0f
    private val dimPaint = Paint().apply { color = Color.argb(128, 0, 0, 0) }
    private val borderPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2f * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!showOverlay || cropWindowRect.isEmpty) return
        val outside = Path().apply {
            // Even-odd filling leaves out the area covered by both the view rectangle and the
            // window shape, so only the part outside the window is dimmed.
            fillType = Path.FillType.EVEN_ODD
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            if (oval) addOval(cropWindowRect, Path.Direction.CW) else addRect(cropWindowRect, Path.Direction.CW)
        }
        canvas.drawPath(outside, dimPaint)
        if (oval) canvas.drawOval(cropWindowRect, borderPaint) else canvas.drawRect(cropWindowRect, borderPaint)
    }

    /** Which part of the window a touch at (x, y) takes hold of, or null when it misses it. */
    fun moveTypeAt(x: Float, y: Float): CropMoveType? {
        val r = cropWindowRect
        // An edge counts as near within touchSlop on either side, and inX and inY widen the window
        // by the same margin, so a touch just outside an edge still grabs it.
        val nearLeft = Math.abs(x - r.left) < touchSlop
        val nearRight = Math.abs(x - r.right) < touchSlop
        val nearTop = Math.abs(y - r.top) < touchSlop
        val nearBottom = Math.abs(y - r.bottom) < touchSlop
        val inX = x > r.left - touchSlop && x < r.right + touchSlop
        val inY = y > r.top - touchSlop && y < r.bottom + touchSlop
        return when {
            // Corners are tested before edges, left before right and top before bottom. With slop
            // 48 and a window from 100 to 300, (120, 110) gives TOP_LEFT. In a window narrower
            // than twice the slop, a touch in the middle is near both sides and gets a left part.
            nearLeft && nearTop -> CropMoveType.TOP_LEFT
            nearRight && nearTop -> CropMoveType.TOP_RIGHT
            nearLeft && nearBottom -> CropMoveType.BOTTOM_LEFT
            nearRight && nearBottom -> CropMoveType.BOTTOM_RIGHT
            nearLeft && inY -> CropMoveType.LEFT
            nearRight && inY -> CropMoveType.RIGHT
            nearTop && inX -> CropMoveType.TOP
            nearBottom && inX -> CropMoveType.BOTTOM
            r.contains(x, y) -> CropMoveType.CENTER
            else -> null
        }
    }

    /** Moves the window's part by (dx, dy), clamped to the bounds and the minimum size. */
    fun moveBy(type: CropMoveType, dx: Float, dy: Float) {
        val r = cropWindowRect
        when (type) {
            CropMoveType.CENTER -> {
                // The offset is clamped so the whole window stays in bounds: with bounds 0..1000,
                // left 100 and right 300, dx -150 becomes -100 and the window starts at 0.
                // coerceIn throws if the window is wider than bounds.
                val mx = dx.coerceIn(bounds.left - r.left, bounds.right - r.right)
                val my = dy.coerceIn(bounds.top - r.top, bounds.bottom - r.bottom)
                r.offset(mx, my)
            }
            else -> {
                if (type == CropMoveType.LEFT || type == CropMoveType.TOP_LEFT || type == CropMoveType.BOTTOM_LEFT) {
                    // Each edge moves on its own, kept inside bounds and at least minWidth or
                    // minHeight from the opposite edge: left 100, right 300, minWidth 50 and dx
                    // 250 give left 250.
                    r.left = (r.left + dx).coerceIn(bounds.left, r.right - minWidth)
                }
                if (type == CropMoveType.RIGHT || type == CropMoveType.TOP_RIGHT || type == CropMoveType.BOTTOM_RIGHT) {
                    r.right = (r.right + dx).coerceIn(r.left + minWidth, bounds.right)
                }
                if (type == CropMoveType.TOP || type == CropMoveType.TOP_LEFT || type == CropMoveType.TOP_RIGHT) {
                    r.top = (r.top + dy).coerceIn(bounds.top, r.bottom - minHeight)
                }
                if (type == CropMoveType.BOTTOM || type == CropMoveType.BOTTOM_LEFT || type == CropMoveType.BOTTOM_RIGHT) {
                    r.bottom = (r.bottom + dy).coerceIn(r.top + minHeight, bounds.bottom)
                }
            }
        }
        invalidate()
        windowChangedListener?.invoke(r)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || !showOverlay) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A touch that misses the window returns false, so this view receives no further
                // events of that gesture.
                moveType = moveTypeAt(event.x, event.y) ?: return false
                lastX = event.x
                lastY = event.y
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val type = moveType ?: return false
                // The delta is measured from the previous event, not from the down point, so each
                // step is clamped on its own.
                moveBy(type, event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                lastMoveType = type
                moveListener?.onMove()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Lifting returns true only when a drag was in progress, and it clears the grabbed
                // part before the next gesture.
                val handled = moveType != null
                moveType = null
                return handled
            }
        }
        return false
    }
}
