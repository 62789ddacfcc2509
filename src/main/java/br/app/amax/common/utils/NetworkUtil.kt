/*
 * Reports connectivity using the application context, so callers need no context of their own.
 */
package br.app.amax.common.utils

import android.content.Context
import android.net.ConnectivityManager
import br.app.amax.App

object NetworkUtil {

    /**
     * True when the active network is connected.
     */
    @Suppress("DEPRECATION")
    fun isInternetAccess(): Boolean {
        val cm = App.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives false.
        return cm.activeNetworkInfo?.isConnected == true
    }
}
