/*
 * A bottom sheet offering three photo actions: view, pick and take. onViewCreated attaches one
 * shared listener to the three rows, and that listener picks the action by row id. Each action
 * casts listener to ProfilePresenterBinding, calls the matching method on its profileView, then
 * calls dismiss on its presenter. While listener is null, a tap does nothing.
 */
package account.userinfo.dialog

import account.avatar.ProfilePresenterBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.common.util.CommonUtils
import com.bytedance.common.utility.Logger
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ss.android.tutoring.R

class PhotoSelectMenuFragment : BottomSheetDialogFragment() {
    /**
     * Must be a ProfilePresenterBinding, because each click casts to it and any other
     * implementation throws ClassCastException.
     */
    var listener: PhotoSelectMenuListener? = null

    private val clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // A null view gives a null id, which matches no row, so the tap is ignored.
            val id = v?.id
            if (id == R.id.linear_view_photo) {
                listener?.let {
                    Logger.i("account-PersonalDetailFragment", "onViewPhoto")
                    (it as ProfilePresenterBinding).profileView.viewPhoto()
                    (it as ProfilePresenterBinding).presenter.dismiss()
                }
            } else if (id == R.id.linear_select_photo) {
                listener?.let {
                    Logger.i("account-PersonalDetailFragment", "onSelectPhoto")
                    (it as ProfilePresenterBinding).profileView.selectPhoto()
                    (it as ProfilePresenterBinding).presenter.dismiss()

                }
            } else if (id == R.id.linear_take_photo) {
                listener?.let {
                    Logger.i("account-PersonalDetailFragment", "onTakePhoto")
                    (it as ProfilePresenterBinding).profileView.takePhoto()
                    (it as ProfilePresenterBinding).presenter.dismiss()

                }
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A row missing from the layout is skipped by the safe call and gets no listener.
        view?.findViewById<LinearLayout>(R.id.linear_view_photo)?.let {
            CommonUtils.setOnClickListenerSafe(it, clickListener)
        }
        view?.findViewById<LinearLayout>(R.id.linear_select_photo)?.let {
            CommonUtils.setOnClickListenerSafe(it, clickListener)
        }
        view?.findViewById<LinearLayout>(R.id.linear_take_photo)?.let {
            CommonUtils.setOnClickListenerSafe(it, clickListener)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.account_common_dialog_menu, container)
    }

    /**
     * Declares no methods; the listener is used only through the cast to ProfilePresenterBinding.
     */
    interface PhotoSelectMenuListener {

    }
}
