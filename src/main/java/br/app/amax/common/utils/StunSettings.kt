/*
 * Holds whether STUN is on, whether the user may edit it, and its server and port.
 */
package br.app.amax.common.utils

data class StunSettings(val enabled:Boolean, val editable: Boolean, val stunserver: String, val stunport: Int)
