package com.fenrozo.business.account.realname

import android.app.Activity
import android.os.Looper
import app.service.locator.ServiceLocator
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.commonbusiness.service.account.ICertCallback
import com.fenrozo.commonbusiness.service.account.IRealNameService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
class RealNameServiceTest {

    /** B9: the identity check the JS bridge starts ends, without face capture here, as not verified. */
    @Test
    fun startCertAnswersTheCallerThatVerificationIsUnavailable() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val service = ServiceLocator.getService(IRealNameService::class.java)
        assertTrue(service is RealNameServiceImpl)
        val results = ArrayList<JSONObject?>()
        service.startCert(activity, object : ICertCallback {
            override fun onCertResult(result: JSONObject?) {
                results.add(result)
            }
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, results.size)
        val result = results[0]
        assertNotNull(result)
        assertEquals(-1001, result!!.getInt("n_error_code"))
        assertEquals("identity verification is not available", result.getString("n_error_msg"))
    }
}
