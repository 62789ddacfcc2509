/*
 * Shows a horizontal row of small theme-tinted icons that reflect a call's options. Each icon
 * starts hidden and is added to the layout as its property is initialised, so the icons appear
 * left to right in declaration order. Callers pass a CallSlot to update whenever the call changes.
 * The mute, hold, speaker, record and file-playback icons follow that slot, while the conference
 * icon follows the shared CallManager state.
 */
package br.app.amax.ui.call.common

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.widget.ImageViewCompat
import br.app.amax.R
import br.app.amax.common.managers.ThemeManager
import br.app.amax.common.utils.dp
import br.app.amax.sip.CallManager
import br.app.amax.sip.models.CallSlot

class CallOptionsStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    private var isAttached = true

    /**
     * Kotlin runs initialisers in declaration order, so this runs before the icon properties below
     * and the row is horizontal before any icon is added.
     */
    init {
        orientation = HORIZONTAL
    }

    private val ivMute  = buildIcon(R.drawable.ic_mic_off)
    private val ivHold = buildIcon(R.drawable.ic_pause)
    private val ivSpeaker = buildIcon(R.drawable.ic_speaker)
    private val ivRecord = buildIcon(R.drawable.ic_record)
    private val ivPlayFile = buildIcon(R.drawable.ic_play)
    private val ivConference = buildIcon(R.drawable.ic_conference)

    /**
     * Builds a 16dp square icon with 4dp side margins and tints it with the theme colour read at
     * build time. It also adds the icon to this layout as a side effect.
     */
    private fun buildIcon(@DrawableRes icon: Int): ImageView {
        val imageView = ImageView(context)
        val sz = context.dp(16).toInt()
        val pad = context.dp(4).toInt()
        val params = LayoutParams(sz, sz)
        params.setMargins(pad, 0, pad, 0)
        imageView.layoutParams = params
        imageView.setImageResource(icon)
        imageView.visibility = View.GONE

        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ThemeManager.manager.getTheme().themeColor))

        addView(imageView)
        return imageView
    }

    /**
     * Checks state of slot and shows appropriate views.
     */
    fun update(slot: CallSlot) {
        // GONE rather than INVISIBLE lets the remaining visible icons close up without gaps.
        ivMute.visibility = if (slot.options.isMuted) View.VISIBLE else View.GONE
        ivHold.visibility = if (slot.hold.isLocalHold) View.VISIBLE else View.GONE
        ivSpeaker.visibility = if (slot.options.isSpeakerOn) View.VISIBLE else View.GONE
        ivRecord.visibility = if (slot.options.isRecordCall) View.VISIBLE else View.GONE
        ivPlayFile.visibility = if (slot.options.isPlayFile) View.VISIBLE else View.GONE
        ivConference.visibility = if (CallManager.manager.isConference) View.VISIBLE else View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
    }
}
