/*
 * Adds one Epoxy model per layout item, then lets the layout's dragging or dragEnabled state
 * decide which animator runs. When neither is true, the alpha and animators are left unchanged.
 */
package com.fenrozo.common.uistandard.drag

import app.ui.drag.RecyclerDragLayout
import com.airbnb.epoxy.EpoxyController

class DragViewAllEpoxyController(
  private val layout: RecyclerDragLayout
) : EpoxyController() {

  override fun buildModels() {

    layout.items.forEach {
      it.addTo(this)
    }

    when {
      // dragging is checked first, so it wins when both are true.
      layout.dragging -> {
        layout.collapseAnimator.cancel()
        layout.mRv.alpha = 1f
        layout.expandAnimator.start()
      }
      layout.dragEnabled -> {
        layout.mRv.alpha = 0f
        layout.collapseAnimator.start()
        layout.expandAnimator.cancel()
      }
    }

  }

}
