/*
 * Shows a fixed list of education boards as a login step and decides what tapping one does.
 * onCreateView reads the arguments written by newInstance, so fromDetail, listener and enterFrom
 * are set before onActivityCreated builds the toolbar, list and adapter. If a LoginDialogParams
 * listener was found in TaskCache, a tap hands the chosen board to it through
 * BoardItemClickListener. Without one, a tap opens LoginSelectClassFragment inside LoginActivity.
 * Event registration follows onStart and onStop, and getPage tags tracking with the current login
 * state.
 */
package account.login.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.dialog.LoginDialogParams
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.util.invisible
import app.common.util.registerEvents
import app.common.util.unregisterEvents
import app.detail.source.SourceType
import app.lookup.TaskCache
import app.login.store.LoginSession
import app.profile.model.ProfileBoardSelectData
import app.service.locator.ServiceLocator
import app.settings.ab.AbSettingsGate
import a.r.a.track.PageInfo
import app.util.DensityUtils
import account.personal.ability.select.SelectAdapter
import account.personal.ability.select.SpacingItemDecoration
import app.main.business.account.profile.classcode.getBoardCode
import com.bytedance.common.utility.Logger
import com.fenrozo.business.account.login.page.LoginActivity
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.account_login_board_select.*

class LoginSelectBoardFragment : BaseFragment() {
    /**
     * 是否来自于详情页
     */
    var fromDetail: Boolean = false
    // Looked up from TaskCache by the id in the arguments. It stays null when that id is 0 or
    // less, and then taps go to the next page instead.
    @JvmField
    var listener: LoginDialogParams? = null

    // Board id to preselect: onActivityCreated flags every item whose bizId equals it, and null
    // leaves every item unselected.
    var selectedBoard: Int? = null

    var enterFrom = SourceType.DEFAULT
    // BoardItemClickListener indexes this list with the adapter position, so it must be the same
    // list, in the same order, that was given to the adapter.
    var boardItems: List<ProfileBoardSelectData> = arrayListOf()

    override fun onStart() {
        super.onStart()
        Logger.i("account-LoginSelectBoardFragment", "onStart")
        registerEvents(this)
    }

    override fun onStop() {
        super.onStop()
        Logger.i("account-LoginSelectBoardFragment", "onStop")
        unregisterEvents(this)
    }

    // Opens the class page only when the host activity is a LoginActivity; under any other host
    // the call does nothing.
    fun showNextPage() {
        val newFragment = LoginSelectClassFragment()
        val context = this.activity
        if (context is LoginActivity) {
            context.showLoginFragment(newFragment)
        }
    }

    // Creates the PageInfo once and then reuses it. is_login is rewritten on every call, as 1 when
    // logged in and 0 otherwise, so it reflects the login state at the moment of reading.
    override fun getPage(): PageInfo? {
        this.run {
            if (currentPage != null) return@run
            currentPage = PageInfo.create("new_board_choose")
        }
        currentPage?.run {
            params.map.put(
                "is_login", if (ServiceLocator.getService(ILoginService::class.java)
                        .isLogin(BaseApplication.appContext)
                ) 1 else 0
            )
        }

        return currentPage
    }

