/*
 * Displays one banner page. It reads an OperateBannerWrapper from its arguments, applies its
 * background, icon, text, text colour and arrow to the layout, and routes clicks by operateType.
 * Instances are meant to come from newInstance, which stores the wrapper under the same key
 * onViewCreated reads.
 */
package app.home.operate

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.util.setOnClickListenerSafe
import app.service.locator.ServiceLocator
import app.dorveria.RouteLauncher
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.ss.android.tutoring.R

class OperateBannerFragment : BaseFragment() {

    private lateinit var wrapper : OperateBannerWrapper

    override fun getLayoutId(): Int = R.layout.include_item_operate_banner

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Without the argument it falls back to a wrapper equal to the adapter's first item,
        // operateType 0.
        wrapper = arguments?.getParcelable("operate_item_data")
                        ?: OperateBannerWrapper(
                            0,
                            R.drawable.xml_bg_corner_8_solid_gradient_green_ripple,
                            R.drawable.icon_operate_buy_card_bag,
                            R.string.operate_buy_card_bag,
                            R.color.text_green,
                            R.drawable.icon_operate_green_arrow
                        )

        val rootView = view.findViewById<RelativeLayout>(R.id.operate_layout_root_view)
        rootView.setBackgroundResource(wrapper.bgResId)
        rootView.setOnClickListenerSafe {
            // Type 0 opens the VIP page with the user's grade group and a "homepage" source, type
            // 1 opens the student page, and any other type does nothing.
            when(wrapper.operateType){
                0 -> RouteLauncher.openVipPage(requireContext(), ServiceLocator.getService(IUserService::class.java).getGradeGroup(), "homepage").open()
                1 -> RouteLauncher.openStudentPage(requireContext()).open()
            }
        }

        val ivIcon = view.findViewById<ImageView>(R.id.operate_iv_icon)
        ivIcon.setImageResource(wrapper.iconResId)

        val tvContent = view.findViewById<TextView>(R.id.operate_tv_content)
        tvContent.setText(wrapper.textContentResId)
        // The colour resource is resolved against the application context, not the fragment's.
        tvContent.setTextColor(ContextCompat.getColor(BaseApplication.appContext, wrapper.textColorResId))

        val ivArrow = view.findViewById<ImageView>(R.id.operate_iv_arrow)
        ivArrow.setImageResource(wrapper.arrowResId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(wrapper: OperateBannerWrapper): OperateBannerFragment {
            val fragment = OperateBannerFragment()
            val args = Bundle()
            // Keeping the wrapper in arguments lets it survive the fragment being recreated by its
            // manager.
            args.putParcelable("operate_item_data", wrapper)
            fragment.arguments = args

            return fragment
        }
    }
}
