/*
 * Holds the status bar option's default state and whether users may change it.
 */
package br.app.amax.common.utils

data class StatusBar(
    val editable: Boolean,
    val default: Boolean,
)
