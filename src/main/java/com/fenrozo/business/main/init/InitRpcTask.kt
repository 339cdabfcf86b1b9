/*
 * Builds the RPC configuration with a fixed base URL and debugging off, sets RPC logging to INFO
 * and initialises the service loader with the application and that config.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.lib.startup.task.base.BaseTask
import app.platform.rpc.RpcConfig
import app.platform.rpc.ServiceLoader
import app.platform.rpc.log.LogLevel
import app.platform.rpc.log.RpcLogger

class InitRpcTask : BaseTask() {
    override fun run() {
        val application = BaseApplication.instance
        // Start from the current config when the RPC service already exists.
        val builder = if (ServiceLoader.instance == null) {
            RpcConfig.Builder()
        } else {
            ServiceLoader.instance.config.newBuilder()
        }
        // Only baseUrl and debuggable are overwritten, so any other builder values, whether
        // defaults or taken from the running service, are left as the builder holds them.
        builder.baseUrl = "https://api.appservice.example/"
        builder.debuggable = false
        val configs = arrayOf<RpcConfig>()
        val config = if (configs.isEmpty()) {
            // The config is built from the builder with null as its second argument.
            RpcConfig(builder, null)
        } else {
            // Copy the builder's values onto every given config.
            for (item in configs) {
                item.interceptors = builder.interceptors
                item.converterFactories = builder.converterFactories
                item.callAdapterFactories = builder.callAdapterFactories
                item.baseUrl = builder.baseUrl
                item.client = builder.client
                item.executor = builder.executor
                item.debuggable = builder.debuggable
            }
            configs[0]
        }
        RpcLogger.setLogLevel(LogLevel.INFO)
        ServiceLoader.init(application, config)
    }
}
