package br.app.amax.sip

import android.media.AudioManager
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.common.managers.NotifManager
import br.app.amax.sip.models.SipStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.welrivel.service.ABTOSipService
import sipserver.SipServer
import java.time.Duration

class SipServiceTest : AppTest() {
    @Test
    fun theSdkServiceRunsInTheAppAndEndsEachCallAfterOneMinute() {
        launch()
        // Started from the background (as when a push wakes the app): a foreground start with the app's notification,
        // which Android hands to the service before anything else runs.
        App.appInBackground = true
        type(R.id.et_username, "101")
        type(R.id.et_password, "pass101")
        type(R.id.et_domain, "sip.test")
        view(R.id.b_register).performClick()
        // The service exists but has not had its start command. Robolectric only records the
        // start, so onStartCommand is called by hand with that intent.
        val service = DeviceHost.service(ABTOSipService::class.java)!!
        val started = shadowOf(RuntimeEnvironment.getApplication())
        service.onStartCommand(started.nextStartedService, 0, 1)
        started.nextStartedService // the bind, which Robolectric records as a start too
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(NotifManager.manager.buildSipServiceNotification().channelId, notification.channelId)
        // Bound in process: the stack's ON_INITIALIZE reached SipManager, which registered.
        DeviceHost.idle()
        assertTrue(App.app.abtoPhone.isActive)
        assertEquals(SipStatus.REGISTERED, SipManager.manager.sipStatus.value)

        // getTk() is true: a connected call is hung up after 60 s.
        dial("102")
        SipServer.answer("102")
        // 61 s is one second past the 60 s limit, so the hang-up has fired.
        DeviceHost.idle(Duration.ofSeconds(61))
        assertEquals("idle", SipServer.state("102"))
        assertTrue(CallManager.manager.slots.isEmpty())

        // A call the far end ends sooner is still listed when its DISCONNECTED arrives, so its timer is cancelled
        // and does not reach into the next call: the speaker turned on there stays on past the first call's minute.
        dial("102")
        SipServer.answer("102")
        // The far end hangs up 10 s into this call. The 55 s idled below then reach about 65 s
        // after it connected, past the first call's minute.
        DeviceHost.idle(Duration.ofSeconds(10))
        SipServer.hangUp("102")
        val next = dial("103")
        SipServer.answer("103")
        DeviceHost.idle()
        CallManager.manager.speaker()
        DeviceHost.idle(Duration.ofSeconds(55))
        assertTrue(next.isConnected)
        assertTrue(App.app.getSystemService(AudioManager::class.java).isSpeakerphoneOn)
    }
}
