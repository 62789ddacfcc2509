/*
 * Holds one configuration entry: an editable flag with a default string value.
 */
package br.app.amax.common.utils

data class AuthenticationId(
    val editable: Boolean,
    val default: String
)
