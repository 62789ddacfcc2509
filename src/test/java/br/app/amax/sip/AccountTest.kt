/*
 * Logs in and checks the account the phone stores and registers. Logging out must make the server
 * forget the user, stop the service and leave the phone inactive. Logging in with registration
 * disabled must reuse the same account id with no expiry or domain.
 */
package br.app.amax.sip

import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.sip.models.SipStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.welrivel.service.ABTOSipService
import sipserver.SipServer

class AccountTest : AppTest() {
    @Test
    fun theAccountIsStoredRegisteredAndReplacedAndLogOutStopsTheService() {
        val phone = App.app.abtoPhone
        // Taken before launch and checked again after logout for having stopped itself.
        val service = DeviceHost.service(ABTOSipService::class.java)!!
        launch()
        login()
        assertEquals(SipStatus.REGISTERED, SipManager.manager.sipStatus.value)
        assertEquals("101", SipServer.registeredUser())
        // The id is kept to show that the later login reuses it.
        val id = phone.currentAccountId
        assertEquals("<sip:101@sip.test>", phone.config.getAccount(id).acc_id)
        assertEquals(300, phone.config.getAccountExpire(id))
        assertEquals("sip.test", phone.config.getAccountDomain(id))

        click(R.id.unregister)
        assertEquals(SipStatus.UNREGISTERED, SipManager.manager.sipStatus.value)
        assertNull(SipServer.registeredUser())
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(phone.isActive)

        // Registration disabled: registered at once, without the server; the stored account is replaced.
        login("SampleLogin", "", "")
        assertEquals(SipStatus.REGISTERED, SipManager.manager.sipStatus.value)
        assertNull(SipServer.registeredUser())
        // One account remains under the first login's id, so the new login replaced it instead of
        // adding one.
        assertEquals(listOf(id), phone.currentMultiAccountId)
        assertEquals(0, phone.config.getAccountExpire(id))
        assertEquals("", phone.config.getAccountDomain(id))
    }
}
