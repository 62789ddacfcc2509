/*
 * Lists account registration states and turns each one into a localized text from the App string
 * resources. Enum constants are single shared instances, so code and error set on ERROR stay in
 * place for every later reader until they are reassigned.
 */
package br.app.amax.sip.models

import android.text.TextUtils
import br.app.amax.App
import br.app.amax.R
import java.util.Locale

/**
 * Represents a Sip status account.
 *
 */
enum class SipStatus {
    /**
     * Registering.
     */
    REGISTERING,
    /**
     * Registered.
     */
    REGISTERED,
    /**
     * Unregistering.
     */
    UNREGISTERING,
    /**
     * Unregistered.
     */
    UNREGISTERED,
    /**
     * Error.
     */
    ERROR,
    /**
     * Lost connection.
     */
    LOST_CONNECTION;

    /**
     * Represents an error code.
     */
    var code = 0
    /**
     * Represents an error message.
     */
    var error: String? = null

    /**
     * Gets the description of sip status.
     *
     * @return description
     */
    val description: String
        get() {
            // Only ERROR uses code and error; every other state maps to one fixed string.
            return if (this == ERROR) {
                // A null or empty error picks the resource without the message slot; String.format
                // ignores the surplus error argument.
                if (TextUtils.isEmpty(error)) {
                    val msg =
                        App.app.getString(R.string.registration_failed_d)
                    // Locale.ENGLISH keeps the code's digits in ASCII whatever the device locale
                    // is.
                    String.format(
                        Locale.ENGLISH,
                        msg,
                        code,
                        error
                    )
                } else {
                    // For example, code 403 with a non-empty error passes both 403 and the error
                    // text to this second resource.
                    val msg =
                        App.app.getString(R.string.registration_failed_d_s)
                    String.format(
                        Locale.ENGLISH,
                        msg,
                        code,
                        error
                    )
                }
            } else when (this) {
                REGISTERED -> App.app.getString(R.string.registered)
                UNREGISTERING -> App.app.getString(R.string.unregistering)
                UNREGISTERED -> App.app.getString(R.string.unregistered)
                LOST_CONNECTION -> App.app.getString(R.string.no_network_available)
                REGISTERING -> App.app.getString(R.string.registering)
                else -> App.app.getString(R.string.error)
            }
        }
}
