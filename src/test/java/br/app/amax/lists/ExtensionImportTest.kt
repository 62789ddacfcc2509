/*
 * Checks the directory's CSV import, and that a file with one bad entry is rejected whole. The
 * import helper answers the picker with a cache file. The list is compared again after leaving and
 * reopening the directory, so the kept entries are the stored ones, not only what stayed on
 * screen.
 */
package br.app.amax.lists

import android.app.Activity
import android.content.Intent
import android.net.Uri
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class ExtensionImportTest : AppTest() {
    private fun openDirectory() {
        click(R.id.btn_drawer_toggle)
        row(R.id.nav_recycler_view, R.id.item_title, activity.getString(R.string.extension_directory)).performClick()
        DeviceHost.idle()
    }

    /** Taps import and picks a file with this content in the document picker. */
    private fun import(name: String, content: String) {
        click(R.id.btn_import)
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The file is written before the result is delivered, so the import reads the given
        // content.
        val file = File(activity.cacheDir, name).apply { writeText(content) }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun names() = rowTexts(R.id.recycler_view_ramais, R.id.textViewUsuario)

    @Test
    fun aCsvFileIsImportedAndAMalformedFileChangesNothing() {
        launch()
        login()
        openDirectory()
        import("ramais.csv", "\uFEFFName,Number\nCarol,104\nDave,105\n")
        waitFor { names() == listOf("Carol", "Dave") }
        assertEquals(listOf("104", "105"), rowTexts(R.id.recycler_view_ramais, R.id.textViewNumero))

        import("broken.json", """[{"Name":"Eve","Number":"106"},{"Name":"Frank"}]""")
        // No new state appears to wait for, so the test sleeps to let the failed import finish
        // before checking that nothing changed.
        Thread.sleep(500)
        DeviceHost.idle()
        assertEquals(listOf("Carol", "Dave"), names())
        activity.onBackPressed()
        DeviceHost.idle()
        openDirectory()
        waitFor { names() == listOf("Carol", "Dave") }
    }
}
