/*
 * Seeds the SDK's call log with two past calls, then makes a live missed call through the test SIP
 * server. It checks that the recents tab lists rows newest first under day headers, with a status
 * icon per call type. Opening the tab clears the missed-call notification and counter. It then
 * checks calling back from a row, the per-number detail with its history and add-contact action,
 * and clearing the whole log from the overflow menu.
 */
package br.app.amax.lists

import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.CallLog.Calls
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.common.managers.recents.RecentsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RuntimeEnvironment
import org.welrivel.api.SipManager
import sipserver.SipServer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RecentsTest : AppTest() {
    /**
     * Milliseconds in a day, used to move both the call dates and the expected header dates back
     * by whole days.
     */
    private val day = 24 * 3600 * 1000L

    /** A call of earlier days in the SDK's call log. */
    private fun pastCall(number: String, type: Int, daysAgo: Int, seconds: Long) {
        App.app.contentProvider.insert(SipManager.CALLLOG_URI, ContentValues().apply {
            // Numbers are stored as SIP URIs; the list shows the user part only, as the expected
            // names 103 and 104 show.
            put("number", "<sip:$number@sip.test>")
            put("date", System.currentTimeMillis() - daysAgo * day)
            put("duration", seconds)
            put("type", type)
        })
    }

    /** The header a person reads for a day: yesterday in the same year, else the month and day (and year when another). */
    private fun header(daysAgo: Int): String {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = now.timeInMillis - daysAgo * day }
        val sameYear = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
        if (sameYear && daysAgo == 1) return "Yesterday"
        // MMMM dd pads the day to two digits, and Locale.ENGLISH fixes the month names whatever
        // the JVM's default locale is.
        return SimpleDateFormat(if (sameYear) "MMMM dd" else "MMMM dd, yyyy", Locale.ENGLISH).format(then.time)
    }

    /**
     * Gives the resource id the row's status icon came from, so icons are compared by resource and
     * not by pixels.
     */
    private fun status(name: String) = shadowOf((row(R.id.rv_list, R.id.tv_name, name).findViewById<ImageView>(R.id.iv_status)).drawable).createdFromResId

    @Test
    fun theCallLogIsListedByDayCalledBackOpenedAndCleared() {
        launch()
        login()
        pastCall("103", Calls.OUTGOING_TYPE, 1, 30)
        pastCall("104", Calls.INCOMING_TYPE, 5, 20)
        // The server calls the app as 102 and a non-negative result means the call was placed.
        // Hanging up before any answer leaves it missed, which raises the missed-call
        // notification.
        assertTrue(SipServer.call("102", false) >= 0)
        DeviceHost.idle()
        SipServer.hangUp("102")
        val notifications = shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor { notifications.allNotifications.any { it.extras.getString("android.title") == activity.getString(R.string.notif_missed_call) } }

        click(R.id.nav_recent)
        waitFor { rowTexts(R.id.rv_list, R.id.tv_name) == listOf("102", "103", "104") }
        // Today holds the live call from 102, followed by the headers for one and five days back,
        // in that order.
        val headers = listOf("Today", header(1), header(5))
        // The filter keeps only header strings out of everything drawn, so names don't count, and
        // order is drawing order.
        assertEquals(headers, drawnTexts(view(R.id.rv_list)).filter { it in headers })
        assertEquals(listOf(R.drawable.ic_incoming_missed_call, R.drawable.ic_upcoming_call, R.drawable.ic_incoming_call),
            listOf("102", "103", "104").map { status(it) })
        // Opening the tab marks missed calls as seen: the notification is gone and the counter
        // reads zero.
        assertTrue(notifications.allNotifications.none { it.extras.getString("android.title") == activity.getString(R.string.notif_missed_call) })
        assertEquals(0, RecentsManager.manager.getMissedCallsCount())

        row(R.id.rv_list, R.id.tv_name, "102").findViewById<View>(R.id.ibAudioCall).performClick()
        DeviceHost.idle()
        assertEquals("ringing", SipServer.state("102"))
        SipServer.hangUp("102")
        DeviceHost.idle()

        row(R.id.rv_list, R.id.tv_name, "102").performClick()
        DeviceHost.idle()
        assertEquals("102", (view(R.id.tv_number) as TextView).text.toString())
        // The detail lists 102's history newest first: the callback just made, then the earlier
        // missed call.
        waitFor { rowTexts(R.id.rv_list, R.id.tv_name) == listOf("Outgoing", "Missed") }
        click(R.id.b_add)
        val add = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, add.action)
        assertEquals("102", add.getStringExtra(ContactsContract.Intents.Insert.PHONE))

        click(R.id.ib_back)
        click(R.id.ib_more)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // The popup's content is either the ListView itself or a container holding it as its first
        // child, so both shapes are handled.
        val items = (popup as? ListView) ?: (popup as ViewGroup).getChildAt(0) as ListView
        assertEquals(activity.getString(R.string.delete_all_call_logs_item), items.adapter.getItem(0).toString())
        items.performItemClick(null, 0, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { view(R.id.l_empty_list).isShown }
        assertEquals(0, (view(R.id.rv_list) as RecyclerView).childCount)
    }
}
