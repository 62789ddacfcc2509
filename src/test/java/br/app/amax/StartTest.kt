package br.app.amax

import android.view.View
import br.app.amax.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = DeviceHost.install()

    @Test
    fun freshInstallShowsTheLoginScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        DeviceHost.idle()
        for (id in listOf(R.id.et_username, R.id.et_password, R.id.et_domain, R.id.b_register)) {
            assertTrue(activity.findViewById<View>(id).isShown)
        }
    }
}
