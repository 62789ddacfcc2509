/*
 * Converts signaling transport names to the SDK's integer transport codes and back, so settings
 * keep readable text while the phone configuration gets numbers.
 */
package br.app.amax.common.utils

import java.util.Locale
import org.welrivel.sdk.AbtoPhoneCfg

object SignalingTransportTypeConverter {
    /**
     * Case is ignored, and blank or unknown names fall back to the UDP code.
     */
    fun fromString(transport: String): Int = when (transport.uppercase(Locale.getDefault())) {
        "UDP" -> AbtoPhoneCfg.SignalingTransportType.UDP.value
        "TCP" -> AbtoPhoneCfg.SignalingTransportType.TCP.value
        "TLS" -> AbtoPhoneCfg.SignalingTransportType.TLS.value
        else -> AbtoPhoneCfg.SignalingTransportType.UDP.value
    }

    /**
     * Unrecognized codes come back as "UDP", so a round trip turns them into the UDP code.
     */
    fun toString(value: Int): String = when (value) {
        AbtoPhoneCfg.SignalingTransportType.UDP.value -> "UDP"
        AbtoPhoneCfg.SignalingTransportType.TCP.value -> "TCP"
        AbtoPhoneCfg.SignalingTransportType.TLS.value -> "TLS"
        else -> "UDP"
    }

}
