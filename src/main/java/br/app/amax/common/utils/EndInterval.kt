/*
 * End interval entry: an editable flag with an integer default value.
 */
package br.app.amax.common.utils

data class EndInterval(
    val editable: Boolean,
    val default: Int
)
