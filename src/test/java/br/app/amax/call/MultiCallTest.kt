/*
 * Builds a second call from the calls sheet, switches between the two calls, then joins both into
 * a conference. Adding 103 holds 102. Picking 102 from the sheet swaps which call is held. Joining
 * puts both calls in conference, with neither held, and shows the conference view listing both.
 */
package br.app.amax.call

import android.widget.TextView
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.ui.call.views.AudioCallView
import br.app.amax.ui.call.views.ConferenceCallView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import sipserver.SipServer

class MultiCallTest : AppTest() {
    /**
     * Opens the calls sheet from the current audio call view.
     */
    private fun calls() = tap(callView<AudioCallView>(), R.id.ib_multicalls)

    @Test
    fun addSecondCallSwitchAndJoinAll() {
        launch()
        login()
        callAnswered("102")
        calls()
        tapRow(activity.getString(R.string.add_slot))
        dialInSheet("103", R.id.rl_audio_call)
        assertTrue(SipServer.isHeld("102"))
        SipServer.answer("103")
        DeviceHost.idle()
        val name = callView<AudioCallView>().findViewById<TextView>(R.id.tv_name)
        assertEquals("103", name.text)

        calls()
        // The calls sheet shows 102 with the local hold label.
        assertTrue(texts(sheet()).containsAll(listOf(activity.getString(R.string.local_hold), "102")))
        tapRow("102")
        assertEquals("102", name.text)
        assertTrue(SipServer.isHeld("103"))
        assertFalse(SipServer.isHeld("102"))

        calls()
        // After the join, 103 is no longer held.
        tapRow(activity.getString(R.string.join_all_calls_to_conf))
        assertTrue(SipServer.inConference("102") && SipServer.inConference("103"))
        assertFalse(SipServer.isHeld("103"))
        val conference = callView<ConferenceCallView>()
        assertTrue(conference.isShown)
        assertTrue(texts(conference).containsAll(listOf("102", "103")))
    }
}
