/*
 * Builds the debug panel: a list of switch, click and input rows, each bound to this fragment,
 * shown only on test channels. kvStore is the shared state: the binders read their keys from it
 * and their listeners write the same keys back. loadSolution turns a typed id into an item-detail
 * request. It does the network work on the network scheduler, then opens either the solution
 * detail page or the debug question list on the main thread. Pending requests live in disposables
 * until onDestroy. getKeyHash returns the Base64 SHA digest of the first signing certificate, or
 * null.
 */
package app.debug

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.base.ui.GlobalFlags
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.common.util.getItemDetail
import app.common.util.homesubmit.toSolutionItem
import app.detail.model.SolutionDetailParams
import app.list.adapter.ListAdapter
import app.list.adapter.ListItem
import app.list.adapter.UpdateMode
import app.router.Router
import app.service.locator.ServiceLocator
import app.ui.toast.ToastUtils
import app.util.keva.KevaManager
import app.env.MetaReader
import com.bytedance.common.utility.Logger
import com.welsato.h.item.proto.PB_Item
import com.fenrozo.business.debug.DebugClickItem
import com.fenrozo.business.debug.DebugInputItem
import com.fenrozo.business.debug.DebugSwitchItem
import com.fenrozo.commonbusiness.feed.allfeed.paging.PagingLinearLayoutManager
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.solution.ISolutionService
import com.ss.android.common.applog.AppLog
import com.ss.android.tutoring.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import unnamed.DebugActionClickHandler
import unnamed.DebugTaskRunner
import unnamed.EditTextAction

class DebugPanelFragment : BaseFragment() {

    /**
     * Found through the activity rather than the fragment view; onActivityCreated must run before
     * any use.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Assigned only after all rows are set, from the local adapter built in onActivityCreated.
     */
    lateinit var adapter: ListAdapter

