package org.welrivel.utils.codec;

/**
 * Stand-in for the SDK's codec list (not shipped). H264, H263_1998, VP8 and H263 are video, the
 * rest audio.
 */
public enum Codec {
    speex_16000, speex_8000, speex_32000, GSM, PCMU, PCMA, OPUS, G729, ISAC_16000, ISAC_32000,
    G722, G7221_16000, G7221_32000, AMR, ILBC, SILK_8000, SILK_12000, SILK_16000, SILK_24000, CODEC2,
    H264, H263_1998, VP8, G723, H263
}
