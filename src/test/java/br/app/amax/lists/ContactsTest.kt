/*
 * Exercises the contacts tab against the device's contact store and the test SIP server. Contacts
 * are listed sorted by name under letter headers and filtered by search. A row's call button dials
 * the contact, and a tapped row opens a detail screen that lists every number and hands editing to
 * the system contacts app.
 */
package br.app.amax.lists

import android.content.Intent
import android.view.View
import android.widget.TextView
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sipserver.SipServer

class ContactsTest : AppTest() {
    @Test
    fun theDevicesContactsAreListedSearchedCalledAndOpened() {
        addContact(1, "Bob", "102")
        addContact(2, "Alice", "103", "104")
        addContact(3, "Beth", "105")
        launch()
        login()
        click(R.id.nav_contacts)
        waitFor { rowTexts(R.id.rv_list, R.id.tv_name) == listOf("Alice", "Beth", "Bob") }
        // Letter headers are read from the text the list draws, and keeping only one-character
        // strings separates them from the names.
        assertEquals(listOf("A", "B"), drawnTexts(view(R.id.rv_list)).filter { it.length == 1 })

        click(R.id.ib_search)
        type(R.id.et_search, "be")
        DeviceHost.idle()
        assertEquals(listOf("Beth"), rowTexts(R.id.rv_list, R.id.tv_name))
        click(R.id.ib_close_search)
        waitFor { rowTexts(R.id.rv_list, R.id.tv_name).size == 3 }

        row(R.id.rv_list, R.id.tv_name, "Bob").findViewById<View>(R.id.ib_audio_call).performClick()
        DeviceHost.idle()
        // Bob has one number, so the row's call button dials 102 and the server sees it ringing.
        // Hanging up clears the line for the next call.
        assertEquals("ringing", SipServer.state("102"))
        SipServer.hangUp("102")

        row(R.id.rv_list, R.id.tv_name, "Alice").performClick()
        DeviceHost.idle()
        assertEquals("Alice", (view(R.id.tv_name) as TextView).text.toString())
        // Alice's two numbers, added as one contact, are both listed on her detail screen in the
        // order they were added.
        assertEquals(listOf("103", "104"), rowTexts(R.id.rv_list, R.id.tv_number))
        row(R.id.rv_list, R.id.tv_number, "104").findViewById<View>(R.id.ib_audio_call).performClick()
        DeviceHost.idle()
        assertEquals("ringing", SipServer.state("104"))
        SipServer.hangUp("104")

        click(R.id.ib_edit)
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_EDIT, edit.action)
        // The edit intent targets contact id 2, the one added for Alice.
        assertEquals("content://com.android.contacts/contacts/2", edit.dataString)
    }
}
