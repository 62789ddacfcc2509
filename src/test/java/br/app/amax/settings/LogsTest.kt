package br.app.amax.settings

import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import br.app.amax.App
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LogsTest : AppTest() {
    @Test
    fun theLogsScreenShowsTheFolderTheLogFileGoesTo() {
        launch()
        click(R.id.ib_settings)
        // File logging is switched on before login, so the SDK's log file is created when the
        // account registers.
        row("Write logs to a file").findViewById<View>(R.id.s_checker).performClick()
        click(R.id.ib_back)
        login()
        drawer("Settings")
        tapSetting("View logs")
        // The screen shows "/Downloads/" while MediaStore's relative path is "Download/". Both end
        // in the package name.
        assertEquals("/Downloads/" + App.app.packageName, (view(R.id.tv_path) as TextView).text)
        // On API 29 and later the source lists no files and needs no storage permission. The list is read off the
        // main thread: wait for it.
        val end = System.nanoTime() + 10_000_000_000
        while (view(R.id.rv_list).isShown && System.nanoTime() < end) {
            Thread.sleep(10)
            DeviceHost.idle()
        }
        assertFalse(view(R.id.rv_list).isShown)
        assertTrue(view(R.id.l_empty_list).isShown)
        assertFalse(view(R.id.lay_files_access).isShown)

        // The SDK's log went to a file of that folder, through MediaStore as API 29 and later want.
        val file = shadowOf(App.app.contentResolver).insertStatements.single().contentValues
        assertEquals("Download/" + App.app.packageName, file.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertTrue(file.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("logs_"))
    }
}
