/*
 * Holds an editable flag and a boolean default setting.
 */
package br.app.amax.common.utils

data class Ringtone(
    val editable: Boolean,
    val default: Boolean
)
