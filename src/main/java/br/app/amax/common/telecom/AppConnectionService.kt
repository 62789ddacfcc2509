/*
 * Builds an AppConnection whenever the system telecom service asks for an outgoing or incoming
 * call. It stores that connection in AppTelecomManager.manager.connection, so each new call
 * replaces the one held there.
 */
package br.app.amax.common.telecom

import android.net.Uri
import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.ConnectionService
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager

class AppConnectionService: ConnectionService() {


    override fun onCreateOutgoingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle,
        request: ConnectionRequest
    ): Connection {
        val connection = AppConnection()
        // Reads the number that startOutgoingCall nested under "to"; outgoing connections start in
        // the dialing state.
        connection.setAddress(Uri.parse(request.extras.getString("to")), TelecomManager.PRESENTATION_ALLOWED)
        connection.setDialing()
        AppTelecomManager.manager.connection = connection
        return connection
    }

    override fun onCreateIncomingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle,
        request: ConnectionRequest
    ): Connection {
        val connection = AppConnection()

        // Takes the number that startIncomingCall put under "from"; no state is set here, and
        // activeCall sets one later.
        connection.setAddress(
            Uri.parse(request.extras.getString("from")),
            TelecomManager.PRESENTATION_ALLOWED
        )

        AppTelecomManager.manager.connection = connection
        return connection
    }
}
