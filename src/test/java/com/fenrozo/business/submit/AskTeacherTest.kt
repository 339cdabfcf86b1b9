package com.fenrozo.business.submit

import android.graphics.Bitmap
import backend.AppPageTest
import backend.waitFor
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.cashier.CashierSdk
import app.service.locator.ServiceLocator
import com.fenrozo.business.submit.tutoring.AskTeacherActivity
import com.fenrozo.commonbusiness.service.submit.ISubmitService
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import submit.succeed.GradeClassSelectDialog
import java.io.File
import java.io.FileOutputStream

/** D7 (with D6's grade and subject choice): a signed-in student asks a teacher a paid question; the unpaid pay panel leaves it unpaid. */
@RunWith(RobolectricTestRunner::class)
class AskTeacherTest : AppPageTest() {

    @After
    fun resetCashier() {
        CashierSdk.getInstance().reset()
    }

    private fun clickRow(list: RecyclerView, position: Int) {
        row(list, position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun paidQuestionIsSubmittedAndTheUnpaidPanelKeepsThePageOpen() {
        backend.store.set("question_price", "990")
        signIn()

        val picture = File(app.cacheDir, "question.jpeg")
        FileOutputStream(picture).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        // a page hands the question's picture and text on, with video answering chosen
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServiceLocator.getService(ISubmitService::class.java).startSubmitActivity(home, picture.absolutePath, "Help with 3x = 9", "home", 1, null)
        val ask = started(AskTeacherActivity::class.java)
        waitFor { backend.store.list("uploads").size == 1 }
        waitFor { !ask.needUpload }

        // grade and subject from the selector
        ask.findViewById<View>(R.id.tv_select_grade_class).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val selector = ask.supportFragmentManager.fragments.first { it is GradeClassSelectDialog } as GradeClassSelectDialog
        clickRow(selector.requireView().findViewById(R.id.rv_select_grade_list), 0)
        clickRow(selector.requireView().findViewById(R.id.rv_select_class_list), 0)
        selector.requireView().findViewById<View>(R.id.tv_btn_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(selector.selectedGrade, ask.selectedGrade)
        waitFor { ask.findViewById<TextView>(R.id.tv_ask_price).text.toString() == "¥9.90" }

        ask.findViewById<View>(R.id.tv_ask_question_next).performClick()
        waitFor { backend.store.list("questions").size == 1 }
        val question = backend.store.list("questions")[0]
        assertEquals(backend.store.list("uploads")[0].get("tosKey").asString, question.getAsJsonArray("pics")[0].asString)
        assertEquals("Help with 3x = 9", question.get("info").asString)
        assertEquals(1, question.get("answerType").asInt)

        // the pay panel opens; the student leaves it without paying
        waitFor { CashierSdk.getInstance().observer != null }
        CashierSdk.getInstance().setResultCode(104).callbackResult()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.submit_confirm_payment_failed), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.text).text.toString())
        assertFalse(ask.isFinishing)
    }
}
