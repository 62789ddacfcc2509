/*
 * Checks both outcomes of the login form in one run. An empty domain is refused with a toast and
 * leaves SIP unregistered, and the default account then registers and opens the main screen.
 */
package br.app.amax

import br.app.amax.sip.SipManager
import br.app.amax.sip.models.SipStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {
    @Test
    fun loginWithTheRightPasswordOpensTheMainScreen() {
        launch()
        // Only the domain is blank, so the toast comes from the missing field, not from wrong
        // credentials.
        login(domain = "")
        assertEquals(activity.getString(R.string.please_fill_all_fields), ShadowToast.getTextOfLatestToast())
        assertEquals(SipStatus.UNREGISTERED, SipManager.manager.sipStatus.value)

        // The defaults are user 101, pass101 and sip.test.
        login()
        assertEquals(SipStatus.REGISTERED, SipManager.manager.sipStatus.value)
        assertTrue(view(R.id.bottom_bar).isShown)
    }
}
