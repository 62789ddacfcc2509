/*
 * Converts device orientation readings into quarter-turn rotations and tells CallManager to rotate
 * the video. It only does so when the quarter changes.
 */
package br.app.amax.ui.call.common

import android.view.OrientationEventListener
import br.app.amax.App
import br.app.amax.sip.CallManager
import org.welrivel.sdk.AbtoPhone

class RotationListener : OrientationEventListener(App.app){
    private var angle = AbtoPhone.Rotation.ROTATION_0

    override fun onOrientationChanged(orientation: Int) {
        // Rounds to the nearest multiple of 90. For example, 100 gives 145/90*90 = 90, and 350
        // gives 360, which falls through to ROTATION_0.
        val roundedDegree= (orientation + 45) / 90 * 90
        val newAngle = degreeToRotation(roundedDegree)
        if(angle != newAngle) {
            CallManager.manager.rotateVideo(newAngle)
            angle = newAngle
        }
    }

    private fun degreeToRotation(orientation: Int) : AbtoPhone.Rotation {
        return when {
            orientation in 60..140 -> AbtoPhone.Rotation.ROTATION_90
            orientation in 140..220 -> AbtoPhone.Rotation.ROTATION_180
            orientation in 220..300 -> AbtoPhone.Rotation.ROTATION_270
            else -> AbtoPhone.Rotation.ROTATION_0
        }
    }
}
