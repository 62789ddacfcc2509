/*
 * Walks three call paths in one test. With no network the call is never dialed. An unknown number
 * gets a 404 toast and a call screen that closes. A microphone permission taken back mid-call ends
 * the call when the request is dismissed.
 */
package br.app.amax.call

import android.Manifest
import android.net.ConnectivityManager
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.ui.call.CallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sipserver.SipServer

class CallBranchesTest : AppTest() {
    @Test
    fun noNetworkDoesNotDialAndAnUnknownNumberShows404() {
        launch()
        login()
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        // The active network is saved before it is cleared so the next step can restore it.
        val network = activity.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        type(R.id.et_number, "102")
        click(R.id.rl_audio_call)
        assertEquals(activity.getString(R.string.no_network_available), ShadowToast.getTextOfLatestToast())
        // The server still sees 102 as idle, which shows no call reached it.
        assertEquals("idle", SipServer.state("102"))
        assertNotEquals(CallActivity::class.java.name, nextStarted()?.component?.className)

        connectivity.setActiveNetworkInfo(network)
        // 999 is not a number the server knows, so it answers 404, and the toast shows that code.
        type(R.id.et_number, "999")
        click(R.id.rl_audio_call)
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("code: 404"))
        // The screen the call asked for closes at once: the call is gone.
        openCallScreen()
        assertTrue(callScreen.get().isFinishing)

        // The microphone permission is taken back during a call: the call screen asks for it, and
        // a request the person dismisses (no results) ends the call.
        type(R.id.et_number, "102")
        click(R.id.rl_audio_call)
        SipServer.answer("102")
        DeviceHost.idle()
        // Permission is removed after the far end answers but before the call screen opens, so the
        // screen meets it already denied.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = openCallScreen()
        // The request code the screen used is passed back with empty arrays, as Android does for a
        // dismissed request.
        screen.onRequestPermissionsResult(shadowOf(screen).lastRequestedPermission.requestCode, arrayOf(), IntArray(0))
        DeviceHost.idle()
        // Back at idle, the call has ended on the server side too.
        assertEquals("idle", SipServer.state("102"))
    }
}
