/*
 * Makes two calls. The first is an answered outgoing call to 102, kept up five seconds and hung up
 * locally. The second is an incoming call from 103 that rings five seconds and is ended by the far
 * end. The test then checks the call log, the missed-call count, the recents name and the
 * missed-call notification. The destructuring expects the newest entry first, the missed call
 * before the outgoing one. removeAllCallLogs must leave the log empty.
 */
package br.app.amax.sip

import android.app.NotificationManager
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.common.managers.recents.RecentsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sipserver.SipServer
import java.time.Duration

class CallLogTest : AppTest() {
    @Test
    fun endedCallsAreLoggedAndAnUnansweredIncomingOneIsMissed() {
        launch()
        login()
        // Taken before dialling, so that the outgoing entry's timestamp can be checked as no older
        // than the start of the test.
        val start = System.currentTimeMillis()
        dial("102")
        SipServer.answer("102")
        DeviceHost.idle(Duration.ofSeconds(5))
        CallManager.manager.hangUpActiveCalls()
        SipServer.call("103", false)
        DeviceHost.idle(Duration.ofSeconds(5))
        SipServer.hangUp("103")
        DeviceHost.idle()

        val phone = App.app.abtoPhone
        val (missed, outgoing) = phone.getCallLog(10)
        assertEquals("<sip:102@sip.test>", outgoing.number)
        // The logged duration, in whole seconds, is expected to equal the five seconds idled while
        // the call was up.
        assertEquals(5, outgoing.duration)
        assertFalse(outgoing.isIncoming)
        assertTrue(outgoing.isLocalHangUp)
        assertTrue(outgoing.date.time >= start && missed.date.time >= outgoing.date.time)
        assertEquals("<sip:103@sip.test>", phone.getCallLogById(missed._id.toLong())!!.number)
        assertTrue(missed.isIncoming && missed.duration == 0L && !missed.isLocalHangUp)
        assertEquals(1, RecentsManager.manager.getMissedCallsCount())
        assertEquals(App.app.getString(R.string.missed), RecentsManager.manager.getRecentsList("103").single().name)
        assertEquals(1, shadowOf(App.app.getSystemService(NotificationManager::class.java)).allNotifications
            .count { it.channelId == "missed_call_channel" })
        // A limit of 1 returns one entry even though two are stored.
        assertEquals(1, phone.getCallLog(1).size)

        phone.removeAllCallLogs()
        assertTrue(phone.getCallLog(10).isEmpty())
    }
}
