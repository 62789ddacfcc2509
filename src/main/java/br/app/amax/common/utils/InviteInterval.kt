/*
 * Holds the invite interval's default number and whether it is editable.
 */
package br.app.amax.common.utils

data class InviteInterval(val editable: Boolean, val default: Int)
