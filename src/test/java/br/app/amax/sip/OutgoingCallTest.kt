/*
 * Dials 102 and checks that it rings on both sides and, once answered, connects as the current
 * call. A local hang-up must then return the far end to idle and empty the slots. A second call,
 * to 103, is ended by the far end and must leave the slots empty too.
 */
package br.app.amax.sip

import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import sipserver.SipServer

class OutgoingCallTest : AppTest() {
    @Test
    fun theCallRingsConnectsAndEndsFromEitherSide() {
        launch()
        login()
        val call = dial("102")
        assertEquals(App.app.getString(R.string.ringing), call.info.status)
        assertEquals("ringing", SipServer.state("102"))
        SipServer.answer("102")
        DeviceHost.idle()
        assertTrue(call.isConnected)
        assertEquals(call.callId, CallManager.manager.currentCallId)
        assertEquals("talking", SipServer.state("102"))
        CallManager.manager.hangUpActiveCalls()
        DeviceHost.idle()
        assertEquals("idle", SipServer.state("102"))
        assertTrue(CallManager.manager.slots.isEmpty())

        dial("103")
        SipServer.answer("103")
        DeviceHost.idle()
        SipServer.hangUp("103")
        DeviceHost.idle()
        assertTrue(CallManager.manager.slots.isEmpty())
    }
}
