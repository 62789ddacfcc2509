/*
 * Logs in as 103 and checks that the drawer's status block shows registered, the user and a green
 * dot. It then cuts the network and checks that the block turns to lost connection with a red dot.
 */
package br.app.amax.shell

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.sip.models.SipStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StatusIndicatorTest : AppTest() {
    @Test
    fun theIndicatorFollowsTheRegistration() {
        launch()
        login(user = "103", password = "pass103")
        val indicator = view(R.id.v_status_drawer)
        val status = indicator.findViewById<TextView>(R.id.tv_status)
        val dot = indicator.findViewById<View>(R.id.iv_status)
        assertEquals(SipStatus.REGISTERED.description, status.text.toString())
        assertEquals("103", indicator.findViewById<TextView>(R.id.tv_name).text.toString())
        // The dot is compared by the resource its background came from.
        assertEquals(R.drawable.sh_circle_green, shadowOf(dot.background).createdFromResId)

        val network = shadowOf(App.app.getSystemService(ConnectivityManager::class.java))
        // Callbacks are switched on so the network change reaches the app's listener; then the
        // default network goes inactive.
        network.setNetworkCallbacksEnabled(true)
        network.setDefaultNetworkActive(false)
        DeviceHost.idle()
        assertEquals(SipStatus.LOST_CONNECTION.description, status.text.toString())
        assertEquals(R.drawable.sh_circle_red, shadowOf(dot.background).createdFromResId)
    }
}
