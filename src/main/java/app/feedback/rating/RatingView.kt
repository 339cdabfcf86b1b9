/*
 * View contract that RatingDialog hands to its presenter; it adds nothing to MvpView.
 */
package app.feedback.rating

import app.ui.mvp.MvpView

interface RatingView : MvpView
