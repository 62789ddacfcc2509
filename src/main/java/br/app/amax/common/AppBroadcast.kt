/*
 * Wraps a lambda as a BroadcastReceiver so an activity can listen for one action. register adds a
 * filter for that action, each matching Intent is handed to the lambda, and unregister must be
 * called on the same activity. sendBroadcast builds an Intent for an action, lets the caller add
 * extras, then sends it.
 */
package br.app.amax.common

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

class AppBroadcast(
    val onReceive: (intent: Intent?) -> Unit
) : BroadcastReceiver() {

    fun register(activity: Activity, action: String) {
        val filter = IntentFilter(action)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(this, filter)
        }
    }

    fun unregister(activity: Activity) {
        activity.unregisterReceiver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        onReceive.invoke(intent)
    }

    companion object {
        fun sendBroadcast(context: Context, action: String, putExtra: (intent: Intent) -> Unit) {
            val intent = Intent(action)
            // Extras are added before sending so receivers see them; the Intent carries only an
            // action and no explicit target.
            putExtra(intent)
            context.sendBroadcast(intent)
        }
    }
}
