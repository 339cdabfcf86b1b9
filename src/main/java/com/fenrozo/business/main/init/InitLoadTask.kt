/*
 * Registers the loading, empty and network-error placeholder views for LoadSir. Each view goes
 * into two maps. loadStatusMap maps the view's class to the view, and loadStatusClassMap maps a
 * LoadStatusType to that class, so a status resolves to a class and then to one shared instance.
 * The filled registry replaces LoadSir.loadSir.registry in a single assignment at the end.
 */
package com.fenrozo.business.main.init

import app.ui.placeholder.EmptyStateItem
import app.ui.placeholder.ErrorStateItem
import app.ui.placeholder.LoadingStateItem
import app.lib.startup.task.base.BaseTask
import app.loadsir.core.LoadSir
import app.loadsir.core.LoadStatusType

class InitLoadTask : BaseTask() {

    override fun run() {
        val builder = LoadSir.newRegistry()
        val loadingItem = LoadingStateItem(0)
        builder.loadStatusMap.put(LoadingStateItem::class.java, loadingItem)
        builder.loadStatusClassMap.put(LoadStatusType.LOADING, LoadingStateItem::class.java)
        val emptyItem = EmptyStateItem(0, 0)
        builder.loadStatusMap.put(EmptyStateItem::class.java, emptyItem)
        builder.loadStatusClassMap.put(LoadStatusType.EMPTY, EmptyStateItem::class.java)
        val errorItem = ErrorStateItem(0, 0)
        builder.loadStatusMap.put(ErrorStateItem::class.java, errorItem)
        builder.loadStatusClassMap.put(LoadStatusType.NET_ERROR, ErrorStateItem::class.java)
        LoadSir.loadSir.registry = builder
    }
}
