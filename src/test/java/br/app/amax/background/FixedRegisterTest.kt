/*
 * Checks the status notification on the FixedRegister channel across login and the settings
 * switch. It shows a disconnected text before login and a connected text after, and turning the
 * Status notification setting off removes it.
 */
package br.app.amax.background

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.common.managers.FixedRegister
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FixedRegisterTest : AppTest() {
    @Test
    fun theStatusNotificationFollowsTheRegistrationWhileTheSettingIsOn() {
        launch()
        // Before login there is already one notification, in its disconnected state.
        assertEquals(listOf("Desconectado"), shown())
        login()
        // Only one notification is expected after login, so the connected text replaces the old
        // one instead of adding a second.
        assertEquals(listOf("Status do Ramal: Conectado"), shown())

        drawer("Settings")
        // The click goes to the row's switch, not the row, because the switch holds the setting.
        row("Status notification").findViewById<View>(R.id.s_checker).performClick()
        DeviceHost.idle()
        // Turning the setting off clears every notification on the channel even though the
        // extension stays registered.
        assertEquals(emptyList<String>(), shown())
    }

    /** The texts of the app's status notifications in the shade. */
    private fun shown() = shadowOf(App.app.getSystemService(NotificationManager::class.java)).allNotifications
        .filter { it.channelId == FixedRegister.CHANNEL_ID }
        .map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }
}
