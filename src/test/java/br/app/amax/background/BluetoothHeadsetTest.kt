/*
 * Drives the headset connection broadcast and checks that the call manager's Bluetooth flag and
 * the audio manager's SCO state follow it on and off.
 */
package br.app.amax.background

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.media.AudioManager
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.sip.CallManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BluetoothHeadsetTest : AppTest() {
    @Test
    fun audioFollowsTheHeadsetAsItComesAndGoes() {
        launch()
        login()
        // The broadcast comes after login, so the app is already running and registered when the
        // headset arrives.
        headset(BluetoothProfile.STATE_CONNECTED)
        assertTrue(CallManager.manager.isBluetoothEnabled)
        assertTrue(audio().isBluetoothScoOn)

        headset(BluetoothProfile.STATE_DISCONNECTED)
        assertFalse(CallManager.manager.isBluetoothEnabled)
        assertFalse(audio().isBluetoothScoOn)
    }

    /**
     * The same system service the app's audio routing reads, so SCO state set by the app is
     * visible here.
     */
    private fun audio() = App.app.getSystemService(AudioManager::class.java)

    /** The system's broadcast for a headset that connects or goes. */
    private fun headset(state: Int) {
        // The intent carries only the state extra and no device, and it is sent through the
        // application so the app's registered receiver gets it.
        App.app.sendBroadcast(Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, state))
        DeviceHost.idle()
    }
}
