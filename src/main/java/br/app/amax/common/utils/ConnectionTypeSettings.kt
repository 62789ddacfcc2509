/*
 * Connection type entry: an editable flag with a default string value.
 */
package br.app.amax.common.utils

data class ConnectionTypeSettings(
    val editable: Boolean,
    val default: String
)
