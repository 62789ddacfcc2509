/*
 * Groups the default audio and video codec name lists held by CodecSettings.
 */
package br.app.amax.common.utils

data class CodecDefaults(
    val audio: List<String>,
    val video: List<String>
)
