/*
 * Summary of one conversation for the chat list, keyed by remote number.
 */
package br.app.amax.sip.chat

data class Chat(val number: String, val name: String, val image: String?, val body: String, val date: String, val isRead: Boolean)
