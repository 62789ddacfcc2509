/*
 * Drives the feedback flow that follows a call. A one-second call must not start the feedback
 * screen, but a three-second call must. A feedback screen built from that intent finishes without
 * a mail chooser when its form is empty. When the form is filled, it wraps a mailto send intent in
 * a chooser. callFor answers, waits, hangs up and returns the next started intent, so its uses run
 * one after another in a single logged-in session.
 */
package br.app.amax.call

import android.content.Intent
import android.widget.EditText
import android.widget.RatingBar
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.ui.call.FeedbackActivity
import br.app.amax.ui.call.views.AudioCallView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import java.time.Duration

/** How long a call lasted is read from System.currentTimeMillis: the call classes are instrumented to follow fake time. */
@Config(instrumentedPackages = ["br.app.amax.sip"])
class FeedbackTest : AppTest() {
    /**
     * Returns the activity that the hang-up starts, or null if none is started. The call screen
     * must already be finishing.
     */
    private fun callFor(seconds: Long): Intent? {
        callAnswered("102")
        DeviceHost.idle(Duration.ofSeconds(seconds))
        tap(callView<AudioCallView>(), R.id.ib_hang_up)
        assertTrue(callScreen.get().isFinishing)
        return nextStarted()
    }

    @Test
    fun aCallOfOverTwoSecondsAsksForFeedbackWhichIsMailed() {
        launch()
        login()
        assertNotEquals(FeedbackActivity::class.java.name, callFor(1)?.component?.className)
        val ask = callFor(3)!!
        assertEquals(FeedbackActivity::class.java.name, ask.component?.className)

        // Each screen is built from the same intent, so each submit starts from a fresh, empty
        // form.
        val empty = Robolectric.buildActivity(FeedbackActivity::class.java, ask).setup().get()
        empty.findViewById<android.view.View>(R.id.b_submit).performClick()
        assertTrue(empty.isFinishing)
        assertNotEquals(Intent.ACTION_CHOOSER, nextStarted()?.action)

        val form = Robolectric.buildActivity(FeedbackActivity::class.java, ask).setup().get()
        form.findViewById<EditText>(R.id.et_full_name).setText("Ana ")
        form.findViewById<EditText>(R.id.et_email).setText("ana@example.com")
        form.findViewById<RatingBar>(R.id.rating_bar).rating = 4f
        form.findViewById<EditText>(R.id.et_feedback).setText("Clear audio")
        form.findViewById<android.view.View>(R.id.b_submit).performClick()
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data?.scheme)
        // The expected body has the name without its trailing space, the email in parentheses, the
        // rating as a float and the text, each on its own line.
        assertEquals("Ana (ana@example.com)\nRating: 4.0\nClear audio", mail.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(form.isFinishing)
    }
}
