/*
 * Checks the About screen's app name, version and SDK build lines.
 */
package br.app.amax.settings

import android.widget.TextView
import br.app.amax.AppTest
import br.app.amax.R
import org.junit.Assert.assertEquals
import org.junit.Test

class AboutTest : AppTest() {
    @Test
    fun aboutShowsTheAppVersionAndSdkBuild() {
        launch()
        login()
        drawer("About")
        assertEquals("Amax", text(R.id.tv_app_name))
        assertEquals("Version 1.7", text(R.id.tv_version))
        assertEquals("SDK build 2024.06.14", text(R.id.tv_sdk_build))
    }

    /**
     * A hidden field reads as empty, so a line that is not shown fails the match instead of
     * passing on stale text.
     */
    private fun text(id: Int) = (view(id) as TextView).let { if (it.isShown) it.text.toString() else "" }
}
