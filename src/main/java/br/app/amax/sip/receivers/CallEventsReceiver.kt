/*
 * Handles call event broadcasts in three mutually exclusive branches, checked in order: an
 * incoming call shows a notification and opens CallActivity, a reject request cancels the
 * notification and rejects the call, and a CODE of -1 only cancels the notification. A broadcast
 * without extras does nothing.
 */
package br.app.amax.sip.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.RemoteException
import android.util.Log
import br.app.amax.App
import br.app.amax.common.managers.NotifManager
import br.app.amax.ui.call.CallActivity
import org.welrivel.sdk.AbtoPhone

/**
 * Represents a receiver of call events.
 *
 */
class CallEventsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

        val bundle = intent.extras

        if (bundle != null) {
            val isIncoming = bundle.getBoolean(AbtoPhone.IS_INCOMING, false)

            // Both steps share one try, so a notification failure skips the activity launch.
            if (isIncoming) {
                try {
                    // 🔥 NOTIFICAÇÃO PADRÃO (ANDROID NATIVO)
                    NotifManager.getManager().buildIncomingCallNotification(context, bundle)

                    // 🔥 LOG PARA DEBUG
                    Log.d("CallEventsReceiver", "iniciando CallActivity com intent")

                    // 🔥 CRIAR INTENT PARA ABRIR CALL ACTIVITY
                    val callIntent = Intent(context, CallActivity::class.java).apply {
                        // Starting an activity from a receiver's non-Activity context needs the
                        // new task flag.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    // 🔥 INICIAR ACTIVITY
                    context.startActivity(callIntent)
                    Log.d("CallEventsReceiver", "CallActivity iniciada com sucesso")

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else if (bundle.getBoolean("KEY_REJECT_CALL", false)) {
                // A missing CALL_ID reads as 0.
                val callId = bundle.getInt(AbtoPhone.CALL_ID)
                NotifManager.getManager().cancelIncCallNotification(callId)
                // The notification is cancelled first, so it goes away even if rejectCall throws.
                try {
                    App.app.abtoPhone.rejectCall(callId)
                }
                catch (e: RemoteException) {
                    e.printStackTrace()
                }
            } else if (bundle.getInt(AbtoPhone.CODE) == -1) {
                NotifManager.getManager().cancelIncCallNotification(bundle.getInt(AbtoPhone.CALL_ID))
            }
        }
    }
}
