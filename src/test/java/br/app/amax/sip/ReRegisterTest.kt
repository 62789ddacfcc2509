package br.app.amax.sip

import android.net.ConnectivityManager
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.sip.models.SipStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sipserver.SipServer
import java.time.Duration

class ReRegisterTest : AppTest() {
    @Test
    fun aLostRegistrationIsRetriedUntilTheServerAnswers() {
        launch()
        login()
        // The network comes back while the registrar does not answer: the re-registration times out.
        SipServer.setRegistrarDown(true)
        val network = shadowOf(App.app.getSystemService(ConnectivityManager::class.java))
        network.setNetworkCallbacksEnabled(true)
        network.setDefaultNetworkActive(false)
        DeviceHost.idle()
        network.setDefaultNetworkActive(true)
        // 32 s covers the registration timeout that yields 408.
        DeviceHost.idle(Duration.ofSeconds(32))
        assertEquals(SipStatus.ERROR, SipManager.manager.sipStatus.value)
        assertEquals(408, SipStatus.ERROR.code)

        // The app tries again by itself and registers once the server answers.
        SipServer.setRegistrarDown(false)
        // Nothing here prompts a new REGISTER: the app's own retry must fire within these 40 s.
        DeviceHost.idle(Duration.ofSeconds(40))
        assertEquals(SipStatus.REGISTERED, SipManager.manager.sipStatus.value)
        // The retry registers as 101, the user of the earlier login.
        assertEquals("101", SipServer.registeredUser())
    }
}
