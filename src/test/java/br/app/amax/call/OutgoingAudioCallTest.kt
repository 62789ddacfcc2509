package br.app.amax.call

import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.ui.call.views.AudioCallView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import sipserver.SipServer
import java.time.Duration

/** The call timer reads System.currentTimeMillis: the app's call classes are instrumented so that it follows fake time. */
@Config(instrumentedPackages = ["br.app.amax.sip", "br.app.amax.ui.call"])
class OutgoingAudioCallTest : AppTest() {
    @Test
    fun dialRingAnswerTimerHangUp() {
        launch()
        login()
        type(R.id.et_number, "102")
        view(R.id.rl_audio_call).performClick()
        // The screen opens before the looper delivers the 180.
        callScreen = buildCallScreen(nextStarted()).create().start().resume()
        val audio = callView<AudioCallView>()
        // Before the looper runs, the screen shows the dialled number and "Dialing…".
        assertEquals(listOf("102", "Dialing…"), listOf(R.id.tv_name, R.id.tv_status).map { audio.findViewById<android.widget.TextView>(it).text.toString() })
        callScreen.visible()
        // Running the looper now delivers the 180, so the status turns to Ringing.
        DeviceHost.idle()
        assertEquals("ringing", SipServer.state("102"))
        assertTrue(texts(audio).containsAll(listOf("102", "Ringing")))

        SipServer.answer("102")
        DeviceHost.idle(Duration.ofSeconds(5))
        // The timer ticks each second from when the screen opened: 5 s later it reads 0:04 or 0:05.
        assertTrue(texts(audio).toString(), texts(audio).any { Regex("0:0[45]").matches(it) })

        // Hanging up ends the call on the server as well and closes the screen.
        tap(audio, R.id.ib_hang_up)
        assertEquals("idle", SipServer.state("102"))
        assertTrue(callScreen.get().isFinishing)
    }
}
