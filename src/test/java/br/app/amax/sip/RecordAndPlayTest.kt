/*
 * Records three seconds of an answered call and checks that the file is a WAV of the expected
 * size. It then plays the file and checks that the call's isPlayFile flag lasts about three
 * seconds. The same must hold when an earlier playback was stopped early and the new one runs in a
 * second call.
 */
package br.app.amax.sip

import br.app.amax.AppTest
import br.app.amax.DeviceHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import sipserver.SipServer
import java.io.File
import java.time.Duration

class RecordAndPlayTest : AppTest() {
    @Test
    fun aRecordingIsARealWavAndPlayingItLastsItsDuration() {
        launch()
        login()
        val first = dial("102")
        SipServer.answer("102")
        DeviceHost.idle()
        CallManager.manager.recordCall(first.callId, activity)
        val path = first.options.recordFilePath!!
        DeviceHost.idle(Duration.ofSeconds(3))
        CallManager.manager.stopRecordCall(first.callId)
        val wav = File(path).readBytes()
        assertEquals("RIFF", String(wav, 0, 4))
        assertEquals("WAVE", String(wav, 8, 4))
        // The size is a 44-byte header plus 3 s at 16000 bytes per second, so a longer or shorter
        // recording changes this number.
        assertEquals(44 + 3 * 16000, wav.size)

        CallManager.manager.playFile(path)
        // At 2.9 s the flag is still set and by 3.1 s it is cleared, which brackets the
        // recording's 3 s.
        DeviceHost.idle(Duration.ofMillis(2900))
        assertTrue(first.options.isPlayFile)
        DeviceHost.idle(Duration.ofMillis(200))
        assertFalse(first.options.isPlayFile)

        // Stopped after 1 s, it does not end the playback started next, in another call.
        CallManager.manager.playFile(path)
        DeviceHost.idle(Duration.ofSeconds(1))
        CallManager.manager.playFile(activity)
        val second = dial("103")
        SipServer.answer("103")
        DeviceHost.idle()
        CallManager.manager.playFile(path)
        // Counted from this start, at 2.5 s the flag is set and by 3.1 s it is cleared, so the
        // stop issued earlier did not end it early.
        DeviceHost.idle(Duration.ofMillis(2500))
        assertTrue(second.options.isPlayFile)
        DeviceHost.idle(Duration.ofMillis(600))
        assertFalse(second.options.isPlayFile)
    }
}
