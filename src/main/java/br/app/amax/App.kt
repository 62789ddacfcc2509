/*
 * Application subclass that sets up process-wide state when the process starts. It stores itself
 * in a static reference and watches process foreground and background transitions. It registers
 * non-exported receivers for SIP call events and Bluetooth, loads configuration and codec
 * settings, and holds a Wi-Fi lock. The companion fields are the shared state: app is set in
 * onCreate, and appInBackground starts true and is flipped by the ProcessLifecycleOwner callbacks.
 * onTerminate unregisters both receivers, stops the update receiver and releases the lock.
 */
package br.app.amax

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import br.app.amax.common.utils.ConfigManager
import br.app.amax.common.utils.LogUtil
import br.app.amax.common.utils.StringUtils
import br.app.amax.sip.SipManager
import br.app.amax.sip.models.SipStatus
import br.app.amax.sip.receivers.BluetoothReceiver
import br.app.amax.sip.receivers.CallEventsReceiver
import br.app.amax.ui.login.settings.codecs.CodecsUtil
import com.google.firebase.FirebaseApp
import org.welrivel.sdk.AbtoApplication
import org.welrivel.sdk.AbtoPhone

class App : AbtoApplication(), LifecycleObserver {

    private var wifiLock: WifiManager.WifiLock? = null
    private val callEventsReceiver = CallEventsReceiver()
    private val bluetoothReceiver = BluetoothReceiver()

    companion object {
        lateinit var app: App
        var appInBackground: Boolean = true
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup so App.app can be read for the rest of the process
        // lifetime.
        app = this
        val context = this
        FirebaseApp.initializeApp(context)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // From API 33 the RECEIVER_NOT_EXPORTED flag restricts delivery to broadcasts sent from
        // inside this app; older versions have no such flag, so the plain overload is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                callEventsReceiver, IntentFilter(AbtoPhone.ACTION_ABTO_CALL_EVENT), RECEIVER_NOT_EXPORTED
            )
        } else registerReceiver(callEventsReceiver, IntentFilter(AbtoPhone.ACTION_ABTO_CALL_EVENT))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothReceiver, BluetoothReceiver.filters, RECEIVER_NOT_EXPORTED)
        } else registerReceiver(bluetoothReceiver, BluetoothReceiver.filters)

        SipManager.manager.initUpdateReceiver(context)

        // The config must be loaded before it is read; if config, id or appName is null, the app
        // name is left as it is.
        ConfigManager.loadConfig(context)
        ConfigManager.config?.id?.appName?.let {
            StringUtils.updateAppName(context, it)
        }

        CodecsUtil.applyInitialCodecSettings()

        // If SIP already reports REGISTERED when the process starts, registration is dropped;
        // otherwise only the first-launch flag is handled.
        val status = SipManager.manager.sipStatus.value
        if (status == SipStatus.REGISTERED) {
            SipManager.manager.unregister()
        } else {
            // Remember that the app has been launched at least once
            val pref = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
            // The flag defaults to false, so it is written as true on the first launch only and
            // later launches skip the write.
            val firstTimeLaunch = pref.getBoolean("firstTime", false)
            if (!firstTimeLaunch) {
                val editor = pref.edit()
                editor.putBoolean("firstTime", true)
                editor.apply()
            }
        }

        val wifiManager = getSystemService(Context.WIFI_SERVICE) as? WifiManager
        wifiManager?.let {
            val wifiLockTag = "WIFI_LOCK12345"
            // The lock is reference counted, so each acquire needs a matching release; the isHeld
            // check means this onCreate adds at most one count.
            val lock = it.createWifiLock(WifiManager.WIFI_MODE_FULL, wifiLockTag)
            lock.setReferenceCounted(true)
            if (!lock.isHeld) lock.acquire()
            wifiLock = lock
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        unregisterReceiver(callEventsReceiver)
        unregisterReceiver(bluetoothReceiver)
        SipManager.manager.stopUpdateReceiver(this)
        // Releases the single count acquired in onCreate; the null-safe check skips this when no
        // Wi-Fi manager was available.
        if (wifiLock?.isHeld == true) wifiLock?.release()
    }

    /**
     * ProcessLifecycleOwner sends ON_STOP when the app as a whole leaves the foreground, not when
     * a single activity stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        LogUtil.log("App in background")
        appInBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        LogUtil.log("App in foreground")
        appInBackground = false
    }
}
