/*
 * Checks that a first launch shows every login field and the Register button.
 */
package br.app.amax

import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun freshInstallShowsTheLoginScreen() {
        launch()
        for (id in listOf(R.id.et_username, R.id.et_password, R.id.et_domain, R.id.b_register)) {
            assertTrue(view(id).isShown)
        }
    }
}
