/*
 * Declares no members and serves only as a marker type.
 */
package app.ui.mvp

interface MvpView
