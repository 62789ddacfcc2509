package br.app.amax

import br.app.amax.sip.SipManager
import br.app.amax.sip.models.SipStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginTest : AppTest() {
    @Test
    fun loginWithTheRightPasswordOpensTheMainScreen() {
        launch()
        login()
        assertEquals(SipStatus.REGISTERED, SipManager.manager.sipStatus.value)
        assertTrue(view(R.id.bottom_bar).isShown)
    }
}
