/*
 * Taps scan on the login screen and answers the scanner activity's request with a JSON account, as
 * the scanner would. It checks that the account's user, password and domain land in the form.
 */
package br.app.amax.shell

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.ui.login.CaptureActivityPortrait
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class QrCodeLoginTest : AppTest() {
    @Test
    fun aScannedAccountFillsTheForm() {
        launch()
        click(R.id.bScanQRCode)
        // The camera scan is the device's part: the scanner activity answers with what it read.
        val scan = shadowOf(activity).nextStartedActivityForResult
        // The scan must start the portrait capture activity.
        assertEquals(CaptureActivityPortrait::class.java.name, scan.intent.component?.className)
        // One account; its sipusername, sippassword and subdomain fill the user, password and
        // domain fields.
        val read = """{"sipaccounts":[{"sipusername":"102","sippassword":"pass102","subdomain":"sip.test"}]}"""
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra("SCAN_RESULT", read).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"))
        // idle lets the result reach the form before it is read.
        DeviceHost.idle()

        assertEquals("102", (view(R.id.et_username) as EditText).text.toString())
        assertEquals("pass102", (view(R.id.et_password) as EditText).text.toString())
        assertEquals("sip.test", (view(R.id.et_domain) as EditText).text.toString())
    }
}
