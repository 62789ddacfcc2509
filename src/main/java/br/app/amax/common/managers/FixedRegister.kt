/*
 * Foreground service that keeps a persistent notification showing SIP registration state.
 * onStartCommand enters the foreground with an "Inicializando..." notification, then observes
 * sipStatus with the service as lifecycle owner, so observation ends when the service is
 * destroyed. Status changes and changes to the notification-status preference both go through
 * updateNotification. That method replaces the foreground notification or removes it, depending on
 * PrefUtil.isShowNotification. The preference listener is registered in onCreate and removed in
 * onDestroy.
 */
package br.app.amax.common.managers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import br.app.amax.R
import br.app.amax.common.utils.PrefUtil
import br.app.amax.sip.SipManager
import br.app.amax.sip.models.SipStatus

class FixedRegister : LifecycleService() {

    companion object {
        const val CHANNEL_ID = "my_channel_id"
    }


    /**
     * Kept in a field because SharedPreferences holds its listeners weakly; a listener with no
     * strong reference could be collected and stop firing.
     */
    private val prefsListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (PrefUtil.NOTIFICATION_STATUS == key) updateNotification()
        }

    /**
     * LifecycleService needs super.onBind to dispatch its lifecycle events; returning null makes
     * the service unbindable.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    override fun onCreate() {
        super.onCreate()
        PrefUtil.prefs.registerOnSharedPreferenceChangeListener(this.prefsListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        PrefUtil.prefs.unregisterOnSharedPreferenceChangeListener(this.prefsListener)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Uses notification id 1; updateNotification posts with the same id, so it replaces this
        // notification.
        startForeground(1, createInitialNotification())
        val statusObserver = Observer<SipStatus> { updateNotification() }
        // LiveData delivers the current value to a new active observer, so the initial
        // notification is replaced as soon as a status exists.
        SipManager.manager.sipStatus.observe(this, statusObserver)
        // If the system kills the service, it is not recreated until something starts it again.
        return START_NOT_STICKY
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                CHANNEL_ID, "Registro Ativo!", NotificationManager.IMPORTANCE_LOW
            )
            // A null sound and LOW importance keep the channel silent; creating a channel whose id
            // already exists leaves its settings unchanged, so repeated calls are harmless.
            notificationChannel.setSound(null, null)
            val manager = getSystemService(
                NotificationManager::class.java
            )
            manager.createNotificationChannel(notificationChannel)
        }
    }

    private fun createInitialNotification(): Notification {
        createNotificationChannel()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(this, CHANNEL_ID)
                .setContentText("Inicializando...")
                .setSmallIcon(android.R.drawable.ic_menu_call)
                .setOngoing(true)
                .build()
        } else {
            NotificationCompat.Builder(this).setContentText("Inicializando...")
                .setSmallIcon(android.R.drawable.ic_menu_call)
                .setOngoing(true)
                .build()
        }
    }

    private fun updateNotification() {
        // A null status, for example before SipManager sets any value, is treated as unregistered.
        val status =  SipManager.manager.sipStatus.value ?: SipStatus.UNREGISTERED
        val isRegistered = status == SipStatus.REGISTERED
        if (PrefUtil.isShowNotification) {
            createNotificationChannel()
            val username = PrefUtil.login
            val domain = PrefUtil.domain
            // REGISTERED gives "Status do Ramal: Conectado" with the call icon; any other status,
            // such as UNREGISTERED, gives "Desconectado" with the delete icon.
            val text = if (isRegistered) "Status do Ramal: Conectado" else "Desconectado"
            val iconId = if (isRegistered) android.R.drawable.ic_menu_call else android.R.drawable.ic_delete
            val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder(this, CHANNEL_ID)
                    .setContentText(text)
                    .setSmallIcon(iconId)
                    .setOngoing(true)
                    .build()
            } else {
                // Only this pre-O branch sets a title, taken from the app name resource.
                NotificationCompat.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(text)
                    .setSmallIcon(iconId)
                    .setOngoing(true)
                    .build()
            }
            startForeground(1, notification)
        } else {
            // Removes the notification and takes the service out of the foreground; the service
            // itself keeps running and observing.
            stopForeground(true)
        }
    }
}
