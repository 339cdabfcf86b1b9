/*
 * Base for the singleton sets of module ids; clear locks on the set object itself.
 */
package install.state

/**
 * 模块集合的基类，统一管理模块ID的集合。
 */
sealed class FeatureSet {
    /**
     * 模块ID的集合
     */
    var ids: MutableSet<Int> = mutableSetOf()
    
    /**
     * 清空集合中的所有模块ID
     */
    fun clear() {
        synchronized(this){
            ids.clear()
        }
    }
}
