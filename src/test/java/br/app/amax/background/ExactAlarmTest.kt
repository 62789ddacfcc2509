/*
 * Follows the exact-alarm permission through three launches. With no permission the app offers a
 * dialog that opens the system setting. With permission a launch schedules a wake-up alarm for
 * AlarmReceiver about a year ahead. Once permission is revoked, the next launch shows a new
 * dialog.
 */
package br.app.amax.background

import android.app.AlarmManager
import android.content.DialogInterface
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.common.alarm.AlarmReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

class ExactAlarmTest : AppTest() {
    @Test
    fun theExactAlarmIsSetAYearAheadOnceAllowed() {
        val alarms = shadowOf(App.app.getSystemService(AlarmManager::class.java))
        launch()
        // Before permission no alarm is set, and the dialog checked next is the app's way of
        // asking.
        assertNull(alarms.nextScheduledAlarm)
        // Not allowed yet: the app sends the person to the system setting, where they allow it.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        DeviceHost.idle()
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(activity).nextStartedActivity.action)
        // Robolectric's shadow is flipped here as the system would be after the person allows it,
        // and the relaunch shows the app checks on each start.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)

        launch()
        val alarm = alarms.nextScheduledAlarm!!
        // The pending intent's saved intent shows which receiver the alarm wakes.
        assertEquals(AlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // 364 days rather than 365 leaves slack for time spent between scheduling and this check.
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > TimeUnit.DAYS.toMillis(364))

        // The person takes the permission back: the next start asks for it again.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        // The dialog from the earlier launch is kept so the next check can prove a new one
        // appeared, not the old one.
        val before = ShadowDialog.getLatestDialog()
        launch()
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        assertNotSame(before, again)
        // The label is checked as a literal, so changing that string in the app breaks this test.
        assertEquals("Configurações", again.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }
}
