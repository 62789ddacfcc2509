/*
 * Flips two codec switches, restores defaults from settings, and checks that the default codec set
 * comes back. The defaults must return both in the stored preference list and on the codec screen,
 * with G729 left off.
 */
package br.app.amax.settings

import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.common.utils.PrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class RestoreDefaultsTest : AppTest() {
    @Test
    fun restoreDefaultsReseedsTheCodecs() {
        launch()
        click(R.id.ib_settings)
        tapSetting("Audio codecs")
        // PCMA is among the defaults and G729 is not, so both are moved away from their default
        // state.
        switch("PCMA")
        switch("G729")
        click(R.id.ib_back)

        // The confirm dialog must be accepted before anything is reset.
        tapSetting("Restore defaults")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        DeviceHost.idle()
        // PrefUtil.audioCodecs holds the enabled codecs in order; this is the default order.
        assertEquals(listOf("OPUS", "G722", "PCMA", "PCMU", "GSM"), PrefUtil.audioCodecs)
        tapSetting("Audio codecs")
        val list = view(R.id.rv_list) as RecyclerView
        // Rows are sorted by adapter position because the RecyclerView's child order need not
        // match list order.
        val enabled = list.children.sortedBy { list.getChildAdapterPosition(it) }
            .filter { it.findViewById<CompoundButton>(R.id.s_checker).isChecked }
            .map { it.findViewById<TextView>(R.id.tv_title).text.toString() }.toList()
        assertEquals(listOf("OPUS", "G722", "PCMA", "PCMU", "GSM"), enabled)
        assertFalse(row("G729").findViewById<CompoundButton>(R.id.s_checker).isChecked)
    }

    private fun switch(codec: String) {
        row(codec).findViewById<View>(R.id.s_checker).performClick()
        // idle lets the switch's change land before the next tap.
        DeviceHost.idle()
    }
}
