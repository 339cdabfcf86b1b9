/*
 * Fills the login store as a signed-in user with a chosen role, login steps and an inbox cursor,
 * checks the getters read them back, then clears the session and checks each key is written back
 * to its logged-out value.
 */
package app.login.store

import com.fenrozo.business.main.LegendApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
class LoginSessionTest {

    @Test
    fun clearSessionPutsEveryAccountKeyBackToLoggedOut() {
        val sp = LoginSession.getSp()
        sp.putBoolean("is_login", true)
        sp.putLong("userid", 42L)
        sp.putString("sessionkey", "session-42")
        sp.putString("mobile", "13800138000")
        sp.putLong("key_inbox_cursor", 7L)
        LoginSession.setRoleChosen(true)
        LoginSession.setLoginSteps(3)
        assertEquals(42L, LoginSession.getUserId())
        assertEquals("session-42", LoginSession.getSessionKey())
        assertTrue(LoginSession.isRoleChosen())

        LoginSession.clearSession()

        // Each read passes a default unlike the expected value, so a key that is only removed, not
        // written back, makes the assertion fail.
        assertFalse(sp.getBoolean("is_login", true))
        assertEquals(0L, LoginSession.getUserId())
        assertEquals("", LoginSession.getSessionKey())
        assertEquals("", sp.getString("mobile", null))
        assertFalse(LoginSession.isRoleChosen())
        assertEquals(0, sp.getInt("key_login_steps", -5))
        // the inbox cursor goes back to -1, not 0
        assertEquals(-1L, sp.getLong("key_inbox_cursor", 0L))
    }
}
