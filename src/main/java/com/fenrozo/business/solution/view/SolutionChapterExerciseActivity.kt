/*
 * Shows the exercise list for one chapter of a book, described by a RelatedItem passed as
 * "key_solution_chapter_item". Without that extra the activity finishes at once. onCreate fills a
 * collapsing header (cover background by bookType, plus title and subtitles) and asks
 * ILibraryService for a list fragment built from a Bundle of ids. offsetListener cross-fades the
 * top and bottom toolbars as the app bar collapses. It shares lastScrollRange, collapseThreshold
 * and toolbarHeight with the activity as fields.
 */
package com.fenrozo.business.solution.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.service.locator.ServiceLocator
import app.base.BaseApplication
import app.solution.detail.ToolbarHeightUpdater
import app.solution.relateditem.RelatedItem
import app.base.ui.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.fenrozo.commonbusiness.service.library.ILibraryService
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.solution_chapter_exercise_layout.*

class SolutionChapterExerciseActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.solution_chapter_exercise_layout
    var chapterItem: RelatedItem? = null
    var collapseThreshold = 0 // 这里定义内容向上折叠时，toolbar的应该该在哪个位置 从上超出这个位置时，则显示
    // When true, finish plays the slide transitions instead of the default exit.
    var animateExit = false
    // -1 never equals a real scroll range, so the first offset callback always computes
    // collapseThreshold.
    var lastScrollRange = -1
    // 56dp converted to pixels and rounded. For example, density 3.0 gives 168.5, which truncates
    // to 168.
    var toolbarHeight: Int = (BaseApplication.instance.resources.displayMetrics.density * 56 + 0.5f).toInt()

    override fun finish() {
        if (animateExit) {
            setDelayOverride(true)
            overridePendingTransition(R.anim.ui_standard_slide_in_right, R.anim.ui_standard_slide_out_left)
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutParams = collapsing_layout.layoutParams as? AppBarLayout.LayoutParams
        // With these flags the collapsing layout scrolls away until it reaches its minimum height
        // and then stays pinned.
        layoutParams?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        // Reassigning the params makes the view pick up the changed flags.
        collapsing_layout.layoutParams = layoutParams
        // Posted so the updater runs after the toolbar has been laid out.
        tool_bar.post(ToolbarHeightUpdater(this))
        // The return inside run stops onCreate, so nothing below runs with a null chapterItem.
        intent.getParcelableExtra<RelatedItem>("key_solution_chapter_item")?.let {
            chapterItem = it
        } ?: run {
            finish()
            return
        }
        tool_bar.setLeftIconClick {
            finish()
        }
        // Safe call, so a layout without the bottom toolbar still works.
        findViewById<CommonToolBar>(R.id.tool_bar_bottom)?.setLeftIconClick {
            finish()
        }
        val bundle = Bundle()
        // Falls back to the chapter id when the catalog id is missing or not positive. For
        // example, catalogId 0 and chapterId 42 give 42, while catalogId 7 gives 7.
        bundle.putLong("bundle_key_catalog_id", (chapterItem?.catalogId ?: 0L).let {
            if (it <= 0) chapterItem?.chapterId ?: 0L else it
        })
        bundle.putLong("bundle_key_chapter_id", chapterItem?.chapterId ?: 0L)
        bundle.putInt("key_solution_bookmark_source", 2)
        // 表示不需要显示header
        bundle.putBoolean("bundle_key_show_header", false)
        bundle.putBoolean("bundle_key_is_loading_center", true)
        // 设置背景，根据传过来的类型，有不同按数据
        val bookCover = findViewById<ImageView>(R.id.iv_book_cover)
        // bookType 3, 1 and 7 select the textbook, reference and paper backgrounds. A null type
        // becomes 0, which takes the default background like any other value.
        when (chapterItem?.bookType ?: 0) {
            3 -> {
                bookCover.setImageDrawable(ContextCompat.getDrawable(BaseApplication.appContext, R.drawable.ui_standard_book_textbook_bg))
            }
            1 -> {
                bookCover.setImageDrawable(ContextCompat.getDrawable(BaseApplication.appContext, R.drawable.ui_standard_book_reference_bg))
            }
            7 -> {
                bookCover.setImageDrawable(ContextCompat.getDrawable(BaseApplication.appContext, R.drawable.ui_standard_book_paper_bg))
            }
            else -> {
                bookCover.setImageDrawable(ContextCompat.getDrawable(BaseApplication.appContext, R.drawable.ui_standard_book_default_bg))
            }
        }
        // Runs after chapterItem is set, because every field it shows comes from that item.
        setText()
        (ServiceLocator.findService(ILibraryService::class.java))?.let {
            // The container stays empty if the service is not found or returns no fragment.
            val fragment = it.getExerciseListFragment(bundle)
            fragment?.let {
                supportFragmentManager.beginTransaction().apply {
                    add(R.id.fragment_container, it)
                    commit()
                }
            }
        }

    }

    private fun setText() {
        findViewById<TextView>(R.id.tv_title)?.text = chapterItem?.name
        findViewById<TextView>(R.id.tv_subtitle_1)?.text = chapterItem?.chapterName
        // Builds text such as "Class 8 " followed by the subject name; a missing subject id is
        // looked up as 0.
        val subtitle2 = "Class ${chapterItem?.grade} " + (ServiceLocator.getService(ILibraryService::class.java).getSubjectNameById(chapterItem?.subject
                ?: 0))
        findViewById<TextView>(R.id.tv_subtitle_2_1)?.text = subtitle2
        // 题数，有不同的
        val countString = BaseApplication.appContext.resources.getString((if ((chapterItem?.count
                        ?: 0) <= 1) R.string.library_count_solution
        else R.string.library_count_solutions), chapterItem?.count
                ?: 0)
        // A count of 1 or less, including a missing count treated as 0, uses the singular string.
        // Larger counts use the plural string, and both are formatted with the count.
        findViewById<TextView>(R.id.tv_subtitle_2_2)?.text = countString
    }

    /**
     * 修改toolbar透明度的监听
     */
    val offsetListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            // The threshold is recomputed only when totalScrollRange changes, such as after the
            // header's size changes. For example, a range of 600, toolbarHeight 168, fl_top_layout
            // 500 and book_info_layout 300 give initPosition 432 and a threshold of 432 − 200 =
            // 232.
            if (lastScrollRange != appBarLayout.totalScrollRange) {
                lastScrollRange = appBarLayout.totalScrollRange
                // 当完全收起时 顶部toolbar对应的初始位置
                val initPosition = lastScrollRange - toolbarHeight

                // 重新计算collapseThreshold值，collapseThreshold是顶部toolbar 应该显示的位置
                collapseThreshold = initPosition - (fl_top_layout.height - book_info_layout.height)
            }
            // 因为向上滑动会向上拖动，所以verticalOffset是负数，需要取负
            val rVerticalOffset = -verticalOffset
            // 滑动到需要显示toolbar的位置， toolbar透明度开始变换.
            // offset越滑大，透明度应该越大，交叉变换，offet = collapseThreshold时，topToolbar不可见，bottomToolbar可见
            // offet = collapseThreshold + toolbarHeight时，topToolbar完全可见，bottomToolbar完全不可见
            if (rVerticalOffset > collapseThreshold) {
                // Past the threshold both toolbars are visible, and their alphas sum to 1.
                tool_bar?.visibility = View.VISIBLE
                tool_bar_bottom?.visibility = View.VISIBLE
                // Fraction of one toolbar height scrolled past the threshold. With threshold 232
                // and an offset of -300, alpha is 68 / 168 ≈ 0.40, so the top toolbar shows at
                // 0.40 and the bottom at 0.60. From 400 onward it stays at 1.
                var alphaOffset = ((rVerticalOffset - collapseThreshold) * 1.0f / toolbarHeight * 1.0f)
                if (alphaOffset > 1) {
                    alphaOffset = 1.0f
                }
                if (alphaOffset < 0) {
                    alphaOffset = 0.0f
                }
                tool_bar?.alpha = alphaOffset
                tool_bar_bottom?.alpha = 1.0f - alphaOffset
            } else {
                // At or below the threshold only the bottom toolbar is shown.
                tool_bar?.visibility = View.INVISIBLE
                tool_bar_bottom?.visibility = View.VISIBLE
            }
        }

    }


    override fun onResume() {
        // Only calls the base class.
        super.onResume()
    }

}
