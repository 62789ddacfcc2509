/*
 * Wraps the system TelecomManager as a lazily created singleton. It registers a phone account
 * whose handle points at AppConnectionService, then places outgoing calls and reports incoming
 * ones through that account. The service hands back each connection it creates through the
 * connection field, which activeCall and closeCall then drive. Calls need registerAccount first
 * and the user must enable the account; otherwise the telecom settings screen opens instead.
 */
package br.app.amax.common.telecom

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.telecom.DisconnectCause
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.widget.Toast

import androidx.core.app.ActivityCompat

import br.app.amax.App
import br.app.amax.common.utils.PrefUtil

class AppTelecomManager {

    companion object {
        /**
         * First access runs init, which reads the system service from App.app, so the application
         * object must exist by then.
         */
        val manager: AppTelecomManager by lazy {
             AppTelecomManager()
        }

        private const val CALL_PROVIDER_ID = "TEST_APP"
    }

    /**
     * Null when the service is unavailable; registering and starting calls then do nothing.
     */
    private var telecomManager: TelecomManager? = null
    private var handle: PhoneAccountHandle

    init {
        telecomManager = App.app.getSystemService(Context.TELECOM_SERVICE) as TelecomManager?

        handle = PhoneAccountHandle(
            ComponentName(App.app, AppConnectionService::class.java),
            CALL_PROVIDER_ID
        )
    }

    /**
     * Set by AppConnectionService for each new call and cleared by closeCall; it holds only the
     * latest connection.
     */
    var connection: AppConnection? = null

    fun registerAccount(myPhone: String) {

        // The tel: URI of the user's own number becomes both the account address and the
        // subscription address.
        val uri = Uri.parse("tel:$myPhone")
        if (telecomManager != null) {
            val name: CharSequence = PrefUtil.appName
            handle = PhoneAccountHandle(
                ComponentName(App.app, AppConnectionService::class.java),
                CALL_PROVIDER_ID
            )

            // Declares call-provider and video capabilities and accepts only tel URIs, which
            // matches the URI built in startOutgoingCall.
            telecomManager?.registerPhoneAccount(
                PhoneAccount
                    .builder(handle, name)
                    .setAddress(uri)
                    .setSubscriptionAddress(uri)
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER or PhoneAccount.CAPABILITY_VIDEO_CALLING)
                    .setHighlightColor(Color.GREEN)
                    .setShortDescription(name)
                    .setSupportedUriSchemes(listOf(PhoneAccount.SCHEME_TEL))
                    .build()
            )
        }
    }

    fun unregisterAccount() {

        if (telecomManager != null && handle != null) {

            telecomManager?.unregisterPhoneAccount(
                handle
            )
        }
    }

    fun openAccountsManager() {

        val intent = Intent()
        intent.component = ComponentName(
            "com.android.server.telecom",
            "com.android.server.telecom.settings.EnableAccountPreferenceActivity"
        )
        // Started from the application context, outside any activity stack, so it needs a new task.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        App.app.startActivity(intent)
    }

    fun startOutgoingCall(number: String?) {
        if (telecomManager != null) {

            val uri = Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null)

            val extra = Bundle()
            // Nested under EXTRA_OUTGOING_CALL_EXTRAS so the number reaches
            // onCreateOutgoingConnection in the request extras.
            extra.putString("to", number)

            val bundle = Bundle()
            bundle.putParcelable(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, extra)
            // The handle routes the call to this app's account, and the call asks to start with
            // video.
            bundle.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle)
            bundle.putBoolean(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, true)

            // placeCall requires CALL_PHONE, so without it only a toast is shown and no call is
            // placed.
            if (ActivityCompat.checkSelfPermission(
                    App.app,
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Toast.makeText(App.app, "Need to grant CALL_PHONE permission", Toast.LENGTH_SHORT)
                    .show()
                return
            }
            // A registered account still needs the user to enable it in system settings; until
            // then (or while no account is registered) the settings screen is opened instead of
            // calling.
            if (telecomManager!!.getPhoneAccount(handle)?.isEnabled == true) {

                telecomManager!!.placeCall(uri, bundle)
            } else {
                //not enabled
                openAccountsManager()
            }
        }
    }

    fun startIncomingCall(number: String?) {
        if (telecomManager != null) {
            val extras = Bundle()
            extras.putString("from", number)

            if (telecomManager!!.getPhoneAccount(handle)?.isEnabled == true) {

                // Telecom then calls onCreateIncomingConnection, whose request extras carry this
                // "from" number.
                telecomManager!!.addNewIncomingCall(handle, extras)
            } else {
                //not enabled
                openAccountsManager()
            }
        }
    }

    fun activeCall() {
        // Does nothing when no connection exists yet.
        connection?.setActive()
    }

    fun closeCall() {
        // Reports a local disconnect before destroy releases the connection. Clearing the field
        // makes later activeCall and closeCall calls no-ops until a new connection arrives.
        connection?.setDisconnected(DisconnectCause(DisconnectCause.LOCAL))
        connection?.destroy()
        connection = null
    }

    fun isAccActive(): Boolean {
        // False when the account is unregistered, so the lookup returns null, or when it is
        // registered but not enabled.
        return telecomManager!!.getPhoneAccount(handle)?.isEnabled ?: false
    }
}
