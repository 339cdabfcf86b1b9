/*
 * Holds one process-wide LoadSir whose registry supplies the status maps that each register call
 * hands to a new LoadService. register returns the service typed only as Status, so callers must
 * cast it to reach the show methods. newRegistry builds an empty Registry, which is used only once
 * it is assigned to registry.
 */
package app.loadsir.core

import android.view.View
import app.loadsir.listener.RetryListener

class LoadSir private constructor() {
    var registry: Registry = Registry()

    companion object {
        val loadSir: LoadSir
            get() = LoadSirHolder.loadSir

        fun newRegistry(): Registry {
            return Registry()
        }

        fun register(targetView: View, listener: RetryListener): Status {
            val registry = loadSir.registry
            return LoadService(targetView, listener, registry.loadStatusClassMap, registry.loadStatusMap)
        }
    }

    object LoadSirHolder {
        val loadSir: LoadSir = LoadSir()
    }

    class Registry {
        val loadStatusMap: HashMap<Class<out BaseLoadStatus>, BaseLoadStatus>
        val loadStatusClassMap: HashMap<LoadStatusType, Class<out BaseLoadStatus>>

        init {
            loadStatusMap = HashMap()
            loadStatusClassMap = HashMap()
        }
    }
}
