/*
 * Opens the extension directory from the drawer and imports a JSON list through the system
 * document picker. It checks that entries show in file order, that search narrows them, and that
 * tapping one puts its number on the keypad.
 */
package br.app.amax.lists

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class ExtensionDirectoryTest : AppTest() {
    @Test
    fun aJsonFileIsImportedSearchedAndATapOpensTheKeypad() {
        launch()
        login()
        click(R.id.btn_drawer_toggle)
        row(R.id.nav_recycler_view, R.id.item_title, activity.getString(R.string.extension_directory)).performClick()
        DeviceHost.idle()

        click(R.id.btn_import)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val file = File(activity.cacheDir, "ramais.json")
        file.writeText("""[{"Name":"Alice","Number":"102"},{"Name":"Bob","Number":"103"}]""")
        // The picker does not run in the test, so its request is answered with a file URI, as the
        // picker would answer. The file is written to the cache dir first.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The import ends after the result arrives, so the test polls until both rows appear.
        waitFor { rowTexts(R.id.recycler_view_ramais, R.id.textViewUsuario) == listOf("Alice", "Bob") }
        assertEquals(listOf("102", "103"), rowTexts(R.id.recycler_view_ramais, R.id.textViewNumero))

        click(R.id.ib_search)
        type(R.id.et_search, "bo")
        DeviceHost.idle()
        assertEquals(listOf("Bob"), rowTexts(R.id.recycler_view_ramais, R.id.textViewUsuario))

        row(R.id.recycler_view_ramais, R.id.textViewUsuario, "Bob").performClick()
        DeviceHost.idle()
        // et_number is the keypad's number field, and it holding 103 shows the tap went to the
        // keypad with Bob's number.
        assertEquals("103", (view(R.id.et_number) as TextView).text.toString())
    }
}
