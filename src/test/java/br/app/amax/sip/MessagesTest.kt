/*
 * Sends messages to 102 and to the unknown number 199, then receives one from 103. The test checks
 * the delivery statuses, the far end's inbox, the message notification, the unread store and the
 * chat list. It also checks that reading a chat clears that chat's unread messages.
 */
package br.app.amax.sip

import android.app.NotificationManager
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.sip.chat.Chat
import br.app.amax.sip.chat.ChatManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sipserver.SipServer

class MessagesTest : AppTest() {
    @Test
    fun messagesAreSentReceivedListedAndRead() {
        launch()
        login()
        val phone = App.app.abtoPhone
        val statuses = mutableListOf<String>()
        // The statuses are read by index below, which expects 102's 200 before 199's 404, in
        // sending order.
        phone.setTextMessageStatusListener { statuses += it.toString() }
        ChatManager.manager.sendMessage("102", "hello")
        ChatManager.manager.sendMessage("199", "anyone?")
        DeviceHost.idle()
        assertEquals(listOf("hello"), SipServer.messagesReceived("102"))
        assertTrue(statuses[0].contains("status=200") && statuses[1].contains("status=404"))

        SipServer.sendMessage("103", "hi there")
        DeviceHost.idle()
        val notification = shadowOf(App.app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.channelId == "message_channel" }
        assertEquals("hi there", notification.extras.getString("android.text"))
        assertEquals(listOf("hi there"), phone.getUnreadedMessages("<sip:103@sip.test>").map { it.body })

        ChatManager.manager.updateChats()
        var chats: List<Chat>? = null
        // Polls getChatsData every 20 ms for up to ten seconds (10_000_000_000 ns) until
        // updateChats has published a list. If the list is still null at the deadline, the test
        // fails at chats!!.
        val deadline = System.nanoTime() + 10_000_000_000
        while (chats == null && System.nanoTime() < deadline) {
            Thread.sleep(20)
            DeviceHost.idle()
            chats = ChatManager.manager.getChatsData().value
        }
        // Chats are expected newest first. 103's received message is unread, and both chats the
        // test sent to are read.
        assertEquals(listOf("103" to false, "199" to true, "102" to true), chats!!.map { it.number to it.isRead })

        // The next line expects this fetch to have marked 103's messages as read.
        assertEquals(listOf("hi there"), ChatManager.manager.getMessages("103").map { it.body })
        assertTrue(phone.getUnreadedMessages("<sip:103@sip.test>").isEmpty())
    }
}
