/*
 * Inflates the bookmark layout into this frame and reads one boolean styleable attribute,
 * defaulting to true, to choose between two looks. With the label shown the icon is 24 dp square,
 * and with the label gone the icon grows to 32 dp square. setCollected later swaps the icon
 * between the collected and add drawables without touching its size.
 */
package com.fenrozo.commonbusiness.feed.allfeed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseApplication
import com.ss.android.tutoring.R

class BookmarkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Stays true when no attrs are given, e.g. for a view created in code.
     */
    private var showBookmark: Boolean? = true

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.BookmarkView)
            // first attribute of the BookmarkView styleable
            showBookmark = typedArray.getBoolean(0, true)
            typedArray.recycle()
        }
        // With attachToRoot true the inflated views become children of this frame, which is why
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.feed_bookmark_view, this, true)
        if (showBookmark == false) {
            findViewById<TextView>(R.id.tv_book_mark).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_icon).apply {
                // Assigning layoutParams calls setLayoutParams, which applies the new size and
                // requests a layout.
                layoutParams = layoutParams.apply {
                    // Converts dp to px with rounding, e.g. at density 3, 32*3+0.5 = 96.5, which
                    // truncates to 96 px.
                    width =
                        (32 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
                    height =
                        (32 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_book_mark).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_icon).apply {
                layoutParams = layoutParams.apply {
                    // At density 2.625, 24*2.625+0.5 = 63.5, which gives 63 px.
                    width =
                        (24 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
                    height =
                        (24 * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()
                }
            }
        }
    }


    /**
     * The icon is looked up again on each call, and only its image resource changes.
     */
    fun setCollected(collect: Boolean) {
        if (collect) {
            findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.feed_icon_bookmark)
        } else {
            findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.feed_icon_bookmark_add)
        }
    }
}
