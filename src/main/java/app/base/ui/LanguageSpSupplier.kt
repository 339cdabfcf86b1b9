/*
 * Opens the language_sp repo from the application context and serves as the lazy initializer for
 * the language store.
 */
package app.base.ui

import app.base.BaseApplication
import app.util.keva.KevaManager
import app.util.keva.KevaRepo

internal object LanguageSpSupplier : () -> KevaRepo {
    override fun invoke(): KevaRepo {
        val context = BaseApplication.appContext
        return KevaManager
            .openRepo(context, "language_sp")
    }
}
