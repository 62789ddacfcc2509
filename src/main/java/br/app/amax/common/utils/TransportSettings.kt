/*
 * Holds whether transport is editable and its default value.
 */
package br.app.amax.common.utils

data class TransportSettings(val editable: Boolean, val default: String)
