/*
 * Holds two mutable loading time limits, which default to 15 and 45.
 */
package app.video.widgets

data class LoadingConfig(

    var initialLoadingMaxTime: Int = 15,
    var loadingMaxTime: Int = 45
)
