/*
 * Turns the shadowed default network off and then on again after login. SipManager's status must
 * go to LOST_CONNECTION and then back to REGISTERED.
 */
package br.app.amax.sip

import android.net.ConnectivityManager
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.sip.models.SipStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NetworkTest : AppTest() {
    @Test
    fun losingTheNetworkShowsLostConnectionAndItsReturnRegistersAgain() {
        launch()
        login()
        val network = shadowOf(App.app.getSystemService(ConnectivityManager::class.java))
        network.setNetworkCallbacksEnabled(true)
        network.setDefaultNetworkActive(false)
        DeviceHost.idle()
        assertEquals(SipStatus.LOST_CONNECTION, SipManager.manager.sipStatus.value)
        network.setDefaultNetworkActive(true)
        DeviceHost.idle()
        assertEquals(SipStatus.REGISTERED, SipManager.manager.sipStatus.value)
    }
}
