/*
 * Assigns a view type to each item class on first use by reading its static PRESENTER_CREATOR
 * field, then builds holders from the presenter stored under that type. The adapter calls
 * getViewType before createViewHolder, so a type exists by the time it is looked up. Both maps
 * live for the process and are shared by all adapters.
 */
package app.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import app.feed.holder.BaseItemHolder
import java.util.concurrent.atomic.AtomicInteger

object ItemPresenterRegistry {
    private val classIds = HashMap<Class<out ListItem>, Int>()
    private val sPresenters = SparseArrayCompat<ItemPresenter<ListItem>>(10)
    private val counter = AtomicInteger(0)

    fun getViewType(item: ListItem?) = item?.javaClass?.let(::getViewTypeFor) ?: -1

    fun getViewTypeFor(itemClass: Class<out ListItem>): Int {
        if (!classIds.containsKey(itemClass)) {
            register(itemClass)
        }
        // Classes whose presenter lookup failed are never stored, so they yield -1 here on every
        // call, and createViewHolder later returns null for it.
        return if (classIds.containsKey(itemClass)) {
            classIds[itemClass] ?: -1
        }
        else {
            -1
        }
    }

    /**
     * 通过反射读取元素类的PRESENTER_CREATOR静态字段，并为其分配viewType
     */
    @Synchronized
    private fun register(itemClass: Class<out ListItem>) {
        // Re-checked under the lock so two racing first calls cannot assign two types.
        if (classIds.containsKey(itemClass)) return

        @Suppress("UNCHECKED_CAST")
        val creator: ItemPresenter<ListItem>? =
            try {
                itemClass.getDeclaredField("PRESENTER_CREATOR").run {
                    get(itemClass) as ItemPresenter<ListItem>
                }
            } catch (e: Exception) {
                null
            }
        if (creator != null) {
            // Starts at 1, so -1 never names a real type.
            val newType = counter.incrementAndGet()
            classIds[itemClass] = newType
            sPresenters.put(newType, creator)
        }
    }

    fun createViewHolder(parentViewGroup: ViewGroup, viewType: Int): BaseItemHolder<ListItem>? {
        val presenter = sPresenters[viewType] ?: return null

        val view = presenter.createView(parentViewGroup) ?: run {
            val layoutId = presenter.getLayoutId()
            val view = LayoutInflater.from(parentViewGroup.context).inflate(layoutId, parentViewGroup, false) as View
            view
        }

        return presenter.createHolder(view).also { it.attachToGroup(parentViewGroup) }
    }
}