    fun createBoardItem(itemRes: Int): ProfileBoardSelectData {
        return ProfileBoardSelectData(
            resources.getString(itemRes),
            itemRes,
            getBoardCode(itemRes)
        )

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Records step 1 in LoginSession before any view setup.
        LoginSession.setLoginSteps(1)
        Logger.i("account-LoginSelectBoardFragment", "onActivityCreated")
        // Entries from the library source hide the toolbar's first right item and show a black
        // back icon.
        if (enterFrom == SourceType.LIBRARY) {
            tool_bar.apply {
                setRightFirstVisible(false)
                setLeftIcon(
                    true,
                    ContextCompat.getDrawable(BaseApplication.appContext, R.drawable.ui_standard_back_icon_black)
                )
            }
        }
        tool_bar.apply {
            setRightTextClick { resetState(); showNextPage() }
            // When opened from the detail page, back closes the whole activity instead of going
            // back one step.
            setLeftIconClick {
                if (fromDetail) {
                    resetState()
                    activity?.finish()
                    return@setLeftIconClick
                }
                getActivity()?.onBackPressed()
            }
            // The detail path also hides the left toolbar area.
            if (fromDetail) {
                leftLayout?.invisible()
            }
        }
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_class_list?.apply {
            setLayoutManager(layoutManager)
        }
        // Item spacing is 16dp, converted to pixels for the screen density.
        val space = DensityUtils.dp2px(BaseApplication.appContext, 16f).toInt()
        recycler_class_list?.apply {
            (addItemDecoration(
                SpacingItemDecoration(
                    space
                )
            ))
        }

        boardItems = arrayListOf(
            createBoardItem(R.string.account_board_central_board),
            createBoardItem(R.string.account_board_icse),
            createBoardItem(R.string.account_board_up_board),
            createBoardItem(R.string.account_board_bihar_board),
            createBoardItem(R.string.account_board_madhya_pradesh_board),
            createBoardItem(R.string.account_board_rajasthan_board),
            createBoardItem(R.string.account_board_maharashtra_board),
            createBoardItem(R.string.account_board_haryana_board_state_board),
            createBoardItem(R.string.account_board_other_state_board),
        )
        selectedBoard?.let {
            for (i in boardItems.indices) {
                if (boardItems[i].bizId == it) {
                    boardItems[i].isSelect = true
                }
            }
        }
        val mAdapter = SelectAdapter(
            activity, boardItems,
            R.layout.account_common_board_select_item, false
        )
        // The presence of a listener picks the mode: with one, a tap returns the board to it;
        // without one, a tap moves on to class selection.
        if (listener != null) {
            mAdapter.setItemClickListener(BoardItemClickListener(this))
        } else {
            mAdapter.setItemClickListener(boardSelectListener)
        }
        recycler_class_list?.apply {
            setAdapter(mAdapter)
        }

        // Sets the suffix of the page counter: three pages when isLanguageEnabled is on, two
        // otherwise.
        if (AbSettingsGate.isLanguageEnabled) {
            tv_page_count?.apply {
                text = "/3"
            }
        } else {
            tv_page_count?.apply {
                text = "/2"
            }
        }


    }

    /**
     * 选择board
     */
    var boardSelectListener = object : SelectAdapter.OnItemClickListener {


        // Used only when no listener was supplied; the tapped position is not read, and the flow
        // goes straight to the class page.
        override fun onItemClick(position: Int) {
            resetState()
            showNextPage()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        arguments?.run {
            fromDetail = getBoolean("from_detail", false)
            val id = getInt("args_listener")
            // newInstance stores 0 for a null listenerId, so only positive ids are looked up.
            if (id > 0) {
                listener = TaskCache.getCache<LoginDialogParams>(id)
            }
            val origin = getInt("enter_from", 0)

            // enter_from holds an ordinal; an unknown value such as 99 matches nothing, and
            // enterFrom keeps DEFAULT.
            val value = SourceType.values().firstOrNull() {
                it.ordinal == origin
            }
            if (value != null) {
                enterFrom = value
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun resetState() {
    }

    companion object {
        /**
         * @param from 素材来源
         */
        fun newInstance(
            fromDetail: Boolean, listenerId: Int?, from: SourceType
        ): BaseFragment {
            // Packs the values as fragment arguments so they survive recreation; onCreateView
            // reads them back under the same keys.
            return LoginSelectBoardFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("from_detail", fromDetail)
                bundle.putInt("args_listener", listenerId ?: 0)
                bundle.putInt("enter_from", from.ordinal)
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.account_login_board_select
    }

    override fun getEventName(): String? {
        return "new_info_board_show"
    }
}
