/*
 * Checks how SIP failures show up. Dialling the unknown number 199 ends the call with a 404 toast
 * and leaves no call slot. A transfer of the answered call to 199, which the far end reports as
 * 404, keeps that call up.
 */
package br.app.amax.sip

import br.app.amax.AppTest
import br.app.amax.DeviceHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import sipserver.SipServer

class CallErrorsTest : AppTest() {
    @Test
    fun anUnknownCalleeEndsTheCallAndAFailedTransferKeepsItUp() {
        launch()
        login()
        dial("199")
        assertEquals("On call disconnected:\ncode: 404\nmessage: Not Found", ShadowToast.getTextOfLatestToast())
        assertTrue(CallManager.manager.slots.isEmpty())

        val call = dial("102")
        SipServer.answer("102")
        DeviceHost.idle()
        CallManager.manager.transferCall("199", call.callId)
        // This 404 is the transfer's result, and the checks after it require the call, its slot
        // and the far-end state to stay as they were.
        assertEquals(404, SipServer.acceptTransfer("102"))
        DeviceHost.idle()
        assertTrue(call.isConnected)
        assertEquals(call, CallManager.manager.slots.values.single())
        assertEquals("talking", SipServer.state("102"))
    }
}
