package br.app.amax.background

import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.common.managers.FirebaseMessageHandler
import br.app.amax.sip.SipManager
import br.app.amax.sip.models.SipStatus
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import sipserver.SipServer

class PushWakeUpTest : AppTest() {
    @Test
    fun aNewCallPushStartsSipAgain() {
        launch()
        login()
        // The system stops the SIP stack while the app is in the background: the server loses the registration.
        App.app.abtoPhone.destroy()
        DeviceHost.idle()
        assertNull(SipServer.registeredUser())

        // The push is handed to the app's messaging service, as Android does.
        val handler = Robolectric.buildService(FirebaseMessageHandler::class.java).create().get()
        // A push whose chamada is any other value does not register again.
        handler.onMessageReceived(push("outra_coisa"))
        DeviceHost.idle()
        assertNull(SipServer.registeredUser())

        handler.onMessageReceived(push("nova_chamada"))
        DeviceHost.idle()
        // Registration comes back as user 101 from the earlier login, with no login screen in
        // between.
        assertEquals("101", SipServer.registeredUser())
        assertEquals(SipStatus.REGISTERED, SipManager.manager.sipStatus.value)
    }

    private fun push(chamada: String) =
        RemoteMessage.Builder("sender@fcm.googleapis.com").addData("chamada", chamada).build()
}
