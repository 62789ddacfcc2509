/*
 * Answers, holds-and-answers, ends-and-answers and rejects calls from the incoming call view. ring
 * has the server call an extension, opens the call screen and checks that the view shows the
 * caller and the incoming label. The calls build on each other. Call 102 is answered with video
 * and is then held when 103 is answered. 103 is then ended for 104 while 102 stays held. Finally,
 * 103 rings again and is rejected.
 */
package br.app.amax.call

import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.ui.call.views.IncomingCallView
import br.app.amax.ui.call.views.VideoCallView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import sipserver.SipServer

class IncomingCallScreenTest : AppTest() {
    /**
     * The first two texts in the incoming view must be the extension followed by the incoming-call
     * label.
     */
    private fun ring(ext: String, video: Boolean): IncomingCallView {
        SipServer.call(ext, video)
        DeviceHost.idle()
        openCallScreen()
        return callView<IncomingCallView>().also {
            assertTrue(it.isShown)
            assertEquals(listOf(ext, activity.getString(R.string.incoming_call)), texts(it).take(2))
        }
    }

    @Test
    fun answerVideoHoldAndAnswerEndAndAnswerReject() {
        launch()
        login()
        tap(ring("102", true), R.id.ib_pickup_video)
        assertEquals("talking", SipServer.state("102"))
        assertTrue(SipServer.isReceivingVideo("102"))
        assertTrue(callView<VideoCallView>().isShown)

        tap(ring("103", false), R.id.fl_hold_and_answer_audio)
        assertTrue(SipServer.isHeld("102"))
        assertEquals("talking", SipServer.state("103"))

        // Ending the active call spares the held one.
        tap(ring("104", false), R.id.fl_end_and_answer_audio)
        assertEquals("idle", SipServer.state("103"))
        assertEquals("talking", SipServer.state("104"))
        assertTrue(SipServer.isHeld("102"))

        // 103 rings again after it has ended. The hang-up button on the incoming view rejects it
        // and hides that view.
        val incoming = ring("103", false)
        tap(incoming, R.id.ib_hang_up)
        assertEquals("idle", SipServer.state("103"))
        assertFalse(incoming.isShown)
    }
}