    /**
     * Holds loadSolution's subscriptions so onDestroy can drop them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Opened at construction, so binders can read it as soon as rows bind; ForceUploadBinder and
     * ForceUploadListener, for example, share "key_force_upload_fail" here.
     */
    val kvStore = KevaManager.openRepo(
        BaseApplication.getAppContext(), "debug_kv"
    )

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.debug_panel_layout
    }

    /**
     * Looked up with activity.findViewById, so the first view with that id anywhere in the
     * activity is the one used.
     */
    lateinit var didTextView: AppCompatTextView
    lateinit var uidTextView: AppCompatTextView


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // activity!! throws if the fragment is detached at this point.
        recyclerView = activity!!.findViewById(R.id.rv_debug_panel)

        didTextView = activity!!.findViewById(R.id.tv_did)
        uidTextView = activity!!.findViewById(R.id.tv_uid)
        CommonUtils.applyStatusBarPadding(activity, view?.findViewById<RelativeLayout>(R.id.root_view))
        val did = AppLog.getServerDeviceId()
        val uid = ServiceLocator.getService(ILoginService::class.java).getUserId(BaseApplication.getAppContext())
        didTextView.text = String.format(getString(R.string.debug_did), did)
        uidTextView.text = String.format(getString(R.string.debug_uid), uid)
        CommonUtils.setOnClickListenerSafe(didTextView, unnamed.ClipboardCopier(0, did))
        CommonUtils.setOnClickListenerSafe(uidTextView, unnamed.ClipboardCopier(1, uid))
        // This local shadows the adapter field until the assignment after setItems.
        val adapter = ListAdapter()
        val items = ArrayList<ListItem>()

        // Rows appear in the order they are added to items.
        items.add(DebugSwitchItem(BoeEnvBinder(this)))
        items.add(DebugSwitchItem(NoCheckUpdateBinder(this)))
        items.add(
            DebugSwitchItem(
                ChinaTelecomBinder(this)
            )
        )
        items.add(DebugClickItem(getText(R.string.debug_clear_did), DebugTaskRunner.uuidTask))
        items.add(DebugClickItem(getText(R.string.debug_update_did), DebugTaskRunner.logTask))
        // Hard-coded label, not a string resource.
        items.add(DebugClickItem("触发OOM(小心使用)", DebugTaskRunner.oomTask))
        items.add(
            DebugSwitchItem(
                VideoPreloadBinder(this)
            )
        )
        items.add(
            DebugSwitchItem(
                HelpCenterSwitchBinder(this)
            )
        )
        items.add(
            DebugSwitchItem(
                VideoDebugLayerBinder(this)
            )
        )
        items.add(
            DebugSwitchItem(
                ForceLibraryUpdateBinder(this)
            )
        )
        // The first EditTextAction argument differs on each input row, 0 to 5 across the list; 4
        // is used here with an empty starting value.
        items.add(
            DebugInputItem(getText(R.string.debug_ws_url), "", EditTextAction(4, this))
        )
        // The starting text is the stored "tea_url", or the default event host resource; the !!
        // throws if the store returns null despite that default.
        items.add(
            DebugInputItem(
                getText(R.string.debug_tea_url), kvStore.getString("tea_url", getString(
                    R.string.debug_default_event_host))!!, EditTextAction(5, this)
            )
        )
        // Here a null read falls back to an empty string instead of throwing.
        items.add(
            DebugInputItem(
                getText(R.string.debug_boe_header),
                kvStore.getString("key_boe_header", "") ?: "",
                EditTextAction(0, this)
            )
        )
        items.add(
            DebugSwitchItem(
                PpeSwitchBinder(this)
            )
        )
        // This row and the next start empty and use indices 1 and 2.
        items.add(
            DebugInputItem(
                getText(R.string.debug_question_item_id), "", EditTextAction(1, this)
            )
        )
        items.add(
            DebugInputItem(
                getText(R.string.debug_question_item_id_to_list),
                "",
                EditTextAction(2, this)
            )
        )

        items.add(
            DebugSwitchItem(
                ForceUploadBinder(this)
            )
        )

        items.add(
            DebugSwitchItem(SubmitDebugBinder(this))
        )

        items.add(
            DebugClickItem(
                getText(R.string.debug_installed_dynamic_feature), DebugTaskRunner.installedFeaturesTask
            )
        )



        // DebugActionClickHandler rows use indices 0, 1 and 2, each paired with this fragment.
        items.add(DebugClickItem("开启FPS监测窗口", DebugActionClickHandler(0, this)))

        items.add(
            DebugInputItem(
                getText(R.string.debug_broswer_page),
                "",
                EditTextAction(3, this)
            )
        )

        items.add(
            DebugSwitchItem(
                AlwaysShowRatingBinder(this)
            )
        )

        items.add(
            DebugClickItem(
                getText(R.string.debug_copy_key_hash_for_facebook),
                DebugActionClickHandler(1, this)
            )
        )
        items.add(DebugClickItem("跳到人工答疑详情页", DebugActionClickHandler(2, this)))
        // FullUpdate replaces whatever the adapter held with this list.
        adapter.setItems(items, UpdateMode.FullUpdate)
        this.adapter = adapter
        val appContext = BaseApplication.getAppContext()
        // The channel check runs once per process: isForeground becomes true afterwards, so later
        // panels reuse the stored result. For example, channel "automation" gives true, while any
        // other value, or null, gives false.
        if (!GlobalFlags.isForeground) {
            val channel = MetaReader.getInstance(appContext).getValue("meta_umeng_channel")
            GlobalFlags.isInitialized =
                channel == "local_test" ||
                        channel == "automation"
            GlobalFlags.isForeground = true
        }
        Logger.i("ChannelUtil", "isDebugEnable: ${GlobalFlags.isInitialized}")

        // The debug list is only shown on test channels
        if (GlobalFlags.isInitialized) {
            // Without this the RecyclerView has no adapter and stays empty, but it still gets a
            // layout manager below.
            recyclerView.adapter = adapter
        }
        recyclerView.layoutManager = PagingLinearLayoutManager(requireActivity())
    }


    @SuppressLint("CheckResult")
    fun loadSolution(text: String, load2debugList: Boolean = false) {
        try {
            val req = PB_Item.GetItemDetailReq()
            req.itemId = text.toLong()
            disposables.add(
                CommonUtils.getItemDetail(req)
                    .subscribeOn(
                        AppExecutors.networkScheduler
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Only error code 0 acts. A null baseResp or error makes the comparison
                        // false, so nothing opens and no toast appears.
                        if (it.baseResp?.error?.code == 0) {
                            // entity is null when the response has no item, and the null is still
                            // put into the bundle.
                            val entity = it.item?.let { item ->
                                CommonUtils.toSolutionItem(
                                    item,
                                    it.baseResp!!.logId
                                )
                            }
                            val bundle = Bundle()
                            bundle.putParcelable(
                                "solution_item_entity",
                                entity
                            )
                            // load2debugList chooses the "//debug/question_list" route with the
                            // debug flag in its extras; otherwise the detail page opens with
                            // isDebug = true.
                            if (load2debugList) {
                                bundle.putBoolean("key_solution_is_debug", true)
                                Router.build(requireActivity(), "//debug/question_list").run {
                                    // Extras are copied into the route's intent before open(), so
                                    // the target receives them.
                                    intent.putExtras(bundle)
                                    open()
                                }
                            } else {
                                // context!! requires the fragment to still be attached when the
                                // response arrives.
                                ServiceLocator.getService(ISolutionService::class.java)
                                    .enterSolutionDetailActivity(
                                        context!!,
                                        SolutionDetailParams(
                                            entity,
                                            isDebug = true
                                        )
                                    )
                            }
                        }
                    }, { ToastUtils.show("error:${it.message}") })
            )
        } catch (t: Throwable) {
            ToastUtils.show("input error:${t.message}")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes pending requests, so their callbacks do not run after destruction; the
        // container stays usable.
        disposables.clear()
    }

    /**
     * Only signatures[0] is hashed, so with several signers the others are ignored.
     */
    fun getKeyHash(): String? {
        try {
            val packageInfo = activity!!.packageManager.getPackageInfo(
                BaseApplication.getAppContext().packageName,
                PackageManager.GET_SIGNATURES
            )
            val signatures = packageInfo.signatures
            // An empty signature array falls through to the null return, as do the two caught
            // exceptions; any other exception propagates.
            if (signatures.isNotEmpty()) {
                val signature = signatures[0]
                // "SHA" resolves to SHA-1, the 20-byte digest the encoding comment below relies
                // on.
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                // Base64.DEFAULT ends with a newline. A 20-byte digest gives 28
                // characters plus "\n".
                val hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT)
                Logger.d("KeyHash:", hashKey)
                return hashKey
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }
        return null
    }
}
