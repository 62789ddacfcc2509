/*
 * Dark theme entry: an editable flag with a boolean default value.
 */
package br.app.amax.common.utils

data class DarkTheme(
    val editable: Boolean,
    val default: Boolean
)
