/*
 * Holds whether SRTP starts enabled and whether users may toggle it.
 */
package br.app.amax.common.utils

data class Srtp(
    val editable: Boolean,
    val default: Boolean,
)
