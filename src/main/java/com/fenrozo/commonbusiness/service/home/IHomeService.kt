/*
 * Declares two fragment factories and two nullable mask-view getters: one generates a view and one
 * returns a cached one.
 */
package com.fenrozo.commonbusiness.service.home

import android.view.View
import androidx.fragment.app.Fragment

interface IHomeService {

    fun getHomeFragment(showHomeTitle : Boolean) : Fragment
    fun getOrderListFragment(orderListPage: Int, select: Boolean) : Fragment
    fun generateMaskView(): View?
    fun getCacheMaskView(): View?

}
