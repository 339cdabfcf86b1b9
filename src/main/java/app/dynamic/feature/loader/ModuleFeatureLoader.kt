/*
 * Mode-2 loader that marks requests as prefetch and copies isLocal; isRemote stays false.
 */
package app.dynamic.feature.loader

import app.dynamic.feature.FeatureRequest

class ModuleFeatureLoader(module: String) : FeatureLoader(module, 2) {


    var isLocal=false

    override fun configure(request: FeatureRequest) {
        super.configure(request)
        request.prefetch = true
        request.isLocal=isLocal
    }
}
