/*
 * Returns new, empty Fragments for both screens, ignoring their arguments.
 */
package com.fenrozo.commonbusiness.service.home

import android.view.View
import androidx.fragment.app.Fragment

class HomeServiceNoop : IHomeService {

    override fun getHomeFragment(showHomeTitle: Boolean): Fragment {
        return Fragment()
    }

    override fun getOrderListFragment(orderListPage: Int, select: Boolean): Fragment {
        return Fragment()
    }

    /**
     * Both mask getters return null, so callers must handle a missing view.
     */
    override fun generateMaskView(): View? {
        return null
    }

    override fun getCacheMaskView(): View? {
        return null
    }
}
