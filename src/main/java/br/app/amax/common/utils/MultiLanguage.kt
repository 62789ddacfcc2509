/*
 * Pairs an editable flag with a default list of strings.
 */
package br.app.amax.common.utils

data class MultiLanguage(
    val editable: Boolean,
    val default: List<String>
)
