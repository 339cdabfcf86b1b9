/*
 * Builds the keyboard with no attributes and records what its key and done listeners receive. Key
 * codes are fed to onKey directly rather than through touches. The digit layout is checked first,
 * then the done layout after switchToDoneKeyboard and showDoneKey.
 */
package com.android.ttcjpaysdk.view

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The pay password keyboard: what each key hands to the password field. */
@RunWith(RobolectricTestRunner::class)
class TTCJPayKeyboardViewTest {

    @Test
    fun keysTypeDigitsDeleteAndFinishOnlyWhereTheLayoutAllows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val keyboard = TTCJPayKeyboardView(activity, null)
        val typed = StringBuilder()
        var deletes = 0
        var dones = 0
        keyboard.setOnKeyListener(object : TTCJPayKeyboardView.OnKeyListener {
            override fun onInput(text: String) {
                typed.append(text)
            }

            override fun onDelete() {
                deletes++
            }
        })
        keyboard.setOnDoneListener(object : TTCJPayKeyboardView.OnDoneListener {
            override fun onDone() {
                dones++
            }
        })

        // The digit layout: ten digits, the extra key (-10) and delete (-5).
        val codes = keyboard.keyboard.keys.map { it.codes[0] }
        // In key order the codes are 49 to 57, the extra key, 48 and delete; the asserts below
        // show 49 and 48 typing "1" and "0".
        assertEquals(listOf(49, 50, 51, 52, 53, 54, 55, 56, 57, -10, 48, -5), codes)

        keyboard.onKey(49, null)
        keyboard.onKey(48, null)
        keyboard.onKey(-5, null)
        // An unknown code is ignored: the typed text stays "10" and the delete count stays at 1.
        keyboard.onKey(-300, null)
        assertEquals("10", typed.toString())
        assertEquals(1, deletes)

        // The extra key does nothing until the done key is shown.
        keyboard.onKey(-10, null)
        assertEquals(0, dones)
        assertEquals("10", typed.toString())

        keyboard.switchToDoneKeyboard()
        keyboard.showDoneKey()
        // After both calls above, -4 calls onDone once, and the current layout holds a -4 key.
        keyboard.onKey(-4, null)
        assertEquals(1, dones)
        assertEquals(true, keyboard.keyboard.keys.any { it.codes[0] == -4 })
    }
}
