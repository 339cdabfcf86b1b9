package app.dynamic.installer.impl

import dynamic.install.BuildContext

/** The library's own handle on the app's build context: it passes every call on. */
class DelegateBuildContext(private val delegate: BuildContext) : BuildContext by delegate
