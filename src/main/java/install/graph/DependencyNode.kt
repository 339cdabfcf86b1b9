/*
 * Expands a module into its full install order: dependencies come first, the module itself last,
 * and each module appears once.
 */
package install.graph

import java.util.HashSet
import java.util.LinkedList

/**
 * 依赖节点，表示模块依赖图中的某个模块。
 */
class DependencyNode(val name: String) {
    /**
     * 当前模块的所有直接依赖模块。
     */
    val dependencies: LinkedList<String> = LinkedList()

    /**
     * 缓存的按依赖顺序展开的全部模块（含间接依赖及自身）。
     */
    private var resolved: LinkedList<DependencyNode>? = null

    /**
     * 获得当前模块按依赖顺序展开的全部模块（含间接依赖及自身）。
     */
    fun resolve(): LinkedList<DependencyNode> {
        // Computed once and cached, so dependencies added after the first resolve are not
        // reflected.
        if (resolved == null) {
            val list = LinkedList<DependencyNode>()
            collect(name, list, HashSet())
            resolved = list
        }
        return resolved!!
    }

    //收集依赖
    private fun collect(nodeName: String, list: LinkedList<DependencyNode>, set: HashSet<String>) {
        // Post-order walk over DEFAULT_GRAPH. For A depending on [B, C] and B on [C], the list
        // becomes C, B, A, and the second visit to C stops at the set check.
        val node = DEFAULT_GRAPH.getNode(nodeName)
        if (set.contains(nodeName)) return
        for (dep in node.dependencies) {
            collect(dep, list, set)
        }
        list.add(node)
        set.add(nodeName)
    }

    override fun toString(): String {
        return "${super.toString()}:$name"
    }
}
