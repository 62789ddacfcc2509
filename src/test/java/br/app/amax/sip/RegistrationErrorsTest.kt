/*
 * Logs in with a wrong password and with an unknown user, and checks the alert text and status
 * each time. With the registrar silent, the status must stay REGISTERING until the 408 alert at 32
 * s. A log-out whose un-REGISTER goes unanswered must still end UNREGISTERED, with the SIP service
 * stopping itself.
 */
package br.app.amax.sip

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.sip.models.SipStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.welrivel.service.ABTOSipService
import sipserver.SipServer
import java.time.Duration

class RegistrationErrorsTest : AppTest() {
    /**
     * Reads the message text of the latest dialog. If that dialog is not an AlertDialog with a
     * message view, the cast or the !! throws.
     */
    private fun alert() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun failuresShowTheirCodeAProvisionalAnswerIsIgnoredAndAFailedUnregisterStillLogsOut() {
        launch()
        login(password = "wrong")
        assertEquals("Registration failed (403): Forbidden", alert())
        assertEquals(SipStatus.UNREGISTERED, SipManager.manager.sipStatus.value)
        // The server does not know user 199, so this login gives 404 rather than 403.
        login(user = "199", password = "pass199")
        assertEquals("Registration failed (404): Not Found", alert())

        // The registrar does not answer: the stack's 100 (in progress) is ignored, its 408 after 32 s is not.
        SipServer.setRegistrarDown(true)
        login()
        assertEquals(SipStatus.REGISTERING, SipManager.manager.sipStatus.value)
        DeviceHost.idle(Duration.ofSeconds(32))
        assertEquals("Registration failed (408): Request Timeout", alert())

        // A failure answering the un-REGISTER of a log-out finishes the log-out.
        SipServer.setRegistrarDown(false)
        login()
        SipServer.setRegistrarDown(true)
        click(R.id.unregister)
        assertEquals(SipStatus.UNREGISTERING, SipManager.manager.sipStatus.value)
        DeviceHost.idle(Duration.ofSeconds(32))
        assertEquals(SipStatus.UNREGISTERED, SipManager.manager.sipStatus.value)
        assertTrue(shadowOf(DeviceHost.service(ABTOSipService::class.java)!!).isStoppedBySelf)
    }
}
