/*
 * Reads codecs from the shared AbtoPhoneCfg, splits them into audio and video using a fixed set of
 * video codecs, and returns them ordered by descending priority. applyInitialCodecSettings works
 * the other way, turning the name lists stored in PrefUtil back into priorities in the config.
 */
package br.app.amax.ui.login.settings.codecs

import br.app.amax.App
import br.app.amax.common.utils.CodecMapper
import br.app.amax.common.utils.PrefUtil
import org.welrivel.sdk.AbtoPhoneCfg
import org.welrivel.utils.codec.Codec

object CodecsUtil {

    /**
     * Applies saved codec preferences to the configuration.
     */
    fun applyInitialCodecSettings() {
        val config: AbtoPhoneCfg = App.app.abtoPhone.config
        val audio = PrefUtil.audioCodecs
        val video = PrefUtil.videoCodecs
        // Codecs left out of the saved lists are disabled.
        config.codecList.forEach { config.setCodecPriority(it, 0.toShort()) }

        // Set initial priorities based on saved order
        audio.forEachIndexed { index, s ->
            CodecMapper.getCodec(s)?.let { codec ->
                config.setCodecPriority(codec, (250 - index).toShort())
            }
        }
        // Each saved name is mapped through CodecMapper, and names with no match are skipped.
        // Audio index 0 gets 250 and index 3 gets 247. Video priorities start at Short.MAX_VALUE
        // and count down the same way.
        video.forEachIndexed { index, s ->
            CodecMapper.getCodec(s)?.let { codec ->
                config.setCodecPriority(codec, (Short.MAX_VALUE - index).toShort())
            }
        }
    }

    /**
     * Returns the comma-separated names of enabled codecs of one kind, highest priority first.
     * Codecs at priority 0 or below are dropped.
     */
    fun getEnabledCodecs(isVideo: Boolean): String {
        val config: AbtoPhoneCfg = App.app.abtoPhone.config
        val type = config.codecType

        val codecs: Array<Codec> = config.codecList
        val res: ArrayList<CodecInfo> = ArrayList<CodecInfo>()
        for (codec in codecs) {
            val priority = config.getCodecPriority(codec, type, (0).toShort())
            val isCodecVideo = isVideoCodec(codec)
            if (isVideo == isCodecVideo) {
                if (priority > 0) {
                    res.add(CodecInfo(codec, priority))
                }
            }
        }

        if (res.size > 1) {
            res.sortByDescending { it.priority }
        }

        return res.joinToString { it.codec.name }
    }

    /**
     * Unlike getEnabledCodecs, this keeps disabled codecs, and their priority of 0 sorts them
     * after the enabled ones. The adapter edits these CodecInfo objects in place.
     */
    fun getCodecs(isVideo: Boolean): ArrayList<CodecInfo> {
        val config: AbtoPhoneCfg = App.app.abtoPhone.config
        val type = config.codecType

        val codecs: Array<Codec> = config.codecList
        val res: ArrayList<CodecInfo> = ArrayList<CodecInfo>()
        for (codec in codecs) {
            val isCodecVideo = isVideoCodec(codec)
            if (isVideo == isCodecVideo) {
                val priority = config.getCodecPriority(codec, type, (0).toShort())
                res.add(CodecInfo(codec, priority))
            }
        }

        if (res.size > 1) {
            // sortByDescending is stable, so codecs with equal priority keep the config's order.
            res.sortByDescending { it.priority }
        }

        return res
    }

    private fun isVideoCodec(codec: Codec): Boolean {
        return when (codec) {
            Codec.H264,
            Codec.H263_1998,
            Codec.H263,
            Codec.VP8 -> true

            else -> false
        }
    }

    class CodecInfo(var codec: Codec, var priority: Short)

}
