/*
 * Turns codec short names into Codec constants. The lookup table is built once, when the object is
 * first used, and is never changed afterwards. getCodec only reads from it, so any string can be
 * passed in, and names that are not listed give null.
 */
package br.app.amax.common.utils

import org.welrivel.utils.codec.Codec

object CodecMapper {
    /**
     * Keys must match exactly, including case. "OPUS" finds a codec, but "opus" gives null.
     */
    private val codecMap = mapOf(
        "speex_16000" to Codec.speex_16000,
        "speex_8000" to Codec.speex_8000,
        "speex_32000" to Codec.speex_32000,
        "GSM" to Codec.GSM,
        "PCMU" to Codec.PCMU,
        "PCMA" to Codec.PCMA,
        "OPUS" to Codec.OPUS,
        "G729" to Codec.G729,
        "ISAC_16000" to Codec.ISAC_16000,
        "ISAC_32000" to Codec.ISAC_32000,
        "G722" to Codec.G722,
        "G7221_16000" to Codec.G7221_16000,
        "G7221_32000" to Codec.G7221_32000,
        "AMR" to Codec.AMR,
        "ILBC" to Codec.ILBC,
        "SILK_8000" to Codec.SILK_8000,
        "SILK_12000" to Codec.SILK_12000,
        "SILK_16000" to Codec.SILK_16000,
        "SILK_24000" to Codec.SILK_24000,
        "CODEC2" to Codec.CODEC2,
        "H264" to Codec.H264,
        "H263_1998" to Codec.H263_1998,
        "VP8" to Codec.VP8,
        "G723" to Codec.G723,
        "H263" to Codec.H263
    )

    /**
     * Returns null for unknown, empty or wrongly cased names, for example "VP9".
     */
    fun getCodec(shortName: String): Codec? {
        return codecMap[shortName]
    }
}
