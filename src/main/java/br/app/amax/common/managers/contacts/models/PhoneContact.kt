/*
 * Models a phone contact that starts its number list with the primary number and can add further
 * distinct type and number pairs.
 */
package br.app.amax.common.managers.contacts.models

data class PhoneContact(
        val id: Long,
        val name: String,
        var image: String?,
        val type: Int,
        val number: String,
        val numbers: ArrayList<Number> = arrayListOf(Number(type, number)),
        var headerKey: String = ""
) {

    data class Number(val type: Int, val number: String)

    fun addNumber(type: Int, phoneNumber: String) {
        /**
         * Appends only when no entry with the same type and number exists, so repeated calls with
         * one pair add it once.
         */
        numbers.firstOrNull { it.type == type && it.number == phoneNumber } ?: numbers.add(Number(type, phoneNumber))
    }
}
