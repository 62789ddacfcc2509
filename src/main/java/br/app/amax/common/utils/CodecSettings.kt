/*
 * Pairs an editable flag with the default audio and video codec lists.
 */
package br.app.amax.common.utils

data class CodecSettings(
    val editable: Boolean,
    val default: CodecDefaults
)
