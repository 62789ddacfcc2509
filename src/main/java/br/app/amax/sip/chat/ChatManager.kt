/*
 * Reads the current account's SIP text messages from the app's content provider and sends new ones
 * through App.app.abtoPhone. updateChats builds one Chat per remote number on a coroutine and
 * publishes the list through chatsData, which callers observe via getChatsData. getMessages loads
 * one conversation synchronously and marks its unread messages as read. Both query paths rely on
 * SipMessage.MESSAGE_URI being set up in init, and both return an empty list when there is no
 * current account.
 */
package br.app.amax.sip.chat

import android.annotation.SuppressLint
import android.os.RemoteException
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.app.amax.App
import br.app.amax.common.managers.contacts.ContactsManager
import br.app.amax.common.utils.StringUtils
import java.util.LinkedList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.welrivel.api.SipMessage
import org.welrivel.utils.Log

open class ChatManager {
    companion object {
        val manager: ChatManager by lazy {
            ChatManager()
        }
    }

    /**
     * Written only by updateChats' coroutine through postValue, and exposed read-only by
     * getChatsData.
     */
    protected val chatsData = MutableLiveData<List<Chat>>()

    init {
        // The queries below need MESSAGE_URI, so its authority is set up once, while it is still
        // null.
        if (SipMessage.MESSAGE_URI == null) {
            SipMessage.initializeSipManagerAuthority(App.app)
        }
    }

    fun sendMessage(number: String, text: String) {
        try {
            val accId = App.app.abtoPhone.currentAccountId
            // The '@' is percent-encoded, so user@host becomes user%40host. A RemoteException is
            // only printed, so the caller gets no failure signal.
            App.app.abtoPhone.sendTextMessage(accId, text, number.replace("@", "%40"))
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    fun getChatsData(): LiveData<List<Chat>> {
        return chatsData
    }

    open fun updateChats() {
        val contacts = ContactsManager.manager
        // The provider query and contact lookups run off the caller's thread, and observers get
        // the result later.
        GlobalScope.launch {
            val chatsInfo: MutableList<Chat> = mutableListOf()
            val messages: List<SipMessage> = getAllMessages()
            val ids: MutableSet<String> = mutableSetOf()
            // Messages are grouped by remote number; only the first message per number is kept
            for (msg in messages) {
                // Two messages whose remote numbers give the same extracted string share one Chat.
                val id = StringUtils.getNumberFromSipContact(msg.remoteNumber)
                if (!ids.contains(id)) {
                    ids.add(id)
                    // With no matching contact, the number is used as the name and the image stays
                    // null.
                    var name = id
                    var image: String? = null
                    val contact = contacts.findContact(id)
                    if (contact != null) {
                        name = contact.name
                        image = contact.image
                    }
                    chatsInfo.add(Chat(id, name, image, msg.body, StringUtils.formatMessageTime(msg.date), msg.isRead))
                }
            }
            // postValue is needed because setValue may only run on the main thread. If several
            // posts happen before dispatch, only the last list is delivered.
            chatsData.postValue(chatsInfo)
        }
    }

    @SuppressLint("Recycle")
    private fun getAllMessages(): List<SipMessage> {
        val messages = LinkedList<SipMessage>()

        val abtoPhone = App.app.abtoPhone
        val config = abtoPhone.config

        val account = config.getAccount(abtoPhone.currentAccountId)
        // With no current account, no query runs and the empty list is returned.
        if (account == null) return messages
        val username = account.acc_id
        val emailName = account.username

        val selection = "full_sender LIKE ? OR receiver LIKE ?"
        // Selects messages sent from acc_id or received by username. The arguments contain no %,
        // so each LIKE compares the whole value.
        val selectionArgs = arrayOf(username, emailName)

        val c = App.app.contentProvider.query(SipMessage.MESSAGE_URI, null, selection, selectionArgs, null)
        if (c != null) {
            try {
                // Checking count first stops the do-while from reading from an empty cursor.
                if (c.count > 0) {
                    c.moveToFirst()
                    do {
                        val msg = SipMessage(c)
                        messages.add(msg)
                    } while (c.moveToNext())
                }
            } catch (e: Exception) {
                // If reading a row fails, the rows already added are still returned, and the
                // cursor is closed either way.
                Log.e("Login Screen", "Error on getting messages", e)
            } finally {
                c.close()
            }
        }

        return messages
    }

    /**
     * Runs on the calling thread. Opening a conversation also flags each unread message as read,
     * with one call per message.
     */
    open fun getMessages(number: String): List<Message> {
        val messages = mutableListOf<Message>()
        val smsMessages = getSipMessages(number)
        val abtoPhone = App.app.abtoPhone
        smsMessages.forEach {
            if (!it.isRead) {
                abtoPhone.setMessageRead(it, true)
            }
            messages.add(Message(it.id, it.isOutgoing, it.bodyContent, StringUtils.formatMessageTime(it.date)))
        }
        return messages
    }

    private fun getSipMessages(number: String): List<SipMessage> {
        val abtoPhone = App.app.abtoPhone
        val config = abtoPhone.config
        // As in getAllMessages, no current account gives an empty list.
        val account = config.getAccount(abtoPhone.currentAccountId) ?: return LinkedList()
        val username = account.acc_id
        val emailName = account.username
        val destination = number.replace("@", "%40")
        val messages = LinkedList<SipMessage>()
        // The first group holds what acc_id sent to the peer. The second holds what username
        // received from the peer. The destination uses the same %40 encoding as sendMessage.
        val selection = "(full_sender LIKE ? AND receiver LIKE ?) OR (receiver LIKE ? AND sender LIKE ?)"
        val selectionArgs = arrayOf(username, destination, emailName, destination)
        val c = App.app.contentProvider.query(SipMessage.MESSAGE_URI, null, selection, selectionArgs, null)
        if (c != null) {
            try {
                if (c.count > 0) {
                    c.moveToFirst()
                    do {
                        val msg = SipMessage(c)
                        messages.add(msg)
                    } while (c.moveToNext())
                }
            } catch (e: Exception) {
                Log.e("Login Screen", "Error on getting messages", e)
            } finally {
                c.close()
            }
        }
        return messages
    }
}
