package app.common.view

/** The same builder as [app.common.touch.TouchDelegateBuilder] (create(view, parent).expand(l, t, r, b) in dp). */
typealias TouchDelegateBuilder = app.common.touch.TouchDelegateBuilder
