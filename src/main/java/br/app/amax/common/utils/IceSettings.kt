/*
 * Holds the Ice setting's default on/off value and whether it is editable.
 */
package br.app.amax.common.utils

data class IceSettings(val editable: Boolean, val default: Boolean)
