/*
 * Checks that the eye button switches the password field between masked and plain text and swaps
 * its icon each time. After two taps, both are back where they began.
 */
package br.app.amax.shell

import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageButton
import br.app.amax.AppTest
import br.app.amax.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PasswordToggleTest : AppTest() {
    @Test
    fun theEyeShowsAndHidesThePassword() {
        launch()
        val password = view(R.id.et_password) as EditText
        val eye = view(R.id.btn_toggle_password_visibility) as ImageButton
        // The icon at start stands for the hidden state and is compared by resource id.
        val hiddenIcon = shadowOf(eye.drawable).createdFromResId

        click(R.id.btn_toggle_password_visibility)
        // Any transformation other than the password one counts as shown.
        assertNotEquals(PasswordTransformationMethod.getInstance(), password.transformationMethod)
        assertNotEquals(hiddenIcon, shadowOf(eye.drawable).createdFromResId)

        click(R.id.btn_toggle_password_visibility)
        assertEquals(PasswordTransformationMethod.getInstance(), password.transformationMethod)
        assertEquals(hiddenIcon, shadowOf(eye.drawable).createdFromResId)
    }
}
