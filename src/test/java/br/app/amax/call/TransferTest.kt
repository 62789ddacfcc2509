/*
 * Checks attended and blind transfer. With a single call, attended transfer is refused with an
 * error toast. After a second call is added, choosing 102 and then 103 refers 102 to 103.
 * Accepting that referral ends both calls. A new call to 102 is then blind-transferred to 104. The
 * screen is recreated twice: the add-call keypad keeps its mode, while a recreated slot picker
 * offers only Cancel.
 */
package br.app.amax.call

import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.ui.call.views.AudioCallView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import sipserver.SipServer

class TransferTest : AppTest() {
    @Test
    fun attendedNeedsTwoCallsThenAttendedAndBlindTransfersEndTheCalls() {
        launch()
        login()
        callAnswered("102")
        more(R.string.attended_transfer)
        // With a single call, attended transfer shows an error toast instead of a picker.
        assertEquals(activity.getString(R.string.attended_transfer_calls_error), ShadowToast.getTextOfLatestToast())

        tap(callView<AudioCallView>(), R.id.ib_multicalls)
        tapRow(activity.getString(R.string.add_slot))
        // Android recreates the screen with its sheets (here, after a restore): the keypad keeps its kind.
        callScreen.recreate()
        DeviceHost.idle()
        dialInSheet("103", R.id.rl_audio_call)
        SipServer.answer("103")
        DeviceHost.idle()
        more(R.string.attended_transfer)
        // A recreated slot picker has lost what to do with a choice: it lists no calls, only Cancel.
        callScreen.recreate()
        DeviceHost.idle()
        assertEquals(listOf(activity.getString(R.string.select_slot), activity.getString(R.string.cancel)), texts(sheet()))
        tap(sheet(), R.id.b_cancel)
        more(R.string.attended_transfer)
        // The first pick is the call to transfer and the second is its target, so 102 is referred
        // to 103.
        tapRow("102")
        tapRow("103")
        assertEquals("sip:103@sip.test", SipServer.transferTarget("102"))
        // The server accepts the referral with 200, which ends both calls and closes the call
        // screen.
        assertEquals(200, SipServer.acceptTransfer("102"))
        DeviceHost.idle()
        assertEquals(listOf("idle", "idle"), listOf(SipServer.state("102"), SipServer.state("103")))
        assertTrue(callScreen.get().isFinishing)

        callAnswered("102")
        more(R.string.xfer_transfer)
        // Blind transfer: the number typed in the sheet is sent with the icon button, and then the
        // call to transfer is picked.
        dialInSheet("104", R.id.iv_call)
        tapRow("102")
        assertEquals("sip:104@sip.test", SipServer.transferTarget("102"))
        assertEquals(200, SipServer.acceptTransfer("102"))
        DeviceHost.idle()
        assertEquals("idle", SipServer.state("102"))
        assertTrue(callScreen.get().isFinishing)
    }
}
