/*
 * Builds a settings sheet anchored to the bottom of the screen, with one row per DialogConfig, in
 * either a compact form or a full-screen form. onCreate inflates the layout and sizes the window.
 * In full-screen mode it also wires the close button and computes a notch inset once, stored in
 * ConcaveScreenUtils and guarded by its isInitialized flag. That inset becomes a side margin on
 * the header and extra horizontal padding on every row. Clicking a row calls its showListener with
 * this dialog, and for CHECK rows it then flips dismissable and restyles the row in place.
 * Full-screen dialogs depend on the overridden show() to hide the navigation bar.
 */
package app.video.dialog

import app.base.BaseApplication
import app.common.view.TouchDelegateBuilder
import app.util.DensityUtils
import app.common.util.setOnClickListenerSafe
import app.ext.setViewMarginLeft
import app.ext.setViewMarginRight
import app.media.headset.ConcaveScreenUtils
import app.util.StringUtils
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R

class VideoSettingsDialog(
    context: Context,
    private val title: String?,
    private val items: List<DialogConfig>,
    private val fullScreen: Boolean
) : Dialog(context, R.style.SettingDialogStyle) {

    /**
     * Holds every inflated row in the order of items, filled during onCreate.
     */
    private val mItemViews = ArrayList<View>()

    private lateinit var mRootView: ViewGroup
    private lateinit var mTitleView: TextView
    private lateinit var mTitleLayout: FrameLayout
    private lateinit var mIvClose: ImageView

    /**
     * Colors are resolved once, at construction, from the dialog's context. The brand color marks
     * a checked CHECK row's title, and the sub color marks an unchecked row's subtitle.
     */
    private val mBrandColor: Int = ContextCompat.getColor(context, R.color.brand_color)
    private val mDefaultTextColor: Int = ContextCompat.getColor(context, R.color.text01)
    private val mSubTextColor: Int = ContextCompat.getColor(context, R.color.text03)

    /**
     * Compact dialogs show normally. Full-screen dialogs apply extra window flags around
     * super.show(), so they must be shown through this method.
     */
    override fun show() {
        if (!fullScreen) {
            super.show()
            return
        }

        // If there is no window, a full-screen dialog returns without being shown at all.
        val window = window ?: return
        // The window is marked not focusable before it appears and made focusable again only after
        // the navigation bar has been hidden, so the dialog does not take focus at the moment it
        // is shown.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        super.show()
        // This assignment replaces any existing system UI flags with only HIDE_NAVIGATION.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.decorView.setOnSystemUiVisibilityChangeListener(ImmersiveModeListener(window))
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated with a null parent, so its root layout params are dropped.
        // setContentView therefore supplies them: full width, with full height only in full-screen
        // mode.
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.video_settings_layout, null)
                as ViewGroup
        setContentView(
            inflate,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                if (fullScreen) ViewGroup.LayoutParams.MATCH_PARENT
                else ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        mRootView = inflate.findViewById(R.id.ll_root)

        mTitleLayout = inflate.findViewById(R.id.fl_title)

        mTitleView = mRootView.findViewById(R.id.tv_title)
        mIvClose = inflate.findViewById(R.id.iv_close)

        val svRoot = inflate.findViewById<ViewGroup>(R.id.sv_root)

        // Window attributes mirror the content params, and bottom gravity keeps the compact sheet
        // on the bottom edge.
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height =
            if (fullScreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM
        window?.attributes = lp
        window?.setWindowAnimations(R.style.DialogBottomInStyle)

        // The margin stays 0 unless the dialog is full-screen and a notch is known. It is reused
        // below as extra padding on each row.
        var margin = 0
        if (!fullScreen) {
            // In compact mode the whole header, including the close button, is hidden, so no close
            // handler is set there.
            mTitleLayout.visibility = View.GONE
        } else {
            //扩大关闭按钮的点击范围
            TouchDelegateBuilder.create(mIvClose, mTitleLayout).expand(32f, 32f, 32f, 24f)
            mIvClose.setOnClickListenerSafe {
                dismiss()
            }

            //检测刘海屏并记录刘海高度
            val notchContext: Context? = context
            if (notchContext != null && !ConcaveScreenUtils.isInitialized) {
                val brand = Build.BRAND
                ConcaveScreenUtils.notchHeight = DensityUtils.getStatusBarHeight(notchContext)
                if (!brand.equals("Honor", ignoreCase = true) && !brand.equals("huawei", ignoreCase = true)) {
                    // On this brand, when a notch is found, notchHeight becomes the system
                    // status_bar_height dimension in px, or 0 if the identifier lookup fails.
                    if (brand.equals("Xiaomi", ignoreCase = true)) {
                        ConcaveScreenUtils.hasNotch = ConcaveScreenUtils.hasXiaomiNotch()
                        if (ConcaveScreenUtils.hasNotch) {
                            var statusBarHeight = 0
                            if (ConcaveScreenUtils.hasXiaomiNotch()) {
                                val identifier = notchContext.resources
                                    .getIdentifier("status_bar_height", "dimen", "android")
                                if (identifier > 0) {
                                    statusBarHeight = notchContext.resources.getDimensionPixelSize(identifier)
                                }
                            }
                            ConcaveScreenUtils.notchHeight = statusBarHeight
                        }
                    } else if (brand.equals("OPPO", ignoreCase = true)) {
                        val orientation = notchContext.resources.configuration.orientation
                        ConcaveScreenUtils.hasNotch = ConcaveScreenUtils.hasSystemNotch(notchContext)
                    } else if (brand.equals("vivo", ignoreCase = true)) {
                        // Any reflection failure is printed and counts as false, so the result
                        // falls back to hasSystemNotch.
                        val vivoNotch = try {
                            val ftFeature = Class.forName("android.util.FtFeature")
                            ftFeature.getDeclaredMethod("isFeatureSupport", Int::class.javaPrimitiveType)
                                .invoke(ftFeature, 32) as Boolean
                        } catch (e: Exception) {
                            e.printStackTrace()
                            false
                        }
                        ConcaveScreenUtils.hasNotch = vivoNotch || ConcaveScreenUtils.hasSystemNotch(notchContext)
                    }
                } else {
                    // Each failure of the reflective hasNotchInScreen call is logged and treated
                    // as no notch.
                    val huaweiNotch = try {
                        val hwNotchSizeUtil =
                            notchContext.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                        hwNotchSizeUtil.getMethod("hasNotchInScreen").invoke(hwNotchSizeUtil) as Boolean
                    } catch (e: ClassNotFoundException) {
                        Logger.e("test", "hasNotchInScreen ClassNotFoundException")
                        false
                    } catch (e: NoSuchMethodException) {
                        Logger.e("test", "hasNotchInScreen NoSuchMethodException")
                        false
                    } catch (e: Exception) {
                        Logger.e("test", "hasNotchInScreen Exception")
                        false
                    }
                    ConcaveScreenUtils.hasNotch = huaweiNotch
                    if (ConcaveScreenUtils.hasNotch) {
                        // The default {0, 0} means a failed getNotchSize leaves index 1 at 0,
                        // which selects the fallback below.
                        var notchSize = intArrayOf(0, 0)
                        try {
                            val hwNotchSizeUtil =
                                notchContext.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                            notchSize = hwNotchSizeUtil.getMethod("getNotchSize").invoke(hwNotchSizeUtil) as IntArray
                        } catch (e: ClassNotFoundException) {
                            Logger.e("test", "getNotchSize ClassNotFoundException")
                        } catch (e: NoSuchMethodException) {
                            Logger.e("test", "getNotchSize NoSuchMethodException")
                        } catch (e: Exception) {
                            Logger.e("test", "getNotchSize Exception")
                        }
                        val notchHeight = notchSize[1]
                        // The fallback is 28 dp. For example, at density 3.0 that gives 84 px.
                        ConcaveScreenUtils.notchHeight =
                            if (notchHeight <= 0) DensityUtils.dp2px(notchContext, 28f).toInt() else notchHeight
                    }
                }
                ConcaveScreenUtils.isInitialized = true
            }

            if (ConcaveScreenUtils.hasNotch) {
                val heightContext: Context? = context
                // notchHeight is stored in px and converted to dp here, so the next step can scale
                // it back with the application's density.
                val notchHeightDp = if (heightContext != null && ConcaveScreenUtils.isInitialized) {
                    ConcaveScreenUtils.px2dp(heightContext, ConcaveScreenUtils.notchHeight)
                } else if (heightContext != null && !ConcaveScreenUtils.isInitialized) {
                    ConcaveScreenUtils.px2dp(heightContext, DensityUtils.getStatusBarHeight(heightContext))
                } else {
                    Log.e("ConcaveScreenUtils", "context is null")
                    0f
                }
                // Rounding is done by adding 0.5 and truncating. For example, 28 dp at density 3.0
                // gives 84.5, so the margin is 84. The close button and title then get 84 plus 16
                // dp (48 px), which is 132 px on each side.
                margin = (BaseApplication.instance.resources.displayMetrics.density * notchHeightDp + 0.5f).toInt()
                mIvClose.setViewMarginLeft(
                    margin + (BaseApplication.instance.resources.displayMetrics.density * 16 + 0.5f).toInt()
                )
                mIvClose.setViewMarginRight(
                    margin + (BaseApplication.instance.resources.displayMetrics.density * 16 + 0.5f).toInt()
                )
                mTitleView.setViewMarginLeft(
                    margin + (BaseApplication.instance.resources.displayMetrics.density * 16 + 0.5f).toInt()
                )
                mTitleView.setViewMarginRight(
                    margin + (BaseApplication.instance.resources.displayMetrics.density * 16 + 0.5f).toInt()
                )
            }
        }

        // An empty title is treated like null, and the title view is hidden.
        val nonnullTitle = if (title?.isEmpty() == true) null else title
        if (nonnullTitle != null) {
            mTitleView.visibility = View.VISIBLE
            mTitleView.text = nonnullTitle
        } else {
            mTitleView.visibility = View.GONE
        }

        // Each item inflates its own row. The notch margin is added to both horizontal paddings so
        // that row content lines up with the inset header.
        items.forEachIndexed { index, item ->
            val view = LayoutInflater.from(context).inflate(
                R.layout.video_setting_item_layout,
                null
            )

            view.setPadding(
                view.paddingLeft + margin,
                view.paddingTop,
                view.paddingRight + margin,
                view.paddingBottom
            )

            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            val tvSubTitle = view.findViewById<TextView>(R.id.tv_subtitle)
            val tvValue = view.findViewById<TextView>(R.id.tv_value)
            val ivCheck = view.findViewById<ImageView>(R.id.iv_check)

            tvTitle.text = item.title

            // The subtitle becomes visible only for a non-empty message. Otherwise it keeps the
            // visibility set in the layout.
            val subTitle = item.message?.takeIf {
                it.isNotEmpty()
            }
            if (subTitle != null) {
                tvSubTitle.text = item.message
                tvSubTitle.visibility = View.VISIBLE
            }

            // For CHECK rows, dismissable serves as the checked state. When it is true, the title
            // uses the brand color and the check icon is visible.
            when (item.getType()) {
                SelectionMode.NORMAL -> {
                    tvValue.visibility = View.VISIBLE
                    tvValue.text = item.buttonText
                }
                SelectionMode.CHECK -> {
                    tvTitle.setTextColor(if (item.isDismissable()) mBrandColor else mDefaultTextColor)
                    tvValue.visibility = View.GONE
                    ivCheck.visibility = if (item.isDismissable()) View.VISIBLE else View.GONE
                }
            }

            // A non-null iconRes becomes the title's start drawable with 8 dp of padding. Without
            // one, any drawables are cleared and the padding works out to 0.
            val itemIconRes = item.iconRes
            if (itemIconRes != null) {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(itemIconRes, 0, 0, 0)
                tvTitle.compoundDrawablePadding =
                    (BaseApplication.instance.resources.displayMetrics.density * 8 + 0.5f).toInt()
            } else {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvTitle.compoundDrawablePadding =
                    (BaseApplication.instance.resources.displayMetrics.density * 0 + 0.5f).toInt()
            }
            // showIcon selects a bold title, independent of whether iconRes is set.
            tvTitle.typeface = if (item.showIcon) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

            // The item listener runs before a CHECK item is toggled, so it sees the previous
            // checked (dismissable) value. The listener dismisses the dialog itself when it wants to.
            view.setOnClickListenerSafe {
                var shouldDismiss = false
                // The listener receives this dialog, which is how it can dismiss or inspect it.
                item.showListener?.invoke(this)

                when (item.getType()) {
                    SelectionMode.NORMAL -> {

                    }

                    SelectionMode.CHECK -> {
                        // This mutates the shared DialogConfig, so the new state remains in items
                        // after the dialog closes.
                        item.dismissable = !item.dismissable

                        // When checked, the subtitle is the item's non-empty message. Otherwise it
                        // is the dialog title, or else duck_unknow_text formatted with "null".
                        val nonNullTitle = item.message?.takeIf {
                            it.isNotEmpty()
                        }?.toString() ?: (title
                            ?: StringUtils.getString(R.string.duck_unknow_text, "null"))

                        // When unchecked, the subtitle is a non-empty rejectMessage, or else
                        // duck_unknow_text formatted with the checked text. For example, with
                        // message "HD" and no rejectMessage, toggling alternates between "HD" and
                        // that string formatted with "HD".
                        tvSubTitle.text = if (item.dismissable) nonNullTitle
                        else item.rejectMessage?.takeIf {
                            it.isNotEmpty()
                        } ?: StringUtils.getString(R.string.duck_unknow_text, nonNullTitle)

                        tvSubTitle.setTextColor(if (item.dismissable) mDefaultTextColor else mSubTextColor)
                        tvTitle.setTextColor(if (item.dismissable) mBrandColor else mDefaultTextColor)

                        ivCheck.visibility = if (item.dismissable) View.VISIBLE else View.GONE
                    }
                }

                if (shouldDismiss) this.dismiss()
            }

            mItemViews.add(view)
            // Rows are appended to mRootView after the existing header views, in the order of
            // items.
            mRootView.addView(view)
        }
    }

}
