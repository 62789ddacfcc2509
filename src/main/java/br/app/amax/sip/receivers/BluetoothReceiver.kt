package br.app.amax.sip.receivers

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import br.app.amax.sip.CallManager

/**
 * Follows the Bluetooth headset and its SCO audio link: audio goes through the headset while one is
 * connected and back to the phone when it goes, the same switch as the in-call Bluetooth option.
 */
class BluetoothReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Both actions share one filter; the receiver should be registered with it, as onReceive
         * ignores any other action.
         */
        val filters = IntentFilter().apply {
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra reads as -1, which matches no state. Transitional states such as
        // connecting return early, so only settled states toggle audio.
        val connected = when (intent.action) {
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED ->
                when (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)) {
                    BluetoothProfile.STATE_CONNECTED -> true
                    BluetoothProfile.STATE_DISCONNECTED -> false
                    else -> return
                }
            AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED ->
                when (intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)) {
                    AudioManager.SCO_AUDIO_STATE_CONNECTED -> true
                    AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> false
                    else -> return
                }
            else -> return
        }
        // changeBluetoothStatus toggles, routes the audio through the SDK and refreshes the call
        // screen, so it runs only when the state really changes.
        if (connected != CallManager.manager.isBluetoothEnabled) {
            CallManager.manager.changeBluetoothStatus()
        }
    }
}
