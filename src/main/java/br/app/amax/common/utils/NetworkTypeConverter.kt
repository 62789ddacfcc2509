/*
 * Maps each network label to a six-flag boolean array string with one true position, and maps
 * back. Unknown input in either direction falls back to "Any network".
 */
package br.app.amax.common.utils

object NetworkTypeConverter {

    private val networkTypeMap = mapOf(
        "Any network" to "[true,false,false,false,false,false]",
        "Wi-Fi" to "[false,true,false,false,false,false]",
        "GPRS" to "[false,false,true,false,false,false]",
        "3G" to "[false,false,false,true,false,false]",
        "EDGE" to "[false,false,false,false,true,false]",
        "Other network" to "[false,false,false,false,false,true]"
    )

    fun fromString(networkType: String): String {
        return networkTypeMap[networkType] ?: networkTypeMap["Any network"]!!
    }

    fun toString(networkArray: String): String {
        // Matching is exact text comparison, so "[true, false,...]" with spaces misses and returns
        // "Any network".
        return networkTypeMap.entries.find { it.value == networkArray }?.key ?: "Any network"
    }
}
