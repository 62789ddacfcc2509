/*
 * Handles Firebase push messages. When the data payload's "chamada" entry equals "nova_chamada",
 * it checks whether the SIP service is running and, if not, posts SipManager initialization to the
 * main thread. Any other message goes only to the base class.
 */
package br.app.amax.common.managers

import android.os.Handler
import android.os.Looper
import br.app.amax.sip.SipManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FirebaseMessageHandler : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // A missing key gives null, which fails the comparison, so messages without it are
        // ignored.
        if (remoteMessage.data["chamada"] == "nova_chamada") {
            wakeUpSipRegistration()
        }
    }

    private fun wakeUpSipRegistration() {
        // Start the SIP service on the main thread if it is not running
        if (!SipManager.manager.checkSipService()) {
            // onMessageReceived runs on a background thread, so init is posted to the main looper
            // instead of being called directly.
            Handler(Looper.getMainLooper()).post {
                SipManager.manager.init()
            }
        }
    }
}
