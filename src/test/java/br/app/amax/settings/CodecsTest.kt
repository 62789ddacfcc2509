package br.app.amax.settings

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.common.utils.ConfigManager
import br.app.amax.ui.login.settings.codecs.CodecsUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.time.Duration

class CodecsTest : AppTest() {
    @Test
    fun theChosenCodecsAndOrderAreAppliedAndKept() {
        launch()
        click(R.id.ib_settings)
        tapSetting("Audio codecs")
        // G722 is switched off first. A disabled codec's row reads as "-G722" in shown().
        row("G722").findViewById<View>(R.id.s_checker).performClick()
        // Moving PCMU up to G722's row pushes G722 and the rows below it down by one.
        drag("PCMU", "G722")
        assertEquals(listOf("OPUS", "PCMU", "-G722", "PCMA", "GSM"), shown().take(5))
        // Switched on where it now stands (the third row), G722 gets the third row's priority; then off again.
        row("G722").findViewById<View>(R.id.s_checker).performClick()
        val config = App.app.abtoPhone.config
        assertEquals(248, config.getCodecPriority(config.codecList.first { it.name == "G722" }, config.codecType, 0).toInt())
        // G722 is switched off again, so the stored state has it disabled in the dragged order.
        row("G722").findViewById<View>(R.id.s_checker).performClick()
        click(R.id.ib_back)
        click(R.id.ib_back)

        // What App.onCreate does at the next start.
        ConfigManager.loadConfig(App.app)
        CodecsUtil.applyInitialCodecSettings()

        login()
        // G722 is absent after the restart, so both its disabled state and the new order were
        // kept.
        assertEquals("OPUS, PCMU, PCMA, GSM", CodecsUtil.getEnabledCodecs(false))
        drawer("Settings")
        tapSetting("Audio codecs")
        // Disabled codecs are listed after the enabled ones.
        assertEquals(listOf("OPUS", "PCMU", "PCMA", "GSM", "-speex_16000"), shown().take(5))
        assertFalse(row("G722").findViewById<CompoundButton>(R.id.s_checker).isChecked)
    }

    /** The rows on screen in their order: an enabled codec by name, a disabled one as "-name". */
    private fun shown(): List<String> {
        val list = view(R.id.rv_list) as RecyclerView
        // Child views need not be in adapter order after moves and reuse, so they are sorted by
        // adapter position.
        return list.children.sortedBy { list.getChildAdapterPosition(it) }.map {
            val name = it.findViewById<TextView>(R.id.tv_title).text.toString()
            if (it.findViewById<CompoundButton>(R.id.s_checker).isChecked) name else "-$name"
        }.toList()
    }

    /** Long-presses the row [from], moves it up onto the row [to] and lets go, as a finger does. */
    private fun drag(from: String, to: String) {
        val list = view(R.id.rv_list) as RecyclerView
        val start = row(from)
        // The touch starts at the row's middle. The row's top is measured in the list's
        // coordinates, the same frame the events use.
        val x = start.width / 2f
        var y = start.top + start.height / 2f
        // The finger stops just above the middle of the target row: the moved row's top then passes the
        // target's top without leaving the list (at its edge the list would keep trying to scroll).
        val target = row(to)
        val end = target.top + target.height / 2f - 1
        val down = SystemClock.uptimeMillis()
        fun send(action: Int) {
            // Every event carries the gesture's down time, so they form one gesture.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
            DeviceHost.idle()
        }
        send(MotionEvent.ACTION_DOWN)
        // Holding past the long-press timeout, with 100 ms to spare, starts the drag.
        DeviceHost.idle(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        while (y > end) {
            // The finger moves in 10 px steps, and the last step is clamped so it stops exactly at
            // end.
            y = maxOf(end, y - 10)
            send(MotionEvent.ACTION_MOVE)
        }
        send(MotionEvent.ACTION_UP)
        // The second lets the drop settle and the new order be saved.
        DeviceHost.idle(Duration.ofSeconds(1))
    }
}
