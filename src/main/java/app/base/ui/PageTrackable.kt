package app.base.ui

/**
 * A page whose stay and visibility the event tracking follows (BaseFragment).
 */
interface PageTrackable
