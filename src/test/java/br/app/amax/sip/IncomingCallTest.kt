/*
 * 103 calls in with audio, and the test checks what ringing produces. That is a call slot under
 * the server's call id, the caller's name, an incoming_call notification under that id and the
 * start of CallActivity. Answering connects both ends and cancels the notification, and the far
 * end's hang-up empties the slots. A video call from 104 is then rejected. That gives 486 Busy
 * Here, returns the far end to idle and leaves no slot or notification.
 */
package br.app.amax.sip

import android.app.NotificationManager
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.ui.call.CallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sipserver.SipServer

class IncomingCallTest : AppTest() {
    @Test
    fun anIncomingCallRingsAndIsAnsweredOrRejected() {
        val notifications = shadowOf(App.app.getSystemService(NotificationManager::class.java))
        launch()
        login()
        val id = SipServer.call("103", false)
        DeviceHost.idle()
        // The id that SipServer.call returns is the key the app stores the call under. The same id
        // therefore finds the call in slots and names its notification.
        val call = CallManager.manager.slots[id]!!
        assertTrue(call.isIncoming && !call.isVideoCall)
        assertEquals("103", call.info.name)
        assertNotNull(notifications.getNotification("incoming_call", id))
        assertEquals(CallActivity::class.java.name, shadowOf(App.app).nextStartedActivity.component!!.className)

        CallManager.manager.answerCall(false, id)
        DeviceHost.idle()
        assertTrue(call.isConnected)
        assertEquals("talking", SipServer.state("103"))
        assertNull(notifications.getNotification("incoming_call", id))
        SipServer.hangUp("103")
        DeviceHost.idle()
        assertTrue(CallManager.manager.slots.isEmpty())

        val video = SipServer.call("104", true)
        DeviceHost.idle()
        assertTrue(CallManager.manager.slots[video]!!.isVideoCall)
        CallManager.manager.rejectCall(video)
        DeviceHost.idle()
        assertEquals("On call disconnected:\ncode: 486\nmessage: Busy Here", ShadowToast.getTextOfLatestToast())
        assertEquals("idle", SipServer.state("104"))
        assertNull(notifications.getNotification("incoming_call", video))
        assertTrue(CallManager.manager.slots.isEmpty())
    }
}
