/*
 * Checks that scrolling through the settings rows leaves every preference unchanged. It also
 * checks that a changed authentication ID and SRTP switch take effect at the next login, which
 * registers with them.
 */
package br.app.amax.settings

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.common.utils.PrefUtil
import br.app.amax.sip.SipManager
import br.app.amax.sip.models.SipStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import sipserver.SipServer

class SettingsTest : AppTest() {
    @Test
    fun aChangedRowIsWhatTheNextRegistrationApplies() {
        launch()
        click(R.id.ib_settings)
        // Every preference stays as it was while the rows scroll by and their views are reused.
        val before = PrefUtil.prefs.all.toString()
        // Reaching these two rows scrolls the list across its rows and back, rebinding reused
        // views.
        row("Restore defaults")
        row("Account")
        assertEquals(before, PrefUtil.prefs.all.toString())

        // The authentication ID is the user whose password the server checks.
        tapSetting("Authentication ID")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's first EditText is the value field; it is found through the window's views
        // since its id is not used.
        dialog.window!!.decorView.allViews.filterIsInstance<EditText>().first().setText("102")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        DeviceHost.idle()
        row("Enable SRTP").findViewById<View>(R.id.s_checker).performClick()
        DeviceHost.idle()
        click(R.id.ib_back)

        // The user stays 101 but the password is 102's. Registration succeeds only because the
        // server checks the password against the authentication ID 102.
        login(password = "pass102")
        assertEquals(SipStatus.REGISTERED, SipManager.manager.sipStatus.value)
        assertEquals("101", SipServer.registeredUser())
        assertTrue(App.app.abtoPhone.config.useSRTP)
    }
}
