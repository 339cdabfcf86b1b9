/*
 * Smoothly scrolls sv_root so its last child's bottom plus bottom padding meets the viewport
 * bottom: bottom 2000, scrollY 300, height 1200 scrolls by 500.
 */
package app.feedback.complaint

import android.widget.ScrollView
import com.ss.android.tutoring.R

class ScrollToBottomTask (val dialog: ComplainDialog) : Runnable {
    override fun run() {
        val scrollView = dialog.findViewById<ScrollView>(R.id.sv_root)
        val child = scrollView.getChildAt(scrollView.childCount - 1)
        val bottomPadding = child.bottom + scrollView.paddingBottom
        val scrollY = scrollView.scrollY
        scrollView.smoothScrollBy(0, bottomPadding - (scrollY + scrollView.height))
    }
}
