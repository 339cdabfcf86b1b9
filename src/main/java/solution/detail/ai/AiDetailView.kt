/*
 * Empty interface that makes a view an MvpView and adds nothing further.
 */
package solution.detail.ai

import app.ui.mvp.MvpView

interface AiDetailView: MvpView {

}
