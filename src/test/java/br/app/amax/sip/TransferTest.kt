/*
 * Covers two transfers. In the blind one, the answered call to 102 is referred to 103. In the
 * attended one, the call to 102 is handed over to the answered call to 104. In both cases the far
 * end accepts with 200, and the app must be left with no calls.
 */
package br.app.amax.sip

import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import sipserver.SipServer

class TransferTest : AppTest() {
    @Test
    fun aTransferTheFarEndCompletesEndsTheCalls() {
        launch()
        login()
        dial("102")
        SipServer.answer("102")
        DeviceHost.idle()
        // The bare number 103 must reach the far end as a SIP URI in the sip.test domain.
        CallManager.manager.transferCall("103", CallManager.manager.currentCallId)
        assertEquals("sip:103@sip.test", SipServer.transferTarget("102"))
        assertEquals(200, SipServer.acceptTransfer("102"))
        DeviceHost.idle()
        assertEquals("idle", SipServer.state("102"))
        assertTrue(CallManager.manager.slots.isEmpty())

        // Attended: the first call is handed over to the second.
        val first = dial("102")
        SipServer.answer("102")
        DeviceHost.idle()
        val second = dial("104")
        SipServer.answer("104")
        DeviceHost.idle()
        App.app.abtoPhone.attendedTransferCall(first.callId, second.callId)
        assertEquals("sip:104@sip.test", SipServer.transferTarget("102"))
        assertEquals(200, SipServer.acceptTransfer("102"))
        DeviceHost.idle()
        assertEquals("idle", SipServer.state("104"))
        assertTrue(CallManager.manager.slots.isEmpty())
    }
}
