/*
 * Shows the full-screen view for one video call, and hides itself during a conference or when no
 * video call is active. Call events passed to onEvent lead to a full refresh through update, a
 * status text change, or a resize of the remote surface. update sets visibility, fills the labels
 * and buttons from the current call slot, and attaches or detaches the two video surfaces in the
 * phone SDK. It does that only when visibility changes or a rebind is forced, and only while
 * isScreenActive is true, which is set between the ON_RESUME and ON_PAUSE callbacks.
 */
package br.app.amax.ui.call.views

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import br.app.amax.App
import br.app.amax.R
import br.app.amax.common.utils.LogUtil
import br.app.amax.common.utils.PrefUtil
import br.app.amax.common.utils.dp
import br.app.amax.databinding.ViewCallVideoBinding
import br.app.amax.sip.CallManager
import br.app.amax.sip.models.CallEvent
import br.app.amax.sip.models.CallSlot
import br.app.amax.ui.call.common.BaseCallView
import br.app.amax.ui.call.dialogs.DialogMulticalls
import br.app.amax.ui.call.dialogs.MoreOptionsDialog
import org.welrivel.sdk.AbtoPhoneCfg.VIDEO_QUALITY_MODE

class VideoCallView : BaseCallView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Assigned in initView, so every later method relies on initView having run first.
     */
    private lateinit var binding: ViewCallVideoBinding

    override fun initView() {

        binding = ViewCallVideoBinding.inflate(LayoutInflater.from(context), this)
        binding.run {
            root.setBackgroundResource(R.drawable.background_call)
            tvStatus.init()
            ibSwitch.setOnClickListener { CallManager.manager.switchCamera() }
            ibHangUp.setOnClickListener { CallManager.manager.hangUpActiveCalls() }
            ibMore.setOnClickListener { MoreOptionsDialog().show(context, true) }
            ibHold.setOnClickListener { CallManager.manager.hold() }
            ibMute.setOnClickListener { CallManager.manager.mute() }
            ibMulticalls.setOnClickListener { DialogMulticalls().show(context, true) }
        }
        // isScreenActive is still false at this point, so this call only sets visibility and
        // labels, and the surfaces are bound later by onResume.
        update(false)
    }

    override fun onEvent(key: CallEvent, callSlot: CallSlot?) {
        when (key) {
            // These events refresh with toggleWindows false, so the surfaces are rebound only if
            // the view's visibility flips.
            CallEvent.UPDATE_VIDEO, CallEvent.UPDATE_OPTIONS, CallEvent.UPDATE_ALL, CallEvent.CALL_DISCONNECTED, CallEvent.CALL_CONNECTED ->
                update()
            CallEvent.UPDATE_STATUS -> {
                // A null slot passes null to setText.
                binding.tvStatus.setText(callSlot?.let { it.info.status })
            }
            CallEvent.RESIZE_VIDEO_WINDOW -> {
                // Nothing is resized until both a slot and its reported remote video size exist.
                callSlot?.let { slot ->
                    slot.video.videoScreenSize?.let {
                        resizeRemoteVideoWindow(it.x, it.y)
                    }
                }
            }
            else -> {}
        }
    }

    private fun update(toggleWindows: Boolean = false) {
        val isConference = CallManager.manager.isConference
        // For example, a video call in a conference yields show = false, so this view hides and
        // leaves room for another view.
        val show = !isConference && CallManager.manager.isActiveVideoCall()

        // The old visibility must be read before the next lines overwrite it, or visibilityChanged
        // would always be false.
        val isCurrentVisible = visibility == View.VISIBLE
        val visibilityChanged = isCurrentVisible != show
        visibility = if (show) View.VISIBLE else View.GONE

        if (show) {
            CallManager.manager.currentCallSlot?.let { callSlot ->
                binding.run {
                    tvName.text = callSlot.info.name
                    tvNumber.text = callSlot.info.number
                    tvStatus.slot = callSlot
                    tvStatus.update()
                    callOptionsStatus.update(callSlot)

                    callSlot.video.videoScreenSize?.let {
                        resizeRemoteVideoWindow(it.x, it.y)
                    }

                    resizeLocalVideoWindow()

                    //update windows for current video if needed
                    if ((visibilityChanged || toggleWindows) && isScreenActive) {
                        initVideo(true)
                    }

                    // Call controls stay hidden until the call is connected, leaving only switch
                    // and hang-up.
                    ibHold.visibility =
                        if (callSlot.status.isCallConnected) View.VISIBLE else View.GONE
                    ibMute.visibility =
                        if (callSlot.status.isCallConnected) View.VISIBLE else View.GONE
                    ibMore.visibility =
                        if (callSlot.status.isCallConnected) View.VISIBLE else View.GONE
                    ibMulticalls.visibility =
                        if (callSlot.status.isCallConnected) View.VISIBLE else View.GONE
                    svOutcomingVideo.visibility =
                        if (callSlot.video.isSendVideoEnabled) View.VISIBLE else View.GONE

                    ibHold.setImageResource(if (callSlot.hold.isLocalHold) R.drawable.ic_resume else R.drawable.ic_pause)
                    ibMute.setImageResource(if (callSlot.options.isMuted) R.drawable.ic_mic_off else R.drawable.ic_mic)
                }
            }
        } else {
            // When the view hides, the surfaces are detached so the SDK stops drawing into views
            // that are gone.
            if (visibilityChanged && isScreenActive) {
                initVideo(false)
            }
        }
    }

    /**
     * Does nothing when there is no current call slot.
     */
    private fun initVideo(enable: Boolean) {
        CallManager.manager.currentCallSlot?.let {
            if (enable) {
                App.app.abtoPhone.setVideoWindows(
                    it.callId,
                    binding.svOutcomingVideo,
                    binding.svIncomingVideo
                )
            } else {
                // The typed null fixes the argument type, so the compiler can resolve which
                // setVideoWindows overload to call.
                App.app.abtoPhone.setVideoWindows(it.callId, null as android.view.SurfaceView?, null)
            }
        }
    }


    /**
     * Guards every surface binding so that surfaces are never attached while the host is paused.
     */
    private var isScreenActive: Boolean = false

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        isScreenActive = true
        LogUtil.log("DEBUG_SVW: onResume")
        // Forces a rebind because the surfaces were detached in onPause while visibility stayed
        // the same.
        update(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        isScreenActive = false
        // Detaches without checking visibility; if there is no current slot, initVideo does
        // nothing.
        initVideo(false)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        LogUtil.log("SingleVideoCallView: w: $w, h: $h")
        // Rotation or a layout change refits both video windows and rebinds the surfaces to their
        // new sizes.
        update(true)
    }

    /**
     * Fits the remote video inside the display while keeping its aspect ratio. For example, on a
     * 1080x1920 screen (aspect 0.5625), a 640x480 video (aspect 1.333) takes the else branch:
     * width 1080 and height 480*1080/640 = 810.
     */
    private fun resizeRemoteVideoWindow(videoW: Int, videoH: Int) {
        val displayMetrics = DisplayMetrics()
        // Throws ClassCastException if the view's context is not an AppCompatActivity.
        val activity = context as AppCompatActivity
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)

        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        // A zero dimension would divide by zero in the aspect math, so the window keeps its
        // previous size.
        if (videoW == 0 || videoH == 0) {
            return
        }

        val videoAspect: Float = videoW / videoH.toFloat()
        val screenAspect: Float = screenWidth.toFloat() / screenHeight
        val windowParams = binding.svIncomingVideo.layoutParams as FrameLayout.LayoutParams


        if (videoAspect < screenAspect) {
            windowParams.height = screenHeight
            windowParams.width = (videoW * windowParams.height / videoH.toFloat()).toInt()
        } else {
            windowParams.width = screenWidth
            windowParams.height = (videoH * windowParams.width / videoW.toFloat()).toInt()
        }

        binding.svIncomingVideo.layoutParams = windowParams
    }

    private fun resizeLocalVideoWindow() {
        // The stored preference string is matched against the enum constant names; an unknown or
        // missing value returns early and leaves the local preview size unchanged.
        val mode = PrefUtil.videoQuality
        val videoModeSize: Point = when (mode) {
            VIDEO_QUALITY_MODE.VIDEO_MODE_176_144.name -> {
                Point(176, 144)
            }
            VIDEO_QUALITY_MODE.VIDEO_MODE_176_144_PORTRAIT.name -> {
                Point(144, 176)
            }
            VIDEO_QUALITY_MODE.VIDEO_MODE_352_288.name -> {
                Point(352, 288)
            }
            VIDEO_QUALITY_MODE.VIDEO_MODE_352_288_PORTRAIT.name -> {
                Point(288, 352)
            }
            VIDEO_QUALITY_MODE.VIDEO_MODE_720_480.name -> {
                Point(720, 480)
            }
            VIDEO_QUALITY_MODE.VIDEO_MODE_720_480_PORTRAIT.name -> {
                Point(480, 720)
            }
            VIDEO_QUALITY_MODE.VIDEO_MODE_1280_720.name -> {
                Point(1280, 720)
            }
            VIDEO_QUALITY_MODE.VIDEO_MODE_1280_720_PORTRAIT.name -> {
                Point(720, 1280)
            }
            VIDEO_QUALITY_MODE.VIDEO_MODE_1920_1080.name -> {
                Point(1920, 1080)
            }
            VIDEO_QUALITY_MODE.VIDEO_MODE_1920_1080_PORTRAIT.name -> {
                Point(1080, 1920)
            }
            else -> {
                return
            }

        }

        // Camera modes are given in portrait terms, so landscape swaps width and height. For
        // example, VIDEO_MODE_352_288 gives 352x288 in portrait but 288x352 in landscape.
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val deviceVideoWidth = if (landscape) videoModeSize.y else videoModeSize.x
        val deviceVideoHeight = if (landscape) videoModeSize.x else videoModeSize.y

        if (deviceVideoWidth == 0 || deviceVideoHeight == 0)
            return
        val windowParams = binding.svOutcomingVideo.layoutParams as FrameLayout.LayoutParams
        // The preview is a fixed 110dp wide, and its height follows the mode's ratio. For example,
        // 352x288 gives 110*288/352 = 90 in dp units, and the landscape swap to 288x352 gives
        // about 134.
        windowParams.width = context.dp(110).toInt()
        windowParams.height =
            (windowParams.width.toFloat() * deviceVideoHeight / deviceVideoWidth).toInt()
        binding.svOutcomingVideo.layoutParams = windowParams
    }
}
