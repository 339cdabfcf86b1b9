/*
 * Registry of dependency nodes by module name, plus timeout values that start from the GraphConfig
 * defaults; getNode creates and stores a node on the first lookup, and later lookups return the
 * stored node.
 */
package install.graph

import java.util.HashMap

/**
 * 依赖图，表示所有模块之间的直接依赖关系。
 */
class DependencyGraph {
    /**
     * 当前所有的节点。
     */
    val nodes: HashMap<String, DependencyNode> = hashMapOf()

    /**
     * 短超时。
     */
    var shortTimeout = SHORT_TIMEOUT

    /**
     * 缓存超时。
     */
    var cacheTimeout = CACHE_TIMEOUT

    /**
     * 获得指定模块名对应的依赖节点。
     * 如果已经存在则直接返回，否则创建新的节点并返回。
     */
    fun getNode(name: String): DependencyNode{
        return nodes[name] ?: DependencyNode(name).also {
            nodes[name] = it
        }
    }
}
