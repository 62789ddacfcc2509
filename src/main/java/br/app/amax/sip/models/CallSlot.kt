/*
 * Holds the mutable state of one SIP call, grouped into status, caller info, video, hold and
 * option objects, with shortcut getters for the flags read most often. The companion build
 * function creates the slot for a new call. It sets the status text from string resources and
 * chooses the video and speaker defaults from the call direction and from whether the video-call
 * permission is granted.
 */
package br.app.amax.sip.models

import android.graphics.Point
import br.app.amax.App
import br.app.amax.R
import br.app.amax.common.utils.PermissionUtil

data class CallSlot(
    var callId: Int = 0,
    val status: Status = Status(),
    val info: Info = Info(),
    val video: Video = Video(),
    val hold: Hold = Hold(),
    val options: Options = Options(),
    var isShowFeedback: Boolean = false
) {
    data class Status(
        var isIncomingCall: Boolean = false,
        var isCallConnected: Boolean = false
    )

    data class Info(
        var number: String = "",
        var name: String = "",
        var status: String = "",
        var image: String? = null,
        var startCallTime: Long = 0L
    )

    data class Video(
        var isVideoCall: Boolean = false,
        var isSendVideoEnabled: Boolean = false,
        var isShowVideoScreen: Boolean = false,
        var isFrontCamera: Boolean = true,
        var videoScreenSize: Point? = null,
        var sideRotateVideoScreen: Boolean = false
    )

    data class Hold(
        var isLocalHold: Boolean = false,
        var isRemoteHold: Boolean = false
    )

    data class Options(
        var isMuted: Boolean = false,
        var isSpeakerOn: Boolean = false,
        var isPlayFile: Boolean = false,
        var recordFilePath: String? = null,
        var isRecordCall: Boolean = false
    )

    val isConnected get() = status.isCallConnected
    val isIncoming get() = status.isIncomingCall
    val isVideoCall get() = video.isVideoCall
    /**
     * Reflects only the local hold flag, so a call held just by the remote side reads as not held
     * here.
     */
    val isHeld get() = hold.isLocalHold

    companion object {
        fun build(
            number: String,
            isIncomingCall: Boolean,
            isVideoCall: Boolean,
        ): CallSlot {
            return CallSlot().apply {
                info.number = number
                info.status = App.app.getString(if (isIncomingCall) R.string.incoming_call else R.string.dialing)
                status.isIncomingCall = isIncomingCall

                // A video request without the video-call permission yields an audio-only slot,
                // since the flag is forced to false.
                if (!PermissionUtil.checkPermission(PermissionUtil.VIDEO_CALL) && isVideoCall) video.isVideoCall = false
                else video.isVideoCall = isVideoCall
                // Sending follows the resolved flag rather than the requested one.
                video.isSendVideoEnabled = video.isVideoCall

                // Outgoing video calls start on speaker, while incoming ones keep the default of
                // false.
                if (video.isVideoCall && !isIncomingCall) {
                    options.isSpeakerOn = true
                }

                // Only outgoing video calls open the video screen at once.
                if (!isIncomingCall && video.isVideoCall) video.isShowVideoScreen = true
            }
        }
    }
}
