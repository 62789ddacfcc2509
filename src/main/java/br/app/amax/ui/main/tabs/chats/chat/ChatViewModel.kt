/*
 * Holds the message list for one conversation and reloads it from ChatManager when init is called,
 * whenever the shared chats LiveData changes, and shortly after a message is sent. The chats
 * observer is registered with observeForever in the constructor and removed in onCleared, so it
 * lasts exactly as long as the ViewModel. Because number is lateinit, init must run before send.
 */
package br.app.amax.ui.main.tabs.chats.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import br.app.amax.common.managers.contacts.ContactsManager
import br.app.amax.common.managers.contacts.models.PhoneContact
import br.app.amax.sip.chat.Chat
import br.app.amax.sip.chat.ChatManager
import br.app.amax.sip.chat.Message

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatViewModel : ViewModel() {
    private lateinit var number: String

    private val chatsObserver = Observer<List<Chat>> {
        updateMessages()
    }

    init {
        ChatManager.manager.getChatsData().observeForever(chatsObserver)
    }

    override fun onCleared() {
        super.onCleared()
        ChatManager.manager.getChatsData().removeObserver(chatsObserver)
    }

    fun init(number: String): PhoneContact? {
        this.number = number
        updateMessages()
        return ContactsManager.manager.findContact(number)
    }

    private val _messagesData = MutableLiveData<List<Message>>()

    private fun updateMessages() {
        // The chats observer can fire before init has set number, so reloads are skipped until
        // then.
        if(!this::number.isInitialized) {
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            // postValue is required because this runs on a Dispatchers.Default thread, not the
            // main thread.
            _messagesData.postValue(ChatManager.manager.getMessages(number))
        }
    }

    val messagesData: LiveData<List<Message>>
        get() = _messagesData

    fun send(msg: String) {
        ChatManager.manager.sendMessage(number, msg)
        // Reload the conversation shortly after sending
        viewModelScope.launch {
            delay(200)
            updateMessages()
        }
    }
}
