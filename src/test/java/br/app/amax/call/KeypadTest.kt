/*
 * Exercises the dialler keypad: digit keys, backspace with a cursor, long presses, adding a
 * contact, redial from an empty field, a tel: intent, and picking from the extension directory.
 * Every step reads and writes the same number field, so each step expects the text that the
 * previous one left.
 */
package br.app.amax.call

import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.widget.EditText
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import br.app.amax.sip.models.Ramal
import org.junit.Assert.assertEquals
import org.junit.Test
import sipserver.SipServer
import unnamed.PabxManager

class KeypadTest : AppTest() {
    /**
     * Reads the number field afresh each time it is used.
     */
    private val number get() = (view(R.id.et_number) as EditText).text.toString()

    @Test
    fun keysDeleteRedialAddContactAndNumbersFromOutside() {
        launch()
        login()
        for (key in listOf(R.id.tv_1, R.id.tv_0, R.id.tv_2, R.id.tv_4)) click(key)
        assertEquals("1024", number)
        click(R.id.iv_backspace)
        assertEquals("102", number)
        // A pasted number with a space before it: backspace at the end removes the last digit.
        type(R.id.et_number, " 102")
        (view(R.id.et_number) as EditText).setSelection(4)
        click(R.id.iv_backspace)
        assertEquals(" 10", number)
        // A long press on backspace clears the whole field, and a long press on 0 enters a plus
        // sign.
        view(R.id.iv_backspace).performLongClick()
        assertEquals("", number)
        view(R.id.tv_0).performLongClick()
        assertEquals("+", number)

        type(R.id.et_number, "103")
        // Add contact starts the contacts insert screen with the typed number as its phone extra.
        click(R.id.rl_add_contact)
        val insert = nextStarted()!!
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.action)
        assertEquals("103", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE))

        // A call to 102, declined; the empty field then recalls 102 without dialling.
        type(R.id.et_number, "102")
        click(R.id.rl_audio_call)
        SipServer.reject("102")
        DeviceHost.idle()
        type(R.id.et_number, "")
        click(R.id.rl_audio_call)
        assertEquals("102", number)
        assertEquals("idle", SipServer.state("102"))

        // Android pauses a singleTask activity around a new intent.
        main.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("tel:104"))).resume()
        DeviceHost.idle()
        assertEquals("104", number)

        // Once the extension list is saved, Reception appears in the directory, and tapping that
        // row puts 103 in the field.
        PabxManager(activity).saveRamais(listOf(Ramal("103", "Reception")))
        click(R.id.btn_drawer_toggle)
        tapRow(activity.getString(R.string.extension_directory), activity.window.decorView)
        tapRow("Reception", activity.window.decorView)
        assertEquals("103", number)
    }
}
