/*
 * Runs the in-call screen. It wakes the device and shows over the lock screen, applies the theme,
 * then registers with CallManager for call events and checks call permissions. Call events drive a
 * proximity wake lock. The lock turns the screen off near the ear during audio calls and is
 * released when video is active or the activity pauses. When CallManager has no call slots left,
 * the screen closes, opening FeedbackActivity if CallManager asks for feedback. If there are no
 * slots on resume, it sends the user to MainActivity instead.
 */
package br.app.amax.ui.call

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import br.app.amax.common.managers.ThemeManager
import br.app.amax.common.utils.LogUtil
import br.app.amax.common.utils.PermissionUtil
import br.app.amax.databinding.ActivityCallBinding
import br.app.amax.sip.CallManager
import br.app.amax.sip.models.CallEvent
import br.app.amax.sip.models.CallEventCallback
import br.app.amax.sip.models.CallSlot
import br.app.amax.ui.MainActivity
import br.app.amax.ui.call.common.RotationListener

class CallActivity : AppCompatActivity(), CallEventCallback {

    private lateinit var binding: ActivityCallBinding

    private lateinit var screenOnLock: PowerManager.WakeLock
    /**
     * Wake lock level passed to newWakeLock; it starts at the PowerManager constant and may be
     * replaced in initWakeLockManager.
     */
    private var proximityFlag = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK

    override fun onCreate(savedInstanceState: Bundle?) {

        // From API 27 the activity methods replace the window flags used on older versions below;
        // the keyguard is also asked to dismiss so the call UI is reachable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true)
            setShowWhenLocked(true)
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(this, null)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            )
        }

        // The theme is set before super.onCreate and inflation so the inflated views pick it up.
        setTheme(ThemeManager.manager.theme.id)
        updateBarsColor(false)

        // screenOnLock is lateinit and onEvent uses it, so it must exist before this activity is
        // registered as a listener below, or an early event would throw.
        initWakeLockManager()

        super.onCreate(savedInstanceState)

        binding = ActivityCallBinding.inflate(layoutInflater)
        setContentView(binding.root)

        CallManager.manager.checkIncomingCall(this)

        CallManager.manager.addCallEventListener(this)

        checkPermissions()

        // onDestroy disables this lateinit listener, so it relies on onCreate having reached this
        // point.
        rotationListener = RotationListener()
        rotationListener.enable()
    }

    /**
     * Below API 26 the bars keep the theme's look. Video gets black bars, a dark theme gets its
     * background colour, and a light theme with no video leaves the bars as they are.
     */
    private fun updateBarsColor(isVideo: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        if (isVideo) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = 0
            window.statusBarColor = Color.BLACK
            window.navigationBarColor = Color.BLACK
        } else if (ThemeManager.manager.isDark()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = 0
            window.statusBarColor = ThemeManager.manager.theme.colorBackground
            window.navigationBarColor = ThemeManager.manager.theme.colorBackground
        }
    }

    private fun checkPermissions() {
        // An active video call needs the VIDEO_CALL permission set, any other call the AUDIO_CALL
        // set; a refusal hangs up all active calls, while a grant needs no action.
        val permission = if (CallManager.manager.isActiveVideoCall())
            PermissionUtil.VIDEO_CALL else PermissionUtil.AUDIO_CALL
        if (!PermissionUtil.checkPermission(permission)) {
            PermissionUtil.initCallbacks(granted = {}, denied = { CallManager.manager.hangUpActiveCalls() })
            PermissionUtil.request(this, permission)
        }
    }

    override fun onRequestPermissionsResult(
        code: Int,
        perm: Array<String>,
        result: IntArray
    ) {
        super.onRequestPermissionsResult(code, perm, result)
        // Forwards the result so PermissionUtil can run the callbacks set in checkPermissions.
        PermissionUtil.onRequestPermissionsResult(code, result)
    }

    override fun onEvent(key: CallEvent, callSlot: CallSlot?) {
        LogUtil.log("CallManager: CallViews: $key, $callSlot")
        when (key) {
            // Connection takes the proximity lock so the screen goes dark against the ear.
            CallEvent.CALL_CONNECTED -> enableProximity()
            CallEvent.CALL_DISCONNECTED -> finishCall()
            CallEvent.UPDATE_VIDEO -> {
                callSlot?.run {
                    // A slot with video releases the lock so the video stays visible; a switch
                    // back to audio takes it again. A null slot changes neither the lock nor the
                    // bars.
                    if (video.isVideoCall) disableProximity() else enableProximity()
                    updateBarsColor(video.isVideoCall)
                }
            }
            else -> {}
        }
    }

    private fun finishCall() {
        // With two calls and one disconnected, a slot remains and the screen stays open; only the
        // disconnect that empties the slots closes it.
        if (CallManager.manager.slots.isEmpty()) {
            LogUtil.log("CallManager: CallActivity: finishCall: callInfo.callFinished")
            disableProximity()
            window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            if (CallManager.manager.isShowFeedback) startActivity(Intent(this, FeedbackActivity::class.java))
            finish()
        }
    }

    /** singleTask: a notification action reaching the open call screen is handled as in onCreate. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent() calls return this intent instead of the one that
        // started the activity.
        setIntent(intent)
        CallManager.manager.checkIncomingCall(this)
    }

    override fun onDestroy() {
        CallManager.manager.removeCallEventListener(this)
        rotationListener.disable()
        super.onDestroy()
    }

    override fun onPause() {
        // Released while the screen is hidden and taken again in onResume if CallManager still
        // wants proximity.
        disableProximity()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resuming with no calls left replaces this screen with MainActivity.
        if (CallManager.manager.slots.isEmpty()) {
            finish()
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        } else {
            if (CallManager.manager.isEnableProximity()) enableProximity()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Back does not close the screen itself; it only hangs up, and closing is left to the
        // disconnect handling in onEvent.
        CallManager.manager.hangUpActiveCalls()
    }

    private fun initWakeLockManager() {
        // Keeps the default proximity wake lock level if the field can't be read
        try {
            proximityFlag = PowerManager::class.java.javaClass
                .getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null)
        } catch (e: Throwable) {

        }

        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // localClassName serves as the wake lock tag.
        screenOnLock = powerManager.newWakeLock(proximityFlag, localClassName)
    }

    private fun enableProximity() {
        // The isHeld checks keep acquire and release paired: a wake lock is reference counted by
        // default, so two acquires would need two releases, and releasing an unheld lock throws.
        if (!screenOnLock.isHeld) {
            screenOnLock.acquire()
        }
    }

    private fun disableProximity() {
        if (screenOnLock.isHeld) {
            screenOnLock.release()
        }
    }

    private lateinit var rotationListener: RotationListener
}
