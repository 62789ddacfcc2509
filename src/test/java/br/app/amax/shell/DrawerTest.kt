/*
 * Checks that the drawer is locked closed before login. Once registered, it must list four
 * entries, each of which navigates to its screen.
 */
package br.app.amax.shell

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import br.app.amax.AppTest
import br.app.amax.DeviceHost
import br.app.amax.R
import org.junit.Assert.assertEquals
import org.junit.Test

class DrawerTest : AppTest() {
    @Test
    fun theDrawerOpensTheScreensOnceRegistered() {
        launch()
        val drawer = view(R.id.drawer_layout) as DrawerLayout
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))

        login()
        // The drawer slides open on the device's next frames; its entries are laid out already.
        view(R.id.btn_drawer_toggle).performClick()
        val entries = rowTexts(R.id.nav_recycler_view, R.id.item_title)
        // The order asserted is the drawer's order from top to bottom.
        assertEquals(listOf("Keypad", "Settings", "About", "Extension directory"), entries)

        val nav = activity.findNavController(R.id.nav_host_fragment)
        // Keypad comes last, so the walk ends on the main screen. Settings and About are left with
        // back before the next entry; the directory is left through the drawer.
        for ((entry, destination) in listOf("Settings" to R.id.settingsFragment, "About" to R.id.aboutFragment,
                "Extension directory" to R.id.ramaisListFragment, "Keypad" to R.id.mainFragment)) {
            drawer(entry)
            // The entry name is the failure message, so a failure names the entry that went
            // astray.
            assertEquals(entry, destination, nav.currentDestination?.id)
            if (entry == "Settings" || entry == "About") {
                activity.onBackPressed()
                DeviceHost.idle()
            }
        }
    }
}
