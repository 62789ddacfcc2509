/*
 * Turns on the telecom setting from the login screen, logs in, and checks that a call goes through
 * the Android telecom framework rather than straight to the call screen. Exactly one phone account
 * must be registered. The app's prompt must open the system account settings in a new task. Once
 * the account is enabled, the outgoing connection's hold, unhold, DTMF and disconnect reach the
 * test SIP server. Incoming calls reported to telecom are then answered or rejected through their
 * connections.
 */
package br.app.amax.call

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.telecom.Connection
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.common.telecom.AppConnectionService
import br.app.amax.ui.call.CallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sipserver.SipServer

class TelecomTest : AppTest() {
    @Test
    fun placedCallGoesThroughTelecomAndTheConnectionDrivesTheCalls() {
        launch()
        // Settings, from the login screen: the telecom row is near the end of the list.
        click(R.id.ib_settings)
        // The first RecyclerView under the decor view is taken as the settings list.
        val settings = find(activity.window.decorView) { it is RecyclerView } as RecyclerView
        settings.scrollToPosition(settings.adapter!!.itemCount - 1)
        DeviceHost.idle()
        var row = find(settings) { it is TextView && it.text == activity.getString(R.string.settings_telecom) }!!
        // Climbs from the title up to the list item that holds it, so the switch is looked for
        // only within that row.
        while (row.parent != settings) row = row.parent as View
        tap(row, R.id.s_checker)
        activity.onBackPressed()
        DeviceHost.idle()
        login()

        val system = activity.getSystemService(TelecomManager::class.java)
        val telecom = shadowOf(system)
        val handle = PhoneAccountHandle(ComponentName(activity, AppConnectionService::class.java), "TEST_APP")
        // After login exactly one phone account is registered, for AppConnectionService with the
        // TEST_APP id.
        assertEquals(listOf(handle), telecom.allPhoneAccounts.map { it.accountHandle })
        // The account is not enabled yet: the app offers to open the phone's account settings,
        // which start in a task of their own.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        DeviceHost.idle()
        val enable = nextStarted()!!
        assertEquals("com.android.server.telecom.settings.EnableAccountPreferenceActivity", enable.component!!.className)
        assertTrue(enable.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // The person enables the account in the phone's settings, as the app asks.
        telecom.enablePhoneAccount(handle, true)

        type(R.id.et_number, "102")
        click(R.id.rl_audio_call)
        assertEquals("ringing", SipServer.state("102"))
        // With telecom on, dialling rings 102 without starting CallActivity. The call waits for
        // telecom to allow the outgoing connection.
        assertNotEquals(CallActivity::class.java.name, nextStarted()?.component?.className)
        // Allowing the only pending outgoing call returns the app's Connection. Its state follows
        // the SIP call.
        val out = telecom.allowOutgoingCall(telecom.onlyOutgoingCall)!!
        SipServer.answer("102")
        DeviceHost.idle()
        assertEquals(Connection.STATE_ACTIVE, out.state)
        out.onHold()
        DeviceHost.idle()
        assertTrue(SipServer.isHeld("102"))
        out.onUnhold()
        DeviceHost.idle()
        assertFalse(SipServer.isHeld("102"))
        out.onPlayDtmfTone('5')
        // The tone reaches the server without idling the looper.
        assertEquals("5", SipServer.dtmfReceived("102"))
        out.onDisconnect()
        DeviceHost.idle()
        assertEquals("idle", SipServer.state("102"))
        assertEquals(Connection.STATE_DISCONNECTED, out.state)

        // Has the server ring an extension, reports the call to telecom with the caller in the
        // from extra, and returns the connection that telecom allows for it.
        fun ringing(ext: String): Connection {
            SipServer.call(ext, false)
            DeviceHost.idle()
            system.addNewIncomingCall(handle, Bundle().apply { putString("from", ext) })
            return telecom.allowIncomingCall(telecom.lastIncomingCall)!!
        }
        ringing("103").onAnswer()
        DeviceHost.idle()
        assertEquals("talking", SipServer.state("103"))
        // Rejecting the connection ends 104 at the server.
        ringing("104").onReject()
        DeviceHost.idle()
        assertEquals("idle", SipServer.state("104"))
    }
}
