/*
 * Flat contact record holding one number and an optional image.
 */
package br.app.amax.common.managers.contacts.models

data class PhoneContactFull(
        val id: Long,
        val name: String,
        val number: String,
        val image: String?
)
