/*
 * Rings the app from the test SIP server and answers or declines each call through the actions of
 * the call-category notification. incoming checks that there is exactly one such notification,
 * titled with the extension, with Answer, Video and Decline actions for the same call id, and that
 * exactly one call screen was started. act fires one action and lets the looper run. The test
 * answers 102 with audio, declines 103 while 102 is up, hangs up, then answers 104 with video. It
 * checks after each answer or decline that the notification is gone.
 */
package br.app.amax.call

import android.app.Notification
import android.app.NotificationManager
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.ui.call.CallActivity
import br.app.amax.ui.call.views.AudioCallView
import br.app.amax.ui.call.views.IncomingCallView
import br.app.amax.ui.call.views.VideoCallView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sipserver.SipServer

class IncomingCallNotificationTest : AppTest() {
    /**
     * Only call-category notifications count, so other notifications from the app cannot break the
     * single() check.
     */
    private val notifications
        get() = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications
            .filter { it.category == Notification.CATEGORY_CALL }

    /** The incoming call notification: one, with its three actions, and one call screen asked for. */
    private fun incoming(ext: String, video: Boolean): Notification {
        val callId = SipServer.call(ext, video)
        DeviceHost.idle()
        val notification = notifications.single()
        assertEquals(ext, notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(listOf("Answer", "Video", "Decline"), notification.actions.map { it.title.toString() })
        // Reads back the intent saved in each action's PendingIntent. Index 0 must carry audio
        // pickup, index 1 video pickup and index 2 reject, all for the same call id.
        val extras = notification.actions.map { shadowOf(it.actionIntent).savedIntent.extras!! }
        assertTrue(extras.all { it.getInt("call_id") == callId })
        assertTrue(extras[0].getBoolean("KEY_PICK_UP_AUDIO") && extras[1].getBoolean("KEY_PICK_UP_VIDEO") && extras[2].getBoolean("KEY_REJECT_CALL"))
        assertEquals(CallActivity::class.java.name, nextStarted()!!.component!!.className)
        // If the following started intent is not a call screen, no second call screen was asked
        // for.
        assertNotEquals(CallActivity::class.java.name, nextStarted()?.component?.className)
        return notification
    }

    /**
     * Sends the action's PendingIntent as a tap would, then idles so the app handles it.
     */
    private fun act(notification: Notification, index: Int) {
        notification.actions[index].actionIntent.send()
        DeviceHost.idle()
    }

    @Test
    fun answerAudioRejectAndAnswerVideoFromTheNotification() {
        launch()
        login()
        val first = incoming("102", false)
        // The notification's content intent opens the call screen on the ringing view.
        openCallScreen(shadowOf(first.contentIntent).savedIntent)
        assertTrue(callView<IncomingCallView>().isShown)
        act(first, 0)
        openCallScreen()
        assertEquals("talking", SipServer.state("102"))
        assertTrue(callView<AudioCallView>().isShown)
        assertTrue(notifications.isEmpty())

        // Index 2 is Decline: 103 goes idle while the 102 call stays up, and no call notification
        // is left.
        act(incoming("103", false), 2)
        assertEquals("idle", SipServer.state("103"))
        assertTrue(notifications.isEmpty())

        tap(callView<AudioCallView>(), R.id.ib_hang_up)
        assertTrue(callScreen.get().isFinishing)

        // Index 1 is Video: 104 is answered with video, and the video view replaces the incoming
        // one.
        act(incoming("104", true), 1)
        openCallScreen()
        assertEquals("talking", SipServer.state("104"))
        assertTrue(SipServer.isReceivingVideo("104"))
        assertTrue(callView<VideoCallView>().isShown)
        assertFalse(callView<IncomingCallView>().isShown)
    }
}
