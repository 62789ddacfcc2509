/*
 * One message of a conversation, with its direction and preformatted time.
 */
package br.app.amax.sip.chat

data class Message(val id: Long, val isOutgoing: Boolean, val body: String, val date: String)
