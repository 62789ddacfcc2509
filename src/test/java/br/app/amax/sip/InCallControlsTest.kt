/*
 * With one answered call to 102, checks four things. Mute, speaker and Bluetooth must reach
 * Android's AudioManager. DTMF must go out both as a digit and as a key code, and incoming DTMF
 * must show as a toast. The local hold must toggle on both ends. A far-end hold must only set and
 * clear the remote-hold flag.
 */
package br.app.amax.sip

import android.media.AudioManager
import android.view.KeyEvent
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import sipserver.SipServer

class InCallControlsTest : AppTest() {
    @Test
    fun muteSpeakerBluetoothDtmfAndHoldReachTheDeviceAndTheFarEnd() {
        launch()
        login()
        val call = dial("102")
        SipServer.answer("102")
        DeviceHost.idle()

        val audio = App.app.getSystemService(AudioManager::class.java)
        CallManager.manager.mute()
        CallManager.manager.speaker()
        CallManager.manager.changeBluetoothStatus()
        assertTrue(audio.isMicrophoneMute && audio.isSpeakerphoneOn && audio.isBluetoothScoOn)

        CallManager.manager.sendDtmf('7')
        // KEYCODE_POUND goes out as '#', so the far end holds "7#", in sending order.
        CallManager.manager.sendTone(KeyEvent.KEYCODE_POUND)
        assertEquals("7#", SipServer.dtmfReceived("102"))
        SipServer.sendDtmf("102", "5")
        DeviceHost.idle()
        assertEquals("DTMF received: 5", ShadowToast.getTextOfLatestToast())

        CallManager.manager.hold()
        DeviceHost.idle()
        assertTrue(call.hold.isLocalHold && SipServer.isHeld("102"))
        // A second hold() releases the hold set by the first, locally and at the far end.
        CallManager.manager.hold()
        DeviceHost.idle()
        assertFalse(call.hold.isLocalHold || SipServer.isHeld("102"))
        SipServer.hold("102")
        DeviceHost.idle()
        assertTrue(call.hold.isRemoteHold)
        SipServer.resume("102")
        DeviceHost.idle()
        assertFalse(call.hold.isRemoteHold)
    }
}
