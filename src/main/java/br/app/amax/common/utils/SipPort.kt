/*
 * Pairs the default SIP port number with whether users may change it.
 */
package br.app.amax.common.utils

data class SipPort(
    val editable: Boolean,
    val default: Int,
)
