/*
 * Checks that the app ends a connected call after sixty seconds. At 59 s the call is still talking
 * and the screen is open. Two seconds later the server sees the call idle and the call screen is
 * finishing.
 */
package br.app.amax.call

import br.app.amax.AppTest
import br.app.amax.DeviceHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import sipserver.SipServer
import java.time.Duration

class TrialLimitTest : AppTest() {
    @Test
    fun aConnectedCallIsHungUpAfterSixtySeconds() {
        launch()
        login()
        callAnswered("102")
        DeviceHost.idle(Duration.ofSeconds(59))
        assertEquals("talking", SipServer.state("102"))
        assertFalse(callScreen.get().isFinishing)
        DeviceHost.idle(Duration.ofSeconds(2))
        assertEquals("idle", SipServer.state("102"))
        assertTrue(callScreen.get().isFinishing)
    }
}
