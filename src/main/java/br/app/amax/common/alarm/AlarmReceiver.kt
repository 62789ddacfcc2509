/*
 * Broadcast receiver whose onReceive does nothing, so any intent delivered to it is ignored.
 */
package br.app.amax.common.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
    }
}
