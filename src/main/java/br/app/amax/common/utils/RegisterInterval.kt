/*
 * Pairs an editable flag with an integer default value.
 */
package br.app.amax.common.utils

data class RegisterInterval(
    val editable: Boolean,
    val default: Int
)
