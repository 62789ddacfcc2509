/*
 * Turns on the dark theme and switches the language from settings, following the main screen as it
 * is recreated. It then starts a call and checks that the call screen is dark too. background
 * resolves the theme's color_background attribute, so the checks compare theme colors rather than
 * views.
 */
package br.app.amax.settings

import android.app.Activity
import android.app.Application
import android.app.KeyguardManager
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.ui.MainActivity
import br.app.amax.ui.call.CallActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ThemeLanguageTest : AppTest() {
    @Test
    fun darkThemeAndLanguageSwitchTheScreens() {
        launch()
        login()
        // A theme or language change recreates the main screen: follow it to the new one.
        App.app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Only a new MainActivity replaces the test's activity, so later view lookups reach
            // the recreated screen.
            override fun onActivityCreated(a: Activity, b: Bundle?) { if (a is MainActivity) activity = a }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
        val dark = App.app.getColor(R.color.background_dark)
        drawer("Settings")
        row("Dark theme").findViewById<View>(R.id.s_checker).performClick()
        DeviceHost.idle()
        // Checked on activity, which the callback has pointed at the screen recreated for the
        // theme change.
        assertEquals(dark, background(activity))

        tapSetting("Language")
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        // The second language entry; the settings title then reads in Portuguese.
        choice.listView.performItemClick(choice.listView.getChildAt(1), 1, 1)
        DeviceHost.idle()
        assertEquals("Configurações", (view(R.id.tv_title) as TextView).text)

        click(R.id.ib_back)
        type(R.id.et_number, "102")
        click(R.id.rl_audio_call)
        // Robolectric's keyguard calls back at once when unlocked, and CallActivity passes null, as Android allows.
        shadowOf(App.app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        // The call screen is built from the intent the keypad started, since that activity is not
        // launched on its own.
        val call = Robolectric.buildActivity(CallActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(dark, background(call))
    }

    private fun background(a: Activity): Int {
        val value = TypedValue()
        a.theme.resolveAttribute(R.attr.color_background, value, true)
        // With resolveRefs true, data holds the final color value, which is comparable to
        // getColor.
        return value.data
    }
}
