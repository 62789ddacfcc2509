/*
 * Sets the video quality to 720x480, then makes an outgoing video call. The call must send video
 * to the far end and report that frame size. The camera view handed to the call must give a
 * 720x480 raw frame once its surface exists, and sendVideo must stop the outgoing video. An
 * incoming video call answered with video must stay a video call and send video.
 */
package br.app.amax.sip

import android.graphics.Point
import android.graphics.Rect
import android.view.SurfaceView
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.common.utils.PrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sipserver.SipServer

class VideoCallTest : AppTest() {
    @Test
    fun videoCallsTakeTheConfiguredSizeAndWindows() {
        launch()
        // Set before login and dialling, since the size checks below expect 720 by 480.
        PrefUtil.videoQuality = "VIDEO_MODE_720_480"
        login()
        val call = dial("102", video = true)
        SipServer.answer("102")
        DeviceHost.idle()
        assertTrue(SipServer.isReceivingVideo("102"))
        assertEquals(Point(720, 480), call.video.videoScreenSize)

        // The call's windows came with ON_MEDIA_STATE: the camera view handed over feeds the call once its surface exists.
        val camera = SurfaceView(activity)
        App.app.abtoPhone.setVideoWindows(call.callId, camera, SurfaceView(activity))
        val holder = shadowOf(camera).fakeSurfaceHolder
        // Calls surfaceCreated on each callback added to the shadow holder, which brings about the
        // surface creation that the frame-size check below depends on.
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        assertEquals(Rect(0, 0, 720, 480), App.app.abtoPhone.getRawVideoFrameSize(call.callId, true))

        CallManager.manager.sendVideo()
        DeviceHost.idle()
        assertFalse(SipServer.isReceivingVideo("102"))
        CallManager.manager.hangUpActiveCalls()
        DeviceHost.idle()

        val incoming = SipServer.call("103", true)
        DeviceHost.idle()
        CallManager.manager.answerCall(true, incoming)
        DeviceHost.idle()
        assertTrue(CallManager.manager.slots[incoming]!!.isVideoCall)
        assertTrue(SipServer.isReceivingVideo("103"))
    }
}
