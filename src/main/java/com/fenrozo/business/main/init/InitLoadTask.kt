package com.fenrozo.business.main.init

import app.ui.placeholder.EmptyStateItem
import app.ui.placeholder.ErrorStateItem
import app.ui.placeholder.LoadingStateItem
import app.lib.startup.task.base.BaseTask
import app.module.loading.core.LoadStateManager
import app.loadsir.core.LoadStatusType

class InitLoadTask : BaseTask() {

    override fun run() {
        // Each status type maps to a class, and that class maps to its item; keep both maps in
        // step.
        val builder = LoadStateManager.beginBuilder()
        val loadingItem = LoadingStateItem(0)
        builder.callbacks.put(LoadingStateItem::class.java, loadingItem)
        builder.statusTypes.put(LoadStatusType.LOADING, LoadingStateItem::class.java)
        val emptyItem = EmptyStateItem(0, 0)
        builder.callbacks.put(EmptyStateItem::class.java, emptyItem)
        builder.statusTypes.put(LoadStatusType.EMPTY, EmptyStateItem::class.java)
        val errorItem = ErrorStateItem(0, 0)
        builder.callbacks.put(ErrorStateItem::class.java, errorItem)
        builder.statusTypes.put(LoadStatusType.NET_ERROR, ErrorStateItem::class.java)
        // The builder becomes the default only after all three pairs are registered.
        LoadStateManager.getDefault().builder = builder
    }
}
