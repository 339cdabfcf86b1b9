/*
 * Builds a toolbar view that inflates its own layout and pads itself down by the status bar
 * height. The constructor reads styled attributes into fields, then applies the left icon or back
 * arrow, the title and the light or dark style, and fills the right side through
 * refreshRightViews. adjustTitleWidth runs after layout and gives the title equal left and right
 * margins based on the wider side block. The public setters change views after construction, and
 * only some of them re-run adjustTitleWidth.
 */
package com.fenrozo.common.uistandard.toolbar

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import app.common.touch.TouchDelegateBuilder
import app.ext.view.ktx.common.clickWithTrigger
import app.ext.view.ktx.common.setViewGone
import app.ext.setViewMarginLeft
import app.ext.setViewMarginRight
import app.ext.view.ktx.common.setViewVisible
import app.util.DensityUtils
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.ui_standard_layout_common_tool_bar.view.*

class CommonToolBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // True gives a white background, a text01 title and a black back arrow. False leaves the
    // layout's background and uses a white back arrow with titleColor.
    private var useLightStyle: Boolean = true

    // Only an explicit true shows the back arrow, and only when leftIcon is null.
    private var showBackIcon: Boolean? = false

    // 工具栏文本
    private var title: String? = ""

    // 工具栏右侧文本
    private var rightText: String? = ""

    // 左侧图标
    private var leftIcon: Drawable? = null

    // 右侧图标
    private var rightIcon: Drawable? = null

    // 标题是否加粗
    private var boldTitle: Boolean = false

    // 标题颜色
    private var titleColor: Int? = null

    // 右侧文本颜色
    private var rightTextColor: Int? = null

    // Passed together with rightTextColor to tv_right.setColors, and only when rightTextColor is
    // non-null.
    private var rightTextPressedColor: Int? = null

    //是否需要右侧icon点击透明度显示
    private var rightIconAlpha: Boolean = true

    // Second right icon. refreshRightViews shows it only when a first right icon is also set, and
    // rightIconAlpha2 is applied to its image view.
    private var rightSecondIcon: Drawable? = null
    private var rightIconAlpha2 : Boolean = true

    // When attrs is null, every field keeps its declared default. So boldTitle stays false, while
    // an XML attribute set that omits the flag reads true at index 10.
    init {
        attrs?.let {
            // Indices are positions in R.styleable.CommonToolBar. Reordering that array
            // changes which attribute each read gets.
            val a = context.obtainStyledAttributes(it, R.styleable.CommonToolBar)

            leftIcon = a.getDrawable(0)
            rightIcon = a.getDrawable(1)
            rightSecondIcon = a.getDrawable(4)
            title = a.getString(9)
            rightText = a.getString(5)
            showBackIcon = a.getBoolean(8, false)
            boldTitle = a.getBoolean(10, true)
            titleColor = a.getColor(
                    11, ContextCompat.getColor(
                            BaseApplication.instance, R.color.text01
                    )
            )
            rightTextColor = a.getColor(
                    6, ContextCompat.getColor(
                            BaseApplication.instance, R.color.brand_color
                    )
            )
            rightTextPressedColor = a.getColor(
                    7, ContextCompat.getColor(
                            BaseApplication.instance, R.color.brand_color_pressed
                    )
            )
            useLightStyle =
                a.getBoolean(12, true)
            rightIconAlpha = a.getBoolean(2, true)
            rightIconAlpha2 = a.getBoolean(3, true)

            a.recycle()
        }

        LayoutInflater.from(context)
                .inflate(R.layout.ui_standard_layout_common_tool_bar, this, true)
        // The top padding equals the status bar height, so the toolbar's content starts below it.
        legend_tool_bar.setPadding(0, DensityUtils.getStatusBarHeight(context), 0, 0)

        iv_left?.setAlphaMode(true)
        iv_right?.setAlphaMode(rightIconAlpha)
        iv_right_second?.setAlphaMode(rightIconAlpha2)

        leftIcon?.let {
            left_icons_layout.setViewVisible()
            iv_left.setImageDrawable(it)
        }
        title?.let {
            tv_title.text = it
        }
        tv_title.setTypeface(if (boldTitle) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)

        // The light branch always sets the title to text01 and ignores titleColor. The dark branch
        // applies titleColor only when it is non-null.
        if (useLightStyle) {
            legend_tool_bar.setBackgroundColor(
                    ContextCompat.getColor(
                            BaseApplication.instance, R.color.white
                    )
            )
            tv_title.setTextColor(
                    ContextCompat.getColor(
                            BaseApplication.instance, R.color.text01
                    )
            )
            tv_left.setTextColor(ContextCompat.getColor(BaseApplication.instance, R.color.text01))

            if (showBackIcon == true && leftIcon == null) {
                iv_left?.setAlphaMode(true)
                left_icons_layout.setViewVisible()
                iv_left.setImageResource(R.drawable.ui_standard_back_icon_black)
            }
            legend_tool_bar.setBackgroundColor(
                    ContextCompat.getColor(
                            BaseApplication.instance, R.color.white
                    )
            )
        } else {
            if (showBackIcon == true && leftIcon == null) {
                left_icons_layout.setViewVisible()
                iv_left?.setAlphaMode(true)
                // Converts 9dp to pixels with rounding. For example, at density 2.75 the value is
                // 24.75 + 0.5 = 25.25, which becomes 25px.
                left_icons_layout.setViewMarginLeft(
                        (BaseApplication.instance.resources.displayMetrics.density * 9 + 0.5f).toInt()
                )
                iv_left?.setImageResource(R.drawable.ui_standard_back_icon_white)
            }
            titleColor?.let {
                tv_title.setTextColor(it)
            }
        }
        refreshRightViews()
        adjustTitleWidth()
    }

    // 动态调整title的位置
    private fun adjustTitleWidth() {
        // post defers the measurement until after layout, because before that the widths read as
        // 0. The density-based fallbacks apply only when a view lookup returns null.
        tv_title.post {
            val w1 = findViewById<LinearLayout>(R.id.left_icons_layout)?.width
                    ?: (BaseApplication.instance.resources.displayMetrics.density * 32 + 0.5f).toInt()
            val w2 = right_icons_layout?.width
                    ?: (BaseApplication.instance.resources.displayMetrics.density * 36 + 0.5f).toInt()
            // Both margins use the larger width so the title stays centred. For example, left 96px
            // and right 144px set both margins to 144.
            val w = if (w1 < w2) w2 else w1
            tv_title.setViewMarginLeft(w)
            tv_title.setViewMarginRight(w)
        }
    }

    private fun refreshRightViews() {
        // Non-empty right text takes priority over right icons. This branch neither shows nor
        // hides the icon containers.
        if (!rightText.isNullOrEmpty()) {
            tv_right.setViewVisible()
            tv_right.text = rightText
            rightTextColor?.let {
                tv_right.setColors(it, rightTextPressedColor)
            }
            // Enlarges the touch area of the right text by 12f on each side, inside main_layout.
            TouchDelegateBuilder.attach(tv_right, main_layout) // 自动设置touch_delegate
                    .setExpansion(12f, 12f, 12f, 12f)
        } else {
            val firstIcon = rightIcon

            // The second icon is considered only when a first icon exists. Without a first icon,
            // both icon containers are gone.
            if (firstIcon != null) {
                right_icon_first.setViewVisible()
                iv_right.setImageDrawable(firstIcon)

                if (rightSecondIcon != null) {
                    right_icon_second.setViewVisible()
                    iv_right_second.setImageDrawable(rightSecondIcon)
                }else{
                    right_icon_second.setViewGone()
                }

            } else {
                right_icon_first.setViewGone()
                right_icon_second.setViewGone()
            }
        }
    }


    // Unlike setLeftText, this does not recompute the title margins.
    fun setTitle(text: CharSequence) {
        if (tv_title.visibility == View.GONE) {
            tv_title.visibility = View.VISIBLE
        }
        tv_title?.text = text
    }

    fun setLeftText(text: String) {
        if (tv_left.visibility == View.GONE) {
            tv_left.visibility = View.VISIBLE
        }
        tv_left?.text = text
        adjustTitleWidth()
    }

    fun setRightIconVisiblity(visibility: Int){
        right_icon_first?.visibility = visibility
    }

    fun setRightIconPrefixVisibility(visibility: Int) {
        Logger.d(
            "CommonToolBar",
            "setRightIconPrefixVisibility visibility:${visibility}"
        )
        // Only the view found by tag is changed below. If no child has that tag, the visibility
        // call does nothing.
        var imgv: ImageView? = right_icon_first?.findViewById(-1000)
        var imgvByTag: ImageView? = right_icon_first?.findViewWithTag("h_in_app.red.dot")
        Logger.d("CommonToolBar", "setRightIconPrefixVisibility, right_icon_relati:${right_icon_first}, imgvById:${imgv}")
        Logger.d(
            "CommonToolBar",
            "setRightIconPrefixVisibility, right_icon_relati:${right_icon_first}, imgvByTag:${imgvByTag}"
        )
        imgvByTag?.visibility = visibility
        adjustTitleWidth()
    }

    // A null rightIconAlpha is treated as false, while omitting the argument gives true.
    fun setRightIcon(icon: Drawable?, rightIconAlpha: Boolean? = true) {
        iv_right?.setAlphaMode(rightIconAlpha ?: false)
        rightIcon = icon
        refreshRightViews()
        adjustTitleWidth()
    }

    // The title margins are not recomputed here, so a width change in the left block is not
    // reflected until another setter calls adjustTitleWidth.
    fun setLeftIcon(visible: Boolean, leftIcon: Drawable?) {
        left_icons_layout.visibility = if (visible) View.VISIBLE else View.GONE
        iv_left.setImageDrawable(leftIcon)
    }

    fun setRightFirstVisible(visible: Boolean) {
        right_icon_first.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    // The left block gets a 24f touch expansion on each side, twice the 12f used for the
    // right-hand views.
    fun setLeftIconClick(onClick: () -> Unit) {
        left_icons_layout.clickWithTrigger {
            onClick()
        }
        TouchDelegateBuilder.attach(left_icons_layout, main_layout) // 自动设置touch_delegate
                .setExpansion(24f, 24f, 24f, 24f)
    }

    fun setRightIconClick(onClick: () -> Unit) {
        right_icon_first.clickWithTrigger {
            onClick()
        }
        TouchDelegateBuilder.attach(right_icon_first, main_layout) // 自动设置touch_delegate
                .setExpansion(12f, 12f, 12f, 12f)
    }

    fun setRightSecondIconClick(onClick: () -> Unit) {
        right_icon_second.clickWithTrigger {
            onClick()
        }
        TouchDelegateBuilder.attach(right_icon_second, main_layout) // 自动设置touch_delegate
                .setExpansion(12f, 12f, 12f, 12f)
    }

    // No touch expansion is attached here, because refreshRightViews already attaches one for
    // tv_right when right text is present.
    fun setRightTextClick(onClick: () -> Unit) {
        tv_right.clickWithTrigger {
            onClick()
        }
    }

    fun getLeftImageView() : ImageView {
        return iv_left;
    }

    // Exposes the left icon container itself, so callers can change its visibility or layout
    // directly.
    val leftLayout : LinearLayout
        get() = left_icons_layout

}
