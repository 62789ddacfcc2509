package br.app.amax

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.welrivel.service.ABTOSipService
import java.time.Duration

/**
 * Plays the part of Android under Robolectric, which records started and bound services but never runs them:
 * the SDK's service is created once and bound as the system would, and every service the app starts is created
 * (one instance per class) and handed its start intent. It also starts lifecycle-process's provider, which tells
 * the app whether it is in the foreground.
 */
object DeviceHost {
    /**
     * Keyed by class name: one controller, so one instance, per service class.
     */
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private var startId = 0

    fun install() {
        services.clear()
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, ABTOSipService::class.java).setAction("org.welrivel.service.ABTOSipService")
        // Only created, never started; the app reaches the SDK's service by binding.
        val sip = Robolectric.buildService(ABTOSipService::class.java, intent).create()
        services[ABTOSipService::class.java.name] = sip
        // A bindService with this intent receives this component and the binder onBind returned.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, ABTOSipService::class.java), sip.get().onBind(intent)
        )
    }

    /** Runs the main looper, and lets the given time pass, until nothing is left to do and no service start waits. */
    fun idle(time: Duration = Duration.ZERO) {
        val app = RuntimeEnvironment.getApplication()
        val looper = shadowOf(Looper.getMainLooper())
        // A zero duration runs only work already due; otherwise the clock moves on by that much.
        if (time.isZero) looper.idle() else looper.idleFor(time)
        var last: Intent? = null
        while (true) {
            // A start may post work or start more services, so the looper is drained after each
            // one until no start is left.
            val intent = shadowOf(app).nextStartedService ?: break
            // Robolectric records a bind as a start too: the SDK starts, then binds with the same intent.
            if (intent !== last) start(intent)
            // Compared by identity: only the same intent recorded twice in a row is skipped.
            last = intent
            looper.idle()
        }
    }

    fun <T : Service> service(cls: Class<T>): T? = cls.cast(services[cls.name]?.get())

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent) {
        // A start without an explicit component is dropped.
        val name = intent.component?.className ?: return
        // The first intent builds the service; later starts reuse that instance.
        val controller = services.getOrPut(name) {
            Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
        }
        controller.withIntent(intent).startCommand(0, ++startId)
    }
}
