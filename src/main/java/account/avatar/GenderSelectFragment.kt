/*
 * Lets the user pick a gender from a two-row list and saves the choice. onActivityCreated builds
 * the male and female rows, marks the one that matches the current user's stored gender, and gives
 * them to an adapter whose clicks go to itemClickListener. Tapping an unselected row moves the
 * check mark, shows the loading view and passes a UserEntity to GradeRepository.saveUser, with
 * GenderSaveSuccessConsumer and UpdateGenderErrorConsumer as callbacks. The isUpdating flag, set
 * by the first click, makes later clicks do nothing while it stays set. onStop hides any loading
 * view that is still showing.
 */
package account.avatar

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import a.r.a.track.PageInfo
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.util.CommonUtils
import app.db.entity.UserEntity
import app.profile.model.ProfileGenderSelectData
import app.service.locator.ServiceLocator
import app.solution.teacher.GradeRepository
import app.ui.decor.ListDividerDecoration
import account.personal.ability.select.SelectAdapter
import com.bytedance.common.utility.Logger
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.tutoring.R

class GenderSelectFragment : BaseFragment() {

    /**
     * Row models in display order: index 0 is male and index 1 is female. The adapter is given
     * this list, and clicks edit its items in place before notifying the adapter.
     */
    var genderItems: MutableList<ProfileGenderSelectData> = mutableListOf()

    /**
     * Once a click sets this, later clicks are ignored until something else clears it.
     */
    @Volatile
    var isUpdating = false

    val itemClickListener = object : SelectAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            if (!isUpdating) {
                isUpdating = true
                // Tapping the row that is already selected saves nothing and just leaves the
                // screen.
                if (genderItems[position].isSelect) {
                    popBack()
                } else {
                    // This is a single choice, so every row is cleared before the tapped one is
                    // marked, and then the list is redrawn.
                    for (item in genderItems) {
                        item.isSelect = false
                    }
                    genderItems[position].isSelect = true
                    val recyclerView: RecyclerView? =
                        view?.findViewById(R.id.recycler_list)
                    val adapter: RecyclerView.Adapter<*>? = recyclerView?.adapter
                    adapter?.notifyDataSetChanged()

                    val loadingView2: CommonLoadingView? =
                        view?.findViewById(R.id.loading_view)
                    loadingView2?.setLoading(true)
                    // Maps the row to the stored gender code. Position 0 (male) gives 1 and
                    // position 1 (female) gives 2, which are the same codes checked when the rows
                    // were built.
                    val gender = if (position == 0) {
                        1
                    } else {
                        2
                    }
                    // Only the gender field is filled in. The success callback hides the loading
                    // view and pops back.
                    GradeRepository.saveUser(
                        UserEntity(gender = gender),
                        GenderSaveSuccessConsumer(this@GenderSelectFragment),
                        UpdateGenderErrorConsumer(this@GenderSelectFragment)
                    )
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.account_personal_gender_select
    }

    /**
     * System back is consumed here and turned into the same back-stack pop as the toolbar icon.
     */
    override fun shouldInterceptBack(): Boolean {
        popBack()
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.i("account-LoginSelectGenderFragment", "onActivityCreated")
        requireView()
            .findViewById<CommonToolBar>(R.id.tool_bar)
            .setLeftIconClick { popBack() }
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        view
            ?.findViewById<RecyclerView>(R.id.recycler_list)
            ?.layoutManager = linearLayoutManager
        view
            ?.findViewById<RecyclerView>(R.id.recycler_list)
            ?.addItemDecoration(
                ListDividerDecoration(
                    context!!,
                    RecyclerView.VERTICAL,
                    16F, 16F, 16F, 24F,
                    0
                )
            )
        // The rows are rebuilt on each onActivityCreated. A row starts selected only if the
        // current user's gender equals its code, so a gender other than 1 or 2 leaves both rows
        // unchecked.
        genderItems = mutableListOf()
        (genderItems as ArrayList<ProfileGenderSelectData>).add(
            ProfileGenderSelectData(
                BaseApplication.instance.getString(R.string.account_profile_gender_male), 0,
                1, GradeRepository.currentUser.gender == 1
            )
        )
        (genderItems as ArrayList<ProfileGenderSelectData>).add(
            ProfileGenderSelectData(
                BaseApplication.instance.getString(R.string.account_profile_gender_female), 0,
                2, GradeRepository.currentUser.gender == 2
            )
        )
        val adapter = SelectAdapter(
            activity as Activity?,
            genderItems,
            R.layout.account_common_gender_select_item,
            true
        )
        adapter.setItemClickListener(itemClickListener)
        view
            ?.findViewById<RecyclerView>(R.id.recycler_list)
            ?.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        Logger.i("account-LoginSelectGenderFragment", "onStart")
        CommonUtils.onPageStart(this)
    }

    override fun onStop() {
        super.onStop()
        Logger.i("account-LoginSelectGenderFragment", "onStop")
        CommonUtils.onPageStop(this)
        hideLoading()
    }

    /**
     * The lookup is null-checked, so this does nothing once the view is gone. The success consumer
     * also calls it.
     */
    fun hideLoading() {
        view
            ?.findViewById<CommonLoadingView>(R.id.loading_view)
            ?.setLoading(false)
    }

    fun popBack() {
        // Pops only when there is a back stack entry to return to
        if (fragmentManager?.backStackEntryCount != 0) {
            fragmentManager?.popBackStack()
        }
    }

    /**
     * The tracking page is created once and then reused. is_login is rewritten on every call, so
     * it reflects the login state at that moment: 1 if logged in, 0 if not.
     */
    override fun getPage(): PageInfo? {
        if (currentPage == null) {
            currentPage =
                PageInfo.create("me_language_choose")
        }
        currentPage?.run {
            params.values.put("is_login",
                if (ServiceLocator.getService(ILoginService::class.java)
                        .isLogin(BaseApplication.instance)
                ) {
                    1
                } else {
                    0
                }
            )
        }
        return currentPage
    }

    override fun getEventName(): String {
        return "page_show"
    }
}
