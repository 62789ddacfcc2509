/*
 * Covers the chat flow. There are no messages before login. After login, a message from 102 is
 * notified, listed as unread, and clears its notification once the chat list opens. The test opens
 * the chat and replies. It checks that a new conversation from 103 goes to the top as unread, and
 * that a new chat composed to 104 reaches the server. Each step waits on the list rows that the
 * previous one changed.
 */
package br.app.amax.lists

import android.app.NotificationManager
import android.content.Context
import android.view.View
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.sip.chat.ChatManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sipserver.SipServer
import java.time.Duration

class ChatsTest : AppTest() {
    /**
     * True when the row for that number shows its unread marker.
     */
    private fun unread(number: String) = row(R.id.rv_list, R.id.tv_name, number).findViewById<View>(R.id.read_state).isShown

    @Test
    fun messagesAreReceivedReadAnsweredAndANewChatIsComposed() {
        launch()
        // No SIP account yet: a conversation has no messages.
        assertEquals(emptyList<Any>(), ChatManager.manager.getMessages("102"))
        login()
        val notifications = shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertTrue(SipServer.sendMessage("102", "hello"))
        // Kept as a lambda so it can be evaluated again: it must hold before the chat list opens
        // and fail afterwards.
        val textNotification = { notifications.allNotifications.any { it.extras.getCharSequence("android.text") == "hello" } }
        waitFor(textNotification)

        click(R.id.nav_chats)
        waitFor { rowTexts(R.id.rv_list, R.id.tv_msg) == listOf("hello") }
        assertEquals(listOf("102"), rowTexts(R.id.rv_list, R.id.tv_name))
        assertTrue(unread("102"))
        // Opening the chat list clears the message notification.
        assertFalse(textNotification())

        row(R.id.rv_list, R.id.tv_name, "102").performClick()
        DeviceHost.idle()
        waitFor { rowTexts(R.id.rv_list, R.id.tv_body) == listOf("hello") }
        type(R.id.et_message, "hi")
        click(R.id.b_send)
        // The reply reaches the server as soon as send is clicked, before any idling.
        assertEquals(listOf("hi"), SipServer.messagesReceived("102"))
        DeviceHost.idle(Duration.ofMillis(300))
        // Newest first: the reply sits above the received message.
        waitFor { rowTexts(R.id.rv_list, R.id.tv_body) == listOf("hi", "hello") }

        activity.onBackPressed()
        DeviceHost.idle()
        waitFor { rowTexts(R.id.rv_list, R.id.tv_msg) == listOf("hi") }
        // Opening the conversation marked it as read.
        assertFalse(unread("102"))
        SipServer.sendMessage("103", "hey")
        // The conversation with the newest message moves to the top of the list.
        waitFor { rowTexts(R.id.rv_list, R.id.tv_name) == listOf("103", "102") }
        assertTrue(unread("103"))

        click(R.id.b_new_message)
        type(R.id.et_number, "104")
        click(R.id.b_open_chat)
        type(R.id.et_message, "yo")
        click(R.id.b_send)
        assertEquals(listOf("yo"), SipServer.messagesReceived("104"))
    }
}
