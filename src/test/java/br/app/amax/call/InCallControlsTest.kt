/*
 * Checks the controls of one answered audio call against the test SIP server and the shadowed
 * AudioManager. It covers local hold and resume, hold from the far end, mute, speaker, Bluetooth
 * SCO from the more menu, and DTMF in both directions. The incoming call from 102 is picked up
 * first. Every later step reuses its AudioCallView and status TextView, so the steps depend on
 * running in this order.
 */
package br.app.amax.call

import android.media.AudioManager
import android.widget.TextView
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.ui.call.views.AudioCallView
import br.app.amax.ui.call.views.IncomingCallView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import sipserver.SipServer

class InCallControlsTest : AppTest() {
    @Test
    fun holdMuteSpeakerBluetoothAndDtmf() {
        launch()
        login()
        SipServer.call("102", false)
        DeviceHost.idle()
        openCallScreen()
        tap(callView<IncomingCallView>(), R.id.ib_pickup_audio)
        val audio = callView<AudioCallView>()
        val status = audio.findViewById<TextView>(R.id.tv_status)
        val sound = activity.getSystemService(AudioManager::class.java)

        tap(audio, R.id.ib_hold)
        assertTrue(SipServer.isHeld("102"))
        // Local hold and remote hold each show their own status string, and the status goes back
        // to active when either ends.
        assertEquals(activity.getString(R.string.local_hold), status.text)
        tap(audio, R.id.ib_hold)
        assertFalse(SipServer.isHeld("102"))
        assertEquals(activity.getString(R.string.active), status.text)
        // Hold started by the server rather than by the app only shows once the looper has run.
        SipServer.hold("102")
        DeviceHost.idle()
        assertEquals(activity.getString(R.string.remote_hold), status.text)
        SipServer.resume("102")
        DeviceHost.idle()
        assertEquals(activity.getString(R.string.active), status.text)

        tap(audio, R.id.ib_mute)
        assertTrue(sound.isMicrophoneMute)
        tap(audio, R.id.ib_mute)
        assertFalse(sound.isMicrophoneMute)
        tap(audio, R.id.ib_speaker)
        assertTrue(sound.isSpeakerphoneOn)

        more(R.string.enable_bluetooth)
        assertTrue(sound.isBluetoothScoOn)
        more(R.string.disable_bluetooth)
        assertFalse(sound.isBluetoothScoOn)

        tap(audio, R.id.ib_dialpad)
        // Each key tapped on the dialpad sheet reaches the server in order, giving the string 12#.
        for (key in listOf(R.id.tv_1, R.id.tv_2, R.id.tv_number_sign)) tap(sheet(), key)
        assertEquals("12#", SipServer.dtmfReceived("102"))
        SipServer.sendDtmf("102", "7")
        DeviceHost.idle()
        // A digit sent by the far end is shown to the user as a toast.
        assertEquals("DTMF received: 7", ShadowToast.getTextOfLatestToast())
    }
}
