/*
 * Sets up two answered calls, 102 and then 103. Dialling the second must put the first on hold
 * both locally and at the far end. changeCurrentCall must swap which call is held. joinAllToConf
 * must put both far ends in a conference with neither one held.
 */
package br.app.amax.sip

import br.app.amax.AppTest
import br.app.amax.DeviceHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import sipserver.SipServer

class ConferenceTest : AppTest() {
    @Test
    fun twoCallsSwitchAndJoinIntoAConference() {
        launch()
        login()
        val first = dial("102")
        SipServer.answer("102")
        DeviceHost.idle()
        val second = dial("103")
        SipServer.answer("103")
        DeviceHost.idle()
        assertTrue(first.hold.isLocalHold && SipServer.isHeld("102"))

        // The first call is held at this point, so switching to it resumes it and holds the
        // second.
        CallManager.manager.changeCurrentCall(first)
        DeviceHost.idle()
        assertEquals(first.callId, CallManager.manager.currentCallId)
        assertTrue(second.hold.isLocalHold && SipServer.isHeld("103"))
        assertFalse(first.hold.isLocalHold || SipServer.isHeld("102"))

        CallManager.manager.joinAllToConf()
        DeviceHost.idle()
        assertTrue(SipServer.inConference("102") && SipServer.inConference("103"))
        assertFalse(SipServer.isHeld("102") || SipServer.isHeld("103"))
    }
}
