/*
 * Horizontal bar of equal-width tabs built from BottomTabItem data, where the selected tab shows
 * its selected icon and color. setTabs replaces the data and inflates one child per item. A tap
 * runs selectTab, which redraws the old and new children and tells the listener. Each tab's
 * position must match its index in mTabs and its child order, because selection looks both up by
 * position while binding compares position to currentItem.
 */
package com.fenrozo.business.main.tab

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.business.base.view.ClickListenerWrapper
import app.account.ui.LoginRouter
import app.dialog.listener.BottomTabItem
import app.dialog.listener.TabSelectedListener
import app.service.locator.ServiceLocator
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.tutoring.R

class BottomTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    val mTabs: MutableList<BottomTabItem> = mutableListOf()
    /**
     * Index of the selected tab, or -1 while none is selected.
     */
    var currentItem: Int = -1
    var tabSelectListener: TabSelectedListener? = null
        /**
         * The current selection is replayed to the new listener as (currentItem, -1) before it is
         * stored, so a listener set late still learns which tab is selected.
         */
        @JvmName("putTabSelectListener")
        set(value) {
            if (currentItem >= 0) {
                value?.onTabSelected(currentItem, -1)
            }
            field = value
        }

    init {
        orientation = HORIZONTAL
    }

    fun setTabSelectListener(listener: TabSelectedListener?) {
        tabSelectListener = listener
    }

    fun setSelect(index: Int) {
        selectTab(index)
    }

    /**
     * The index must lie inside mTabs, since it indexes the list and the children directly.
     * Reselecting the current index redraws nothing and sends no callback.
     */
    fun selectTab(index: Int) {
        val preTabIndex = currentItem
        currentItem = index
        if (preTabIndex == currentItem) {
            // reselecting the current tab changes nothing
        } else {
            // -1 means nothing was selected, so there is no old tab to redraw.
            if (preTabIndex != -1) {
                val position = preTabIndex
                val data = mTabs[position]
                val itemView: ViewGroup = getChildAt(position) as ViewGroup
                bindTabView(data, itemView)
            }
            val position = currentItem
            val data = mTabs[position]
            val itemView: ViewGroup = getChildAt(position) as ViewGroup
            bindTabView(data, itemView)

            tabSelectListener?.onTabSelected(currentItem, preTabIndex)
        }
    }

    fun setTabs(tabs: List<BottomTabItem>, selectIndex: Int) {
        mTabs.clear()
        mTabs.addAll(tabs)
        removeAllViews()
        // This is set before the children are built so bindTabView draws the chosen tab as
        // selected. No listener callback fires here.
        currentItem = selectIndex
        for (tab in mTabs) {
            setUpTabInternal(tab)
        }
    }

    private fun setUpTabInternal(tab: BottomTabItem) {
        val container = LayoutInflater.from(context)
            .inflate(R.layout.main_layout_tab_item, this, false) as ViewGroup
        bindTabView(tab, container)
        val icon = container.findViewById<View>(R.id.iv_icon)
        container.setOnClickListener(ClickListenerWrapper(container, icon) {
            // The check runs only when a listener is attached: tapping position 1 while logged out
            // opens login and leaves the selection unchanged.
            tabSelectListener?.let {
                // the tab at position 1 needs a logged-in user
                if (tab.position == 1 &&
                    !ServiceLocator.getService(ILoginService::class.java).isLogin(context)
                ) {
                    Bundle().putBoolean("key_need_next_after_login", false)
                    LoginRouter.createLoginIntent(context, false, false, false)?.open()
                    return@ClickListenerWrapper
                }
            }
            selectTab(tab.position)
        })

        // Width 0 with weight 1 splits the bar evenly among all tabs.
        val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            weight = 1F
        }
        addView(container, lp)
    }

    fun bindTabView(tab: BottomTabItem, container: ViewGroup) {
        container.findViewById<ImageView>(R.id.iv_icon)?.apply {
            when (tab.position) {
                currentItem -> {
                    // A null icon resource becomes 0, which removes the background.
                    setBackgroundResource(tab.selectedIconRes ?: 0)
                }
                else -> {
                    setBackgroundResource(tab.unselectedIconRes ?: 0)
                }
            }
        }
        container.findViewById<TextView>(R.id.tv_title)?.apply {
            text = tab.text
            when (tab.position) {
                currentItem -> {
                    setTextColor(tab.selectedColor)
                }
                else -> {
                    setTextColor(tab.unselectedColor)
                }
            }
        }
    }

}
