/*
 * Places a video call to 102 and checks the video view, the outgoing preview, camera switching and
 * turning video sending off and on, all while the call stays up. It then denies the camera
 * permission. It checks that a video call offered by 103 arrives as an audio call with sending
 * disabled.
 */
package br.app.amax.call

import android.Manifest
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.sip.CallManager
import br.app.amax.ui.call.views.AudioCallView
import br.app.amax.ui.call.views.VideoCallView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.welrivel.service.ABTOSipService
import sipserver.SipServer

class VideoCallTest : AppTest() {
    @Test
    fun videoViewSwitchCameraStopAndStartSendingVideo() {
        launch()
        login()
        type(R.id.et_number, "102")
        click(R.id.rl_video_call)
        openCallScreen()
        val video = callView<VideoCallView>()
        assertTrue(video.isShown)
        assertFalse(callView<AudioCallView>().isShown)
        SipServer.answer("102")
        DeviceHost.idle()
        assertTrue(SipServer.isReceivingVideo("102"))
        val preview = video.findViewById<android.view.View>(R.id.sv_outcoming_video)
        assertTrue(preview.isShown)

        // The front camera is the default, and each tap on switch toggles it.
        assertTrue(ABTOSipService.isFrontCamera())
        tap(video, R.id.ib_switch)
        assertFalse(ABTOSipService.isFrontCamera())
        tap(video, R.id.ib_switch)
        assertTrue(ABTOSipService.isFrontCamera())

        // Turning off sending stops the server receiving video and hides the preview. Turning it
        // back on restores both without ending the call.
        more(R.string.disable_sending_video, video)
        assertFalse(SipServer.isReceivingVideo("102"))
        assertFalse(preview.isShown)
        more(R.string.enable_sending_video, video)
        assertTrue(SipServer.isReceivingVideo("102"))
        assertTrue(preview.isShown)
        assertEquals("talking", SipServer.state("102"))

        // Without the camera permission a call offered with video comes in as an audio call.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        SipServer.call("103", true)
        DeviceHost.idle()
        // The ringing call is the only slot not yet connected, because 102 is still talking.
        val ringing = CallManager.manager.slots.values.single { !it.isConnected }
        assertFalse(ringing.isVideoCall)
        assertFalse(ringing.video.isSendVideoEnabled)
    }
}
