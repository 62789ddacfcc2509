/*
 * Sends a chat message to 199 and expects the conversation to show it once, marked not delivered
 * with status 404.
 */
package br.app.amax.lists

import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.Duration

class ChatFailedTest : AppTest() {
    @Test
    fun aMessageToAnUnknownExtensionShowsThatItFailed() {
        launch()
        login()
        click(R.id.nav_chats)
        click(R.id.b_new_message)
        type(R.id.et_number, "199")
        click(R.id.b_open_chat)
        type(R.id.et_message, "ping")
        click(R.id.b_send)
        // Advances fake time before polling for the failed message row.
        DeviceHost.idle(Duration.ofMillis(300))
        waitFor { rowTexts(R.id.rv_list, R.id.tv_body).isNotEmpty() }
        assertEquals(listOf("ping\nNot delivered (404)"), rowTexts(R.id.rv_list, R.id.tv_body))
    }
}
