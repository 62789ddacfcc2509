/*
 * Pairs an app name with a user-agent string as one value.
 */
package br.app.amax.common.utils

data class Id(val appName: String, val userAgent: String)
