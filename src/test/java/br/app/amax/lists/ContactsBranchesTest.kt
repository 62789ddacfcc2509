/*
 * Drives the contacts tab through its edge cases. A contact with no name is left out, and two
 * contacts with the same name show as one row whose detail lists both numbers. Once the contacts
 * permission is denied, the tab shows the access prompt instead of the list.
 */
package br.app.amax.lists

import android.Manifest
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ContactsBranchesTest : AppTest() {
    @Test
    fun aNamelessContactIsDroppedSameNamesMergeAndNoPermissionShowsThePrompt() {
        addContact(1, null, "102")
        addContact(2, "Dan", "103")
        addContact(3, "Dan", "104")
        launch()
        login()
        click(R.id.nav_contacts)
        // One row only: contact 1 has a null name and is dropped, and the two Dans merge into one.
        waitFor { rowTexts(R.id.rv_list, R.id.tv_name) == listOf("Dan") }
        row(R.id.rv_list, R.id.tv_name, "Dan").performClick()
        DeviceHost.idle()
        assertEquals(listOf("103", "104"), rowTexts(R.id.rv_list, R.id.tv_number))

        click(R.id.ib_back)
        // The permission is denied after the list has been shown, and the tab is then left and
        // opened again, so it is shown anew under the denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS)
        click(R.id.nav_keypad)
        click(R.id.nav_contacts)
        assertTrue(view(R.id.lay_contacts_access).isShown)
        assertFalse(view(R.id.rv_list).isShown)
    }
}
