/*
 * MVP view contract with a single callback that takes a page position.
 */
package app.solution.detail

import app.ui.mvp.MvpView

interface PageCallback : MvpView {
    fun onPageChanged(position: Int)
}
