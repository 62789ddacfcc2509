/*
 * Holds the IPv6 setting's default on/off value and whether it is editable.
 */
package br.app.amax.common.utils

data class Ipv6Settings(val editable: Boolean, val default: Boolean)
