package br.app.amax.ui.call.common

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import br.app.amax.common.utils.StringUtils
import br.app.amax.sip.models.CallSlot

/**
 * This view is used to show text which either displays current status of call
 * or the time elapsed since the call started. For an active call, the elapsed time is used.
 *
 * onDetachedFromWindow marks the view as detached; on its next tick [timerRunnable]
 * then removes itself instead of rescheduling
 */
class CallStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatTextView(context, attrs, defStyle) {
    var slot: CallSlot? = null

    private lateinit var timerRunnable: Runnable
    private val timerHandler: Handler = Handler()
    private var isAttached = true

    /**
     * Must be called for the timer to start; calling it twice posts a second runnable, so ticks
     * double.
     */
    fun init() {
        timerRunnable = object : Runnable {
            override fun run() {
                // Stops the loop on the first tick after detach; reattaching later doesn't restart
                // it unless init() is called again.
                if(!isAttached) {
                    timerHandler.removeCallbacks(timerRunnable)
                    return
                }
                update()

                // Rescheduled after update(), so the interval drifts slightly beyond one second.
                timerHandler.postDelayed(timerRunnable, 1000)
            }
        }

        timerHandler.post(timerRunnable)
    }

    /**
     * For a call:
     * - If call is on hold or has no start time, shows call status
     * - If call is active and not on hold, shows elapsed time since start
     */
    fun update() {
        slot?.let { slot ->
            text = if (slot.hold.isLocalHold || slot.hold.isRemoteHold || slot.info.startCallTime == 0L) {
                slot.info.status
            } else {
                // Example: 125500 ms elapsed gives 125 seconds; the division truncates.
                val seconds = (System.currentTimeMillis() - slot.info.startCallTime) / 1000
                StringUtils.getTime(seconds.toInt())
            }

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
    }
}
