/*
 * Marks SRTP as not editable in the config before launch, and checks that settings then has no
 * SRTP row while other rows remain.
 */
package br.app.amax.settings

import br.app.amax.AppTest
import br.app.amax.R
import br.app.amax.common.utils.ConfigManager
import br.app.amax.common.utils.Srtp
import org.junit.Assert.assertThrows
import org.junit.Test

class SettingsNotEditableTest : AppTest() {
    @Test
    fun aSettingTheConfigMarksNotEditableHasNoRow() {
        val config = ConfigManager.config!!
        ConfigManager.config = config.copy(settings = config.settings.copy(srtp = Srtp(editable = false, default = false)))
        launch()
        click(R.id.ib_settings)
        row("Enable ICE")
        // row fails an assertion when no row has the title, so the expected AssertionError means
        // the row is absent.
        assertThrows(AssertionError::class.java) { row("Enable SRTP") }
    }
}
